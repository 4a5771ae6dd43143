/*
 * A vertical white LinearLayout holding a ScrollView around an inner rows layout. setData clears
 * the rows and adds one padded TextView per country, labelled with its code string and name. A tap
 * hands that GSComCountryData to the current listener. Because rows live in the inner layout, the
 * list scrolls within whatever height this view is given.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gs.android.base.model.GSComCountryData;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

/**
 * The country picker: a scrolling list of "+code name" rows; a tap hands the country to the
 * listener.
 */
public class GSRecycleDropDownWindow extends LinearLayout {

    /**
     * The ScrollView's single child, since a ScrollView accepts only one; every country row is
     * added here.
     */
    private final LinearLayout rows;
    private ListItemSelectListener listItemSelectListener;

    public GSRecycleDropDownWindow(Context context) {
        this(context, null);
    }

    public GSRecycleDropDownWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtil.getColor(context, ResourceUtil.getColorId(context, "gs_color_white")));
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        // Wrap-content height lets the list grow until the parent limits it, and past that it
        // scrolls.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<GSComCountryData> countries) {
        // Only the rows are cleared; the ScrollView and its container stay in place.
        rows.removeAllViews();
        if (countries == null) {
            return;
        }
        // 12 dp converted to pixels, for example 24 px at density 2.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        int textColor = ResourceUtil.getColor(getContext(), ResourceUtil.getColorId(getContext(), "gs_color_18191C"));
        for (GSComCountryData country : countries) {
            TextView row = new TextView(getContext());
            // The label is the country's code string and its name, joined by one space.
            row.setText(country.getCountryCodeWithString() + " " + country.getName());
            row.setTextColor(textColor);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                if (listItemSelectListener != null) {
                    // The listener receives the country object itself, and the listener field is
                    // read at tap time.
                    listItemSelectListener.onItemSelect(country);
                }
            });
            // LinearLayout.LayoutParams fit here because rows is also a vertical LinearLayout;
            // each row takes the full width.
            rows.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setListItemSelectListener(ListItemSelectListener listener) {
        this.listItemSelectListener = listener;
    }

    public interface ListItemSelectListener {
        void onItemSelect(GSComCountryData data);
    }
}
