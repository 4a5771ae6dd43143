/*
 * Base for request callbacks. NetworkUtil delivers every result to onReply on the main thread,
 * which treats code 0 as success and any other code, including -1 for transport errors, as
 * failure.
 */
package com.gs.android.base.net.model;

import java.util.Map;

public abstract class BasicHttpCallback {

    public abstract void onRequestSuccess(Map<String, Object> data);

    public abstract void onRequestFailed(int code, String msg, Map<String, Object> data);

    public void onStart() {
    }

    public void onReply(int code, String message, Map<String, Object> data) {
        if (code == 0) {
            onRequestSuccess(data);
        } else {
            onRequestFailed(code, message, data);
        }
    }
}
