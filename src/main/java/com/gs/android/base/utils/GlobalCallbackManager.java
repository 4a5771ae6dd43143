/*
 * The shared Callback looks the key up when it is invoked, so a report under an unregistered or
 * removed key is dropped silently. Registering again under the same key replaces the earlier
 * receiver.
 */
package com.gs.android.base.utils;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Results handed between screens by key: a screen registers a DataCallback, another reports
 * through getCallback() under the same key.
 */
public class GlobalCallbackManager {
    private static final GlobalCallbackManager INSTANCE = new GlobalCallbackManager();

    private final Map<String, DataCallback> mCallbacks = new HashMap<>();
    /**
     * The map is read at call time, not when getCallback ran, so the returned Callback can be kept
     * and reused across registrations.
     */
    private final Callback mCallback = (key, bundle) -> {
        DataCallback dataCallback = mCallbacks.get(key);
        if (dataCallback != null) {
            dataCallback.callback(bundle);
        }
    };

    public static GlobalCallbackManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(String key, DataCallback callback) {
        mCallbacks.put(key, callback);
    }

    public void removeCallback(String key) {
        mCallbacks.remove(key);
    }

    public Callback getCallback() {
        return mCallback;
    }

    public interface DataCallback {
        void callback(Bundle bundle);
    }

    public interface Callback {
        void callback(String key, Bundle bundle);
    }
}
