/*
 * Keeps a username and a pd value in the private "gs_simple_data" preferences file and reads them
 * back. A getter for a key that was never saved returns an empty string, not null.
 */
package com.gs.android.base.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SimpleDataModel {
    private static final String PREFS_NAME = "gs_simple_data";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PD = "pd";

    private final SharedPreferences mPreferences;

    public SimpleDataModel(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUsername() {
        return mPreferences.getString(KEY_USERNAME, "");
    }

    /**
     * apply() writes to disk in the background, but the in-memory preferences change at once, so a
     * getter called right after sees the new value.
     */
    public void saveUsername(String username) {
        mPreferences.edit().putString(KEY_USERNAME, username).apply();
    }

    public String getPd() {
        return mPreferences.getString(KEY_PD, "");
    }

    public void savePd(String pd) {
        mPreferences.edit().putString(KEY_PD, pd).apply();
    }
}
