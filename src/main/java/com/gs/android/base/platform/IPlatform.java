/*
 * Lets callers branch on which platform is active and fetch its login tip text.
 */
package com.gs.android.base.platform;

import android.content.Context;

public interface IPlatform {
    boolean is0914PlatForm();

    boolean is8877PlatForm();

    boolean is9966PlatForm();

    String getLoginTip(Context context);
}
