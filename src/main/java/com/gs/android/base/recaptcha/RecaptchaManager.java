/*
 * Turns a server reply map into a captcha page launch. The map overload checks and Base64-decodes
 * redirect_url, maps webview_layout to a window size and calls the string overload. That overload
 * stores a wrapping callback with RecaptchaCallBackManager and then opens one of three router
 * paths. Each outcome passes a code from 10000 to 10005 to CollectionApi.login, and failures end
 * in a toast, when a context exists, and the caller's onFail.
 */
package com.gs.android.base.recaptcha;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.Base64;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.Map;

public class RecaptchaManager {
    /**
     * Checks run in order: the map and key are present (code 10000), the url is non-empty and a
     * layout value exists (10001), then the decoded url is non-empty (10002).
     */
    public static void recaptcha(Map<String, Object> resultMap, final RecaptchaResultCallBack recaptchaResultCallBack){
        RecaptchaWindType recaptchaWindType = RecaptchaWindType.SMALL;
        String url = "";
        Double windType = null;
        if (resultMap == null || !resultMap.containsKey("redirect_url")) {
            CollectionApi.login(false, -1, false, 10000, "data is null or data not contains url");
        } else {
            if (resultMap.get("redirect_url") instanceof String) {
                url = (String) resultMap.get("redirect_url");
            }

            // A Double or a numeric String is accepted; a String that doesn't parse makes
            // Double.valueOf throw NumberFormatException out of this method, and any other type
            // leaves windType null.
            Object wind = resultMap.get("webview_layout");
            if (wind instanceof Double) {
                windType = (Double) wind;
            } else if (wind instanceof String) {
                windType = Double.valueOf((String) wind);
            }
            if (TextUtils.isEmpty(url) || null == windType) {
                CollectionApi.login(false, -1, false, 10001, "url is null");
            } else {
                url = Base64.decodeToString(url);
                if (TextUtils.isEmpty(url)) {
                    CollectionApi.login(false, -1, false, 10002, "url decode fail");
                } else {

                    // Only the integer part counts, so 1.7 gives MIDDLE; values outside 0 to 2,
                    // such as 5, keep SMALL.
                    if (windType.intValue() == 0) {
                        recaptchaWindType = RecaptchaWindType.SMALL;
                    }

                    if (windType.intValue() == 1) {
                        recaptchaWindType = RecaptchaWindType.MIDDLE;
                    }

                    if (windType.intValue() == 2) {
                        recaptchaWindType = RecaptchaWindType.MAX;
                    }
                    CollectionApi.login(false, -1, false, 10003, "show recaptcha wind,type is " + windType);
                    recaptcha(url, recaptchaWindType, recaptchaResultCallBack);
                    // Returns here so the toast and onFail below run only for the rejected cases.
                    return;
                }
            }
        }
        if (GameModel.getApplicationContext() != null) {
            ToastUtils.showToast(GameModel.getApplicationContext().getString(ResourceUtil.getStringId(GameModel.getApplicationContext(), "gs_string_recaptcha_failed")));
        }
        if (recaptchaResultCallBack != null) {
            recaptchaResultCallBack.onFail();
        }
    }
    /**
     * A null window type makes the switch throw NullPointerException; the map overload never
     * passes one.
     */
    public static void recaptcha(String url, RecaptchaWindType recaptchaWindType, final RecaptchaResultCallBack recaptchaResultCallBack) {
        String path = "/web/RecaptchaActivitySmall";
        // Stored before navigation starts; it forwards to the caller's callback, which may be
        // null.
        RecaptchaCallBackManager.setRecaptchaResultCallBack(new RecaptchaResultCallBack() {
            public void onSuccess(String message) {
                CollectionApi.login(true, -1, false, 10004, "recaptcha success");
                if (recaptchaResultCallBack != null) {
                    recaptchaResultCallBack.onSuccess(message);
                }

                LogUtils.d("RecaptchaCallBackManager", "onSuccess");
            }

            public void onFail() {
                // onFail reposts to the main looper so the toast and the caller's onFail run
                // there, while onSuccess runs on whichever thread calls it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (GameModel.getApplicationContext() != null) {
                            ToastUtils.showToast(GameModel.getApplicationContext().getString(ResourceUtil.getStringId(GameModel.getApplicationContext(), "gs_string_recaptcha_failed")));
                        }

                        CollectionApi.login(false, -1, false, 10005, "recaptcha failed");

                        if(recaptchaResultCallBack != null){
                            recaptchaResultCallBack.onFail();
                        }

                        LogUtils.d("RecaptchaCallBackManager", "onFail");
                    }
                });
            }
        });
        switch (recaptchaWindType) {
            case SMALL:
                path = "/web/RecaptchaActivitySmall";
                break;
            case MIDDLE:
                path = "/web/RecaptchaActivityMiddle";
                break;
            case MAX:
                path = "/web/RecaptchaActivityMax";
                break;
        }
        // The decoded url goes under the key url; results come back through the stored wrapper,
        // not a return value.
        Router.getInstance().build(path).withString("url", url).navigation();
    }
}
