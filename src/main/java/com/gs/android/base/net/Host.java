/*
 * A mutable static login base URL, empty until a caller assigns it.
 */
package com.gs.android.base.net;

public class Host {
    public static String loginHost = "";
}
