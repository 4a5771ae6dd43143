/*
 * Every overload ends in send. send copies the optional values map, adds a ParamsDefine.FROM entry
 * when a TRACK_FROM is given, and passes the event, the action and the copy to
 * TrackDataApi.report. Page views, clicks and API events differ only in the overload chosen, not
 * in what is sent. createStringHashMap builds those value maps from alternating keys and values.
 */
package com.gs.android.base.trackdata;

import java.util.HashMap;
import java.util.Locale;

/**
 * Operations tracking; everything goes out through TrackDataApi.report.
 */
public class OperationsTrackDataApi {

    /**
     * send stores the lowercased name, so LOG_IN goes out as "log_in".
     */
    public enum TRACK_FROM {
        LOG_IN
    }

    public static void pageViewEvent(String event, String action) {
        pageViewEvent(event, action, null, null);
    }

    public static void pageViewEvent(String event, String action, HashMap<String, String> values) {
        pageViewEvent(event, action, values, null);
    }

    public static void pageViewEvent(String event, String action, HashMap<String, String> values, TRACK_FROM from) {
        send(event, action, values, from);
    }

    public static void pageViewEventWithLogin(String event, String action) {
        pageViewEvent(event, action, null, TRACK_FROM.LOG_IN);
    }

    public static void clickEvent(String event, String action) {
        clickEvent(event, action, null, null);
    }

    public static void clickEvent(String event, String action, HashMap<String, String> values) {
        clickEvent(event, action, values, null);
    }

    public static void clickEvent(String event, String action, HashMap<String, String> values, TRACK_FROM from) {
        send(event, action, values, from);
    }

    public static void clickEventWithLogin(String event, String action) {
        clickEvent(event, action, null, TRACK_FROM.LOG_IN);
    }

    public static void apiEvent(String event, String action) {
        apiEvent(event, action, null);
    }

    public static void apiEvent(String event, String action, HashMap<String, String> values) {
        send(event, action, values, null);
    }

    /**
     * Sent as a click under ParamsDefine.LOGIN, with the type as its only value.
     */
    public static void chooseAccountType(String type) {
        clickEvent(ParamsDefine.LOGIN, ParamsDefine.CHOOSE_ACCOUNT_TYPE, createStringHashMap(ParamsDefine.TYPE, type));
    }

    /**
     * Keys and values in turn: ("method", "1", "result", "2").
     */
    public static HashMap<String, String> createStringHashMap(String... keyValuePairs) {
        HashMap<String, String> map = new HashMap<>();
        // Pairs are read only while a value follows its key, so an odd trailing key is dropped:
        // ("a", "1", "b") gives {a=1}. A repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            map.put(keyValuePairs[i], keyValuePairs[i + 1]);
        }
        return map;
    }

    private static void send(String event, String action, HashMap<String, String> values, TRACK_FROM from) {
        // The map is copied so that adding the origin entry never changes the caller's map, and a
        // null map becomes an empty one.
        HashMap<String, String> all = values == null ? new HashMap<>() : new HashMap<>(values);
        if (from != null) {
            all.put(ParamsDefine.FROM, from.name().toLowerCase(Locale.ROOT));
        }
        TrackDataApi.report(event, action, all);
    }
}
