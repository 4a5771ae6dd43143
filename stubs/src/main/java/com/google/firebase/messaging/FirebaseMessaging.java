// Stand-in for Firebase Cloud Messaging, an outside push service: the push token is a random id
// made once per install and kept in the application's SharedPreferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * The task from getToken is already complete on return, holding a random id kept per install,
 * where Firebase fetches a registration token asynchronously.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        Task<String> task = new Task<>();
        try {
            // No context is passed in, so the running application is looked up.
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = app.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).apply();
            }
            task.setResult(token);
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }
}
