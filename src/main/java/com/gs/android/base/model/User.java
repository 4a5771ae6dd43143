/*
 * Holds a user's uid, access key, id token and login type. UserModel stores and restores it as
 * JSON through Gson, and @SerializedName maps the last three fields to snake_case keys such as
 * "access_key".
 */
package com.gs.android.base.model;

import com.google.gson.annotations.SerializedName;

public class User {
    private String uid;
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("id_token")
    private String idToken;
    @SerializedName("login_type")
    private int loginType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
