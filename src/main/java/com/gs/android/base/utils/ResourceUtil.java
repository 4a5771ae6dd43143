/*
 * Looks resources up by name in the app's own package instead of through generated R fields. Each
 * id getter asks Resources.getIdentifier for one resource type.
 */
package com.gs.android.base.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    public static int getColor(Context context, int colorId) {
        // Context.getColor requires API level 23 or later.
        return context.getColor(colorId);
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name. Passing 0 to getString or
        // getColor then throws Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
