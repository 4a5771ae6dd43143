/*
 * A TextView whose text color follows its enabled state. startCountDown disables it and shows the
 * seconds left. A main-thread Runnable then reposts itself every second and decrements the count;
 * at zero, shutdown restores the original label and enables the view again.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

/**
 * The "get code" button: after a code is sent it counts down 60 s, disabled meanwhile.
 */
public class CaptchaTextView extends TextView {

    private static final int COUNT_DOWN_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs one second after each display, so the text shows 60, 59 and so on down to 1, and the
     * view is enabled again about 60 s after startCountDown.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                shutdown();
            } else {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Captured once in the constructor, so shutdown always puts back that text, even if other text
     * was set since.
     */
    private CharSequence label;
    private int secondsLeft;

    public CaptchaTextView(Context context) {
        this(context, null);
    }

    public CaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text set in XML is kept as the label; otherwise the default verification-code string is
        // used.
        if (TextUtils.isEmpty(getText())) {
            setText(ResourceUtil.getStringId(context, "gs_string_get_verification_code"));
        }
        label = getText();
        int enabled = ResourceUtil.getColor(context, ResourceUtil.getColorId(context, "gs_color_active"));
        int disabled = ResourceUtil.getColor(context, ResourceUtil.getColorId(context, "gs_color_9499A0"));
        // The first state set matches when the view is not enabled (a negated attribute), and the
        // empty set matches everything else. The order matters because the first matching set
        // wins.
        setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{disabled, enabled}));
    }

    public void startCountDown() {
        // Removing any pending tick first keeps a second start from running two chains that count
        // down twice as fast.
        handler.removeCallbacks(tick);
        secondsLeft = COUNT_DOWN_SECONDS;
        setEnabled(false);
        showSecondsLeft();
        handler.postDelayed(tick, 1000);
    }

    /**
     * Can also be called early to cancel a running countdown.
     */
    public void shutdown() {
        handler.removeCallbacks(tick);
        setEnabled(true);
        setText(label);
    }

    private void showSecondsLeft() {
        // The resource is a format string that takes secondsLeft as its argument.
        setText(getContext().getString(ResourceUtil.getStringId(getContext(), "gs_string_resend_countdown"), secondsLeft));
    }
}
