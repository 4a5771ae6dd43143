/*
 * Called by TelCaptchaManager after a successful SMS send, with its SmsData.
 */
package com.gs.android.base.login;

public interface SmsGetCallBack {
    void onSmsGet(SmsData data);
}
