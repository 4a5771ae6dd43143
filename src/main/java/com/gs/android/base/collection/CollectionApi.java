/*
 * Thin wrappers that turn login and revenue outcomes into TrackDataApi.report calls, with every
 * value converted to a string pair.
 */
package com.gs.android.base.collection;

import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.ParamsDefine;
import com.gs.android.base.trackdata.TrackDataApi;

public class CollectionApi {

    public static void login(boolean success, int loginType, boolean isCache, int code, String msg) {
        // Example: a failed cached login of type 2 with code 11001 reports result FAIL, type "2",
        // is-cache "true", code "11001" and the message.
        TrackDataApi.report(ParamsDefine.LOGIN, ParamsDefine.RESULT, OperationsTrackDataApi.createStringHashMap(
                ParamsDefine.RESULT, success ? ParamsDefine.SUCCESS : ParamsDefine.FAIL,
                ParamsDefine.TYPE, String.valueOf(loginType),
                ParamsDefine.IS_CACHE_LOGIN, String.valueOf(isCache),
                ParamsDefine.CODE, String.valueOf(code),
                ParamsDefine.MESSAGE, msg));
    }

    public static void trackRevenue(String channel, String event, String money, String currency, String orderNo) {
        // The event name comes from the caller, while the category is always "revenue".
        TrackDataApi.report("revenue", event, OperationsTrackDataApi.createStringHashMap(
                "channel", channel, "money", money, "currency", currency, "order_no", orderNo));
    }
}
