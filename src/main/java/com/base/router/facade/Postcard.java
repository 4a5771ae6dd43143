/*
 * Carries one route request built by Router: the path, the class registered for it (null when
 * there is none) and a Bundle filled by the chained with* setters. navigation() either starts the
 * destination as an activity in a new task with those extras, or, when the class implements
 * IProvider, returns one shared instance per path, created by reflection and initialised once with
 * the router's context. The request-code overload always starts an activity from the activity it
 * is given.
 */
package com.base.router.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.base.router.facade.template.IProvider;
import com.base.router.launcher.Router;
import com.gs.android.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Postcard {
    private static final String TAG = "Router";
    /**
     * Process-wide cache of provider instances keyed by route path, guarded by its own monitor in
     * provider().
     */
    private static final Map<String, IProvider> PROVIDERS = new HashMap<>();

    private final String mPath;
    private final Class<?> mDestination;
    private final Bundle mExtras = new Bundle();

    public Postcard(String path, Class<?> destination) {
        mPath = path;
        mDestination = destination;
    }

    public Postcard withString(String key, String value) {
        mExtras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mExtras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mExtras.putBoolean(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        mExtras.putParcelable(key, value);
        return this;
    }

    public Postcard withStringArrayList(String key, ArrayList<String> value) {
        mExtras.putStringArrayList(key, value);
        return this;
    }

    public Object navigation() {
        if (mDestination == null) {
            LogUtils.e(TAG, "no route for " + mPath);
            return null;
        }
        Context context = Router.getInstance().getContext();
        // Providers are returned rather than started, and any extras set on this postcard are not
        // passed to them.
        if (IProvider.class.isAssignableFrom(mDestination)) {
            return provider(context);
        }
        Intent intent = new Intent(context, mDestination);
        intent.putExtras(mExtras);
        // The context comes from Router.init, which SDKLoader gives the Application; starting an
        // activity from a non-activity context requires this new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return null;
    }

    public void navigation(Activity activity, int requestCode) {
        if (mDestination == null) {
            LogUtils.e(TAG, "no route for " + mPath);
            return;
        }
        Intent intent = new Intent(activity, mDestination);
        intent.putExtras(mExtras);
        activity.startActivityForResult(intent, requestCode);
    }

    private IProvider provider(Context context) {
        // Lookup, creation, init and put all run under one lock, so two threads asking for the
        // same path get the same instance and init runs only once.
        synchronized (PROVIDERS) {
            IProvider provider = PROVIDERS.get(mPath);
            if (provider == null) {
                try {
                    provider = (IProvider) mDestination.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + mDestination.getName(), e);
                }
                provider.init(context);
                PROVIDERS.put(mPath, provider);
            }
            return provider;
        }
    }
}
