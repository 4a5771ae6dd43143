/*
 * Looks up the Google advertising id once per call and only writes it to the log. The caller gets
 * nothing back, and the method returns before the lookup ends.
 */
package com.gs.android.firebaselib;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.gs.android.base.utils.LogUtils;

public class GoogleAdIdClient {
    private static final String TAG = "GoogleAdIdClient";

    /**
     * Reads the advertising id on a background thread, as the ad id service must not be asked on
     * the main thread.
     */
    public void getAdvertisingId(Context context) {
        // The application context is captured so the thread does not hold on to an activity passed
        // in.
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                LogUtils.d(TAG, "advertising id: " + info.getId());
            } catch (Exception e) {
                // Exceptions are logged and dropped, so a failed lookup does not reach the app.
                LogUtils.e(TAG, "advertising id failed: " + e.getMessage());
            }
        }, TAG).start();
    }
}
