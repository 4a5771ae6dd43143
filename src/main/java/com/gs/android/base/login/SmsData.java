/*
 * Gson model of the SMS send reply; only sms_ticket is read.
 */
package com.gs.android.base.login;

import com.google.gson.annotations.SerializedName;

public class SmsData {
    @SerializedName("sms_ticket")
    public String smsTicket;
}
