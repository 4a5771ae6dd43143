/*
 * Keeps one process-wide User. getUser loads it lazily from the JSON stored under "user" in the
 * "gs_user" preferences, once an application context exists. saveUser replaces it in memory and
 * writes it back as JSON. Both methods lock the single instance, so the cached field and the
 * stored copy change together.
 */
package com.gs.android.base.model;

import android.content.Context;

import com.google.gson.Gson;
import com.gs.android.base.config.GameModel;

/**
 * The logged-in user, kept in memory and in SharedPreferences.
 */
public class UserModel {
    private static final String PREFS_NAME = "gs_user";
    private static final String KEY_USER = "user";
    private static final UserModel INSTANCE = new UserModel();

    private final Gson mGson = new Gson();
    private User mUser;

    private UserModel() {
    }

    public static UserModel getInstance() {
        return INSTANCE;
    }

    public synchronized User getUser() {
        Context context = GameModel.getApplicationContext();
        if (mUser == null && context != null) {
            String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_USER, null);
            // With nothing stored, json is null and Gson returns null, so mUser stays null and the
            // next call reads the preferences again.
            mUser = mGson.fromJson(json, User.class);
        }
        return mUser;
    }

    public synchronized void saveUser(User user) {
        mUser = user;
        Context context = GameModel.getApplicationContext();
        // Without a context the user is kept only in memory and is lost with the process.
        if (context != null) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString(KEY_USER, mGson.toJson(user)).apply();
        }
    }
}
