/*
 * Gson model of the client config reply; a missing pay_report reads as false, and a missing
 * email_list reads as an empty immutable list, never null.
 */
package com.gs.android.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SdkConfigData {
    @SerializedName("pay_report")
    private boolean payReport;
    @SerializedName("email_list")
    private List<String> emailList;

    public boolean getConfigPayReport() {
        return payReport;
    }

    public List<String> getConfigEmailList() {
        return emailList == null ? Collections.emptyList() : emailList;
    }
}
