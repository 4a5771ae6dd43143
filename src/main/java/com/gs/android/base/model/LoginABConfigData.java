/*
 * Gson model of the login A/B reply; is_new_ui reads as false when it is absent.
 */
package com.gs.android.base.model;

import com.google.gson.annotations.SerializedName;

public class LoginABConfigData {
    @SerializedName("is_new_ui")
    private boolean isNewUi;

    public boolean isNewUi() {
        return isNewUi;
    }
}
