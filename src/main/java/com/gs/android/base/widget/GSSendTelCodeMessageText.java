/*
 * A text link that stays hidden until a caller passes the chosen country code, and is then shown
 * only for 86. Both constructors end in init(), so a newly built view is GONE even if its layout
 * XML made it visible.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

/**
 * Offers to send the SMS oneself; shown for mainland China numbers (+86) only.
 */
public class GSSendTelCodeMessageText extends TextView {

    private static final int MAINLAND_COUNTRY_CODE = 86;

    public GSSendTelCodeMessageText(Context context) {
        this(context, null);
    }

    public GSSendTelCodeMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text set in the layout XML is kept, and the string resource is only a fallback when none
        // was given.
        if (TextUtils.isEmpty(getText())) {
            setText(ResourceUtil.getStringId(context, "gs_string_send_sms_yourself"));
        }
        setTextColor(ResourceUtil.getColor(context, ResourceUtil.getColorId(context, "gs_color_active")));
        // This runs after super() has applied the XML attributes, so it overrides any visibility
        // set there.
        init();
    }

    public void displayAccordingToCountryCode(int countryCode) {
        setVisibility(countryCode == MAINLAND_COUNTRY_CODE ? VISIBLE : GONE);
    }

    public void init() {
        setVisibility(GONE);
    }
}
