/*
 * The IPlatform that answers true only to is8877PlatForm. Its login tip is the
 * gs_string_please_input_account string, looked up by name through ResourceUtil.
 */
package com.gs.android.base.platform;

import android.content.Context;

import com.gs.android.base.utils.ResourceUtil;

public class Global8877Official implements IPlatform {

    @Override
    public boolean is0914PlatForm() {
        return false;
    }

    @Override
    public boolean is8877PlatForm() {
        return true;
    }

    @Override
    public boolean is9966PlatForm() {
        return false;
    }

    @Override
    public String getLoginTip(Context context) {
        return ResourceUtil.getString(context, "gs_string_please_input_account");
    }
}
