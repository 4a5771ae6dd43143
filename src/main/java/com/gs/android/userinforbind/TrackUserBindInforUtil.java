/*
 * Turns a bind or verify result into one bind_infor tracking event, whose action is the given
 * type.
 */
package com.gs.android.userinforbind;

import com.gs.android.base.trackdata.OperationsTrackDataApi;

public class TrackUserBindInforUtil {

    /**
     * Tracks the result of a bind or verify request; result "1" is success, "2" failure.
     */
    public static void trackResultBindInfor(String type, boolean isSuccess, int code, String message) {
        // The code becomes a decimal string, and the message is passed unchanged.
        OperationsTrackDataApi.apiEvent("bind_infor", type, OperationsTrackDataApi.createStringHashMap(
                "result", isSuccess ? "1" : "2", "code", String.valueOf(code), "message", message));
    }
}
