/*
 * Shows a short toast from any thread, using the application context that GameModel holds; while
 * no context is set, nothing is shown.
 */
package com.base.commonlib.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gs.android.base.config.GameModel;

public class ToastUtils {

    public static void showToast(final String message) {
        final Context context = GameModel.getApplicationContext();
        if (context == null) {
            return;
        }
        Runnable show = () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // Toasts must be made on the main looper, so other threads post the same runnable there
        // instead of running it directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
