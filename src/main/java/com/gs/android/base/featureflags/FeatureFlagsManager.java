/*
 * Singleton whose update methods each recolour one kind of view with colour resources looked up by
 * name through ResourceUtil, and every method ignores a null view. Colours are resolved on each
 * call from the view's own context, so nothing is cached and the resources of that context decide
 * the result.
 */
package com.gs.android.base.featureflags;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

/**
 * Applies the SDK's colours to the views of its screens.
 */
public class FeatureFlagsManager {

    private static final FeatureFlagsManager INSTANCE = new FeatureFlagsManager();

    public static FeatureFlagsManager getInstance() {
        return INSTANCE;
    }

    public void updateEditTextViewStyle(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setTextColor(color(editText.getContext(), "gs_color_18191C"));
        editText.setHintTextColor(color(editText.getContext(), "gs_color_9499A0"));
    }

    public void updateActivelyButtonStyle(TextView view) {
        if (view == null) {
            return;
        }
        // Sets a flat background colour, which replaces any other drawable background such as a
        // shape or ripple.
        view.setBackgroundColor(color(view.getContext(), "gs_color_active"));
        view.setTextColor(color(view.getContext(), "gs_color_white"));
    }

    public void updateNegativeButtonStyle(Button button) {
        if (button == null) {
            return;
        }
        button.setBackgroundColor(color(button.getContext(), "gs_color_negative"));
        button.setTextColor(color(button.getContext(), "gs_color_18191C"));
    }

    public void updateCheckBox(CheckBox checkBox) {
        if (checkBox == null) {
            return;
        }
        // Tints the check-mark drawable with one colour for every state, checked or not.
        checkBox.setButtonTintList(ColorStateList.valueOf(color(checkBox.getContext(), "gs_color_active")));
        checkBox.setTextColor(color(checkBox.getContext(), "gs_color_9499A0"));
    }

    public void updateTextViewColor(TextView view) {
        if (view == null) {
            return;
        }
        view.setTextColor(color(view.getContext(), "gs_color_active"));
    }

    /**
     * Two lookups: the name gives a resource id, and the id gives the colour value.
     */
    private static int color(Context context, String name) {
        return ResourceUtil.getColor(context, ResourceUtil.getColorId(context, name));
    }
}
