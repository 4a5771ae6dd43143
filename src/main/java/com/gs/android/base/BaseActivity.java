/*
 * Every instance adds itself to a static list in onCreate and leaves it in onDestroy, so finishAll
 * reaches exactly the SDK screens still alive. The loading dialog is created lazily, once per
 * screen, and dismissed on destroy.
 */
package com.gs.android.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's screens: a loading dialog, and finishAll() over every open one.
 */
public class BaseActivity extends Activity {
    /**
     * Static, so it spans every BaseActivity in the process.
     */
    private static final List<BaseActivity> OPEN_ACTIVITIES = new ArrayList<>();

    protected Context mContext;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        OPEN_ACTIVITIES.add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window does not outlive the activity.
        hideLoadingDialog();
        OPEN_ACTIVITIES.remove(this);
        super.onDestroy();
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage(ResourceUtil.getString(this, "gs_string_loading"));
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void finishAll() {
        // Iterates over a copy so that removals during the loop cannot disturb it.
        for (BaseActivity activity : new ArrayList<>(OPEN_ACTIVITIES)) {
            activity.finish();
        }
    }
}
