/*
 * Only BaseActivity screens can be closed this way, but with any other activity the login is still
 * reported. The user sent is whatever UserModel holds at call time, so it must be saved first.
 */
package com.gs.android.base.agreement;

import android.app.Activity;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.UserModel;

/**
 * The last step of a login whose user is saved: closes the SDK screens and tells the game.
 */
public class AgreementTask {

    /**
     * Every caller passes false for both flags; they change nothing here.
     */
    public static void check(Activity activity, boolean forceCheck, boolean isCacheLogin) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).finishAll();
        }
        GSCallbackHelper.onLoginSuccess(UserModel.getInstance().getUser());
    }
}
