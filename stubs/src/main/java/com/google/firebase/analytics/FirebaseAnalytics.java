// Stand-in for Firebase Analytics, an outside analytics service: each event is logged and kept
// here instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is sent; loggedEvents, which Firebase lacks, returns a copy of every event in order.
 */
public final class FirebaseAnalytics {
    private static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Names go unchecked here, unlike Firebase, which drops invalid ones.
     */
    public void logEvent(String name, Bundle params) {
        Bundle copy = params != null ? new Bundle(params) : new Bundle();
        Log.d("FirebaseAnalytics", name + " " + copy);
        synchronized (EVENTS) {
            EVENTS.add(new Pair<>(name, copy));
        }
    }

    public static List<Pair<String, Bundle>> loggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
