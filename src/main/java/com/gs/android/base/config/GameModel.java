/*
 * Static state shared by the whole SDK: SDKLoader sets the context, sign data and server configs
 * at startup, and other code reads them without locking. The one exception is the platform, which
 * is created lazily under a lock on first use.
 */
package com.gs.android.base.config;

import android.content.Context;

import com.gs.android.base.model.CountryListData;
import com.gs.android.base.model.LoginABConfigData;
import com.gs.android.base.model.SdkConfigData;
import com.gs.android.base.platform.IPlatform;
import com.gs.android.base.platform.PlatformFactory;

/**
 * What the SDK holds for the whole app: the context, the settings and the server config.
 */
public class GameModel {

    /**
     * This field and sdkConfig stay null until their server request succeeds.
     */
    public static CountryListData countryListData;
    public static SdkConfigData sdkConfig;

    private static Context applicationContext;
    private static IPlatform currentPlatform;
    /**
     * Kept non-null by setSignData, which turns null into an empty string, so callers only need to
     * test for emptiness.
     */
    private static String signData = "";
    /**
     * Starts as a default object, and setLoginABConfigData ignores null, so readers never see
     * null.
     */
    private static LoginABConfigData loginABConfigData = new LoginABConfigData();

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static synchronized IPlatform getCurrentPlatform() {
        // Synchronized so that two first callers cannot build two platforms.
        if (currentPlatform == null) {
            currentPlatform = new PlatformFactory().getPlatForm();
        }
        return currentPlatform;
    }

    public static String getSignData() {
        return signData;
    }

    public static void setSignData(String data) {
        signData = data == null ? "" : data;
    }

    public static LoginABConfigData getLoginABConfigData() {
        return loginABConfigData;
    }

    public static void setLoginABConfigData(LoginABConfigData data) {
        if (data != null) {
            loginABConfigData = data;
        }
    }
}
