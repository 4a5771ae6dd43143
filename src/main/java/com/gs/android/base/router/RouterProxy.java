/*
 * Wraps a router Postcard in a chain of calls that swallow any Throwable: build creates the
 * postcard, the with methods add extras to it, and navigation opens it. If build fails on a fresh
 * instance, the postcard stays null and every later call on that instance does nothing, so a bad
 * path fails quietly instead of throwing.
 */
package com.gs.android.base.router;

import android.app.Activity;
import android.os.Parcelable;

import com.base.router.facade.Postcard;
import com.base.router.launcher.Router;

import java.util.ArrayList;

public class RouterProxy {
    /**
     * Set only by a successful build; every other method checks it for null before use.
     */
    private Postcard mPostcard = null;

    /**
     * Returns a new object on each call, so each chain has its own postcard and none is shared
     * between callers.
     */
    public static RouterProxy getInstance() {
        return new RouterProxy();
    }

    private Router getRouter(){
        return Router.getInstance();
    }
    /**
     * A failed build leaves any earlier postcard in place, so calling build twice on one instance
     * can navigate with the first path.
     */
    public RouterProxy build(String path) {
        try {
            mPostcard = getRouter().build(path);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return this;
    }

    public RouterProxy withBoolean(String key,boolean value) {
        try {
            if (mPostcard != null) {
                mPostcard.withBoolean(key,value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return this;
    }

    public RouterProxy withParcelable(String key, Parcelable value) {
        try {
            if (mPostcard != null) {
                mPostcard.withParcelable(key, value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return this;
    }

    public RouterProxy withString(String key, String value) {
        try {
            if (mPostcard != null) {
                mPostcard.withString(key, value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return this;
    }

    public RouterProxy withInt(String key, int value) {
        try {
            if (mPostcard != null) {
                mPostcard.withInt(key, value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return this;
    }

    public RouterProxy withStringArrayList(String key, ArrayList<String> value) {
        try {
            if (mPostcard != null) {
                mPostcard.withStringArrayList(key, value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return this;
    }

    public void navigation() {
        try {
            if (mPostcard != null) {
                mPostcard.navigation();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Uses the same null guard as navigation(); the activity and requestCode go straight to the
     * postcard.
     */
    public void navigation(Activity activity, int requestCode) {
        try {
            if (mPostcard != null) {
                mPostcard.navigation(activity, requestCode);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
