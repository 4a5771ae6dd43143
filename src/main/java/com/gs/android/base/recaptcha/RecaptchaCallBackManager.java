/*
 * One static slot, read and written under the class lock. Each set replaces the previous callback,
 * and null clears it.
 */
package com.gs.android.base.recaptcha;

/**
 * Holds the callback that the reCAPTCHA page reports back to.
 */
public class RecaptchaCallBackManager {

    private static RecaptchaResultCallBack recaptchaResultCallBack;

    public static synchronized void setRecaptchaResultCallBack(RecaptchaResultCallBack callBack) {
        recaptchaResultCallBack = callBack;
    }

    public static synchronized RecaptchaResultCallBack getRecaptchaResultCallBack() {
        return recaptchaResultCallBack;
    }
}
