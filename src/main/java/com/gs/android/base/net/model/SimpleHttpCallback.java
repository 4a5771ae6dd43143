/*
 * Adds to the BasicHttpCallback routing. onStart can show the activity's loading dialog, onReply
 * hides it and drops the reply while the activity is finishing, and a success map is turned into T
 * by serialising it to a JSON tree and reading that tree as mClazz.
 */
package com.gs.android.base.net.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gs.android.base.BaseActivity;

import java.util.Map;

/**
 * Parses the reply's data into T. With an activity, nothing is delivered once it is finishing.
 */
public abstract class SimpleHttpCallback<T> extends BasicHttpCallback {
    private static final Gson GSON = new Gson();

    private final Class<T> mClazz;
    private final Activity mActivity;
    private final boolean mShowLoading;

    public SimpleHttpCallback(Class<T> clazz) {
        this(clazz, null, false);
    }

    public SimpleHttpCallback(Class<T> clazz, Activity activity) {
        this(clazz, activity, false);
    }

    public SimpleHttpCallback(Class<T> clazz, Activity activity, boolean showLoading) {
        mClazz = clazz;
        mActivity = activity;
        mShowLoading = showLoading;
    }

    public abstract void onRequestSuccess(T data);

    @Override
    public void onRequestSuccess(Map<String, Object> data) {
        T parsed;
        try {
            // The round trip through a JSON tree lets Gson fit the generic map, whose numbers are
            // Doubles, onto T's typed fields. A null data map becomes JsonNull and reaches
            // onRequestSuccess(T) as null.
            parsed = GSON.fromJson(GSON.toJsonTree(data), mClazz);
        } catch (JsonParseException e) {
            // A shape mismatch is reported as a failure with code -1 instead of being thrown on
            // the main thread.
            onRequestFailed(-1, e.getMessage(), data);
            return;
        }
        onRequestSuccess(parsed);
    }

    @Override
    public void onStart() {
        // The dialog is shown only for a BaseActivity host that is not finishing, and only when
        // showLoading was requested.
        if (mShowLoading && mActivity instanceof BaseActivity && !mActivity.isFinishing()) {
            ((BaseActivity) mActivity).showLoadingDialog();
        }
    }

    @Override
    public void onReply(int code, String message, Map<String, Object> data) {
        if (mActivity != null) {
            // The dialog is hidden before the finishing check, so it is dismissed even when the
            // result is discarded.
            if (mShowLoading && mActivity instanceof BaseActivity) {
                ((BaseActivity) mActivity).hideLoadingDialog();
            }
            // A callback built without an activity skips this block and always gets the result.
            if (mActivity.isFinishing()) {
                return;
            }
        }
        super.onReply(code, message, data);
    }
}
