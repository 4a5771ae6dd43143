/*
 * Two independent entry points. One answers through the global callback whether the app may post
 * notifications. The other fetches the push token and, if there is one, reports it to the login
 * host with the current user's access key.
 */
package com.gs.android.pushauthlib;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.service.FireBaseService;
import com.gs.android.base.service.IPushAuthService;
import com.gs.android.base.utils.GlobalCallbackManager;

import kotlin.Unit;

/**
 * Reports whether notifications are allowed, and sends the push token to the account server.
 */
public class PushAuthServiceImpl implements IPushAuthService {

    /**
     * Nothing to set up here, and the other methods need no prior call.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void checkPopAuthDialog() {
        NotificationManager manager = (NotificationManager) GameModel.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle = new Bundle();
        // A missing notification service counts as not enabled.
        bundle.putBoolean("enabled", manager != null && manager.areNotificationsEnabled());
        // The answer is not returned; it is sent under this key to whatever global callback is
        // registered.
        GlobalCallbackManager.getInstance().getCallback().callback("callback_push_authdialog", bundle);
    }

    @Override
    public void startPushDefault() {
        FireBaseService.INSTANCE.getPushToken(token -> {
            // An empty or null token sends nothing.
            if (!TextUtils.isEmpty(token)) {
                User user = UserModel.getInstance().getUser();
                // With no logged-in user the token is still reported, with a null access key.
                NetworkUtil.execute(Host.loginHost, NetPath.URL_PUSH_REPORT_PATH, ParamsBuilder.builder()
                        .newParam("token", token)
                        .newParam("access_key", user != null ? user.getAccessKey() : null).build(), null);
            }
            // The listener is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }
}
