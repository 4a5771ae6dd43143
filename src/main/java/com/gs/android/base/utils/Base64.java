/*
 * Decodes Base64 text to a UTF-8 string. Null or malformed input returns an empty string instead
 * of throwing.
 */
package com.gs.android.base.utils;

import java.nio.charset.StandardCharsets;

public class Base64 {

    public static String decodeToString(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
