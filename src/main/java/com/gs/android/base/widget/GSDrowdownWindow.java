/*
 * A vertical white LinearLayout that setData fills with one padded TextView per item, labelled
 * with the prefix followed by the item. Tapping a row passes the bare item, without the prefix, to
 * the listener set at that moment.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

/**
 * A list of "prefix + item" rows under an input; a tap hands the item to the listener.
 */
public class GSDrowdownWindow extends LinearLayout {

    private ListItemSelectListener listItemSelectListener;

    public GSDrowdownWindow(Context context) {
        this(context, null);
    }

    public GSDrowdownWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtil.getColor(context, ResourceUtil.getColorId(context, "gs_color_white")));
    }

    public void setData(String prefix, List<String> items) {
        // Rows are rebuilt on every call, and a null list leaves the window empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        // 12 dp converted to pixels, for example 36 px at density 3.0. The cast truncates any
        // fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        int textColor = ResourceUtil.getColor(getContext(), ResourceUtil.getColorId(getContext(), "gs_color_18191C"));
        for (String item : items) {
            TextView row = new TextView(getContext());
            // A null prefix shows as "null" in front of the item, because of string concatenation.
            row.setText(prefix + item);
            row.setTextColor(textColor);
            row.setPadding(padding, padding, padding, padding);
            // The listener field is read at tap time, so setListItemSelectListener may be called
            // before or after setData.
            row.setOnClickListener(v -> {
                if (listItemSelectListener != null) {
                    listItemSelectListener.onItemSelect(item);
                }
            });
            // Each row spans the full width and is as tall as its text plus padding.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setListItemSelectListener(ListItemSelectListener listener) {
        this.listItemSelectListener = listener;
    }

    public interface ListItemSelectListener {
        void onItemSelect(String item);
    }
}
