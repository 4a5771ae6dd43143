/*
 * Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. 13912345678 passes,
 * 12912345678 fails, and null fails.
 */
package com.gs.android.base.utils;

import java.util.regex.Pattern;

public class CommonUtils {
    private static final Pattern MAINLAND_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkMainLandPhone(String phone) {
        return phone != null && MAINLAND_PHONE.matcher(phone).matches();
    }
}
