/*
 * Each public method maps to one game-side method name and builds its string argument: a boolean
 * as "true" or "false", a user as Gson JSON, and a null user or null JSON as an empty string.
 */
package com.gs.android.base;

import com.google.gson.Gson;
import com.gs.android.base.model.User;
import com.unity3d.player.UnityPlayer;

/**
 * The SDK's word to the game: each call is one message to the game object "GSSDKCallback".
 */
public class GSCallbackHelper {

    private static final String GAME_OBJECT = "GSSDKCallback";

    public static void onGameTermsSuccess(boolean enableNighttimePush) {
        send("onGameTermsSuccess", String.valueOf(enableNighttimePush));
    }

    public static void onGameTermsIgnore() {
        // The ignore message has no payload, so an empty string is sent.
        send("onGameTermsIgnore", "");
    }

    public static void onLoginSuccess(User user) {
        send("onLoginSuccess", user == null ? "" : new Gson().toJson(user));
    }

    public static void onNoticeList(String json) {
        send("onNoticeList", json == null ? "" : json);
    }

    private static void send(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
