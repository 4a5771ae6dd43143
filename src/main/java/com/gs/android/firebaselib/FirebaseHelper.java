/*
 * Static bridge between the SDK and Firebase Analytics. init installs the revenue listener on
 * SDKLoader and requests the advertising id. trackEvent logs arbitrary events. reportRevenue logs
 * a purchase event and forwards the same revenue to CollectionApi.
 */
package com.gs.android.firebaselib;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

public class FirebaseHelper {

    public static void init(Context context) {
        SDKLoader.firebaseRevenueListener = new FirebaseRevenueListener();
        new GoogleAdIdClient().getAdvertisingId(context);
        LogUtils.d("Firebase", "firebase_init_succeed");
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> params) {
        if (null == context) {
            return;
        }
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            if (null != params) {
                for(Map.Entry<String, Object> entry: params.entrySet()) {
                    // Every value is stored as a string through String.valueOf, so numbers arrive
                    // as text and a null value becomes "null".
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // Any Throwable from Firebase is printed and swallowed, so a tracking failure never
            // reaches the caller.
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportRevenue(Context context, String money, String currency, String rechargeOrderNo) {
        LogUtils.d("FirebaseHelper", "money:" + money + ",currency:" + currency);
        // Revenue is reported only once the SDK config is loaded and its pay-report flag is on;
        // otherwise the call only writes the debug log.
        if(GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigPayReport()){
            String FIREBASE_EVENT_NAME = "G_purchase";
            try {
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                bundle.putString("G_revenue", money);
                bundle.putString("G_currency", currency);
                // The order number goes only to CollectionApi, not into the Firebase bundle, and
                // if logEvent throws, the CollectionApi report that follows is skipped too.
                analytics.logEvent(FIREBASE_EVENT_NAME, bundle);
                //同时通过CollectionApi上报收入
                CollectionApi.trackRevenue("firebase", FIREBASE_EVENT_NAME, money, currency, rechargeOrderNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
