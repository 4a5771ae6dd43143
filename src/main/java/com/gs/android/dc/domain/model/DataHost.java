/*
 * Plain mutable statics, so whatever code writes last is what every reader sees; tests overwrite
 * them too.
 */
package com.gs.android.dc.domain.model;

/**
 * Data-collector hosts, each a comma-separated list; set from the settings file at start.
 */
public class DataHost {
    public static String dataHttpHost = "";
    public static String dataHttpsHost = "";
}
