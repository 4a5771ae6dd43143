/*
 * Turns a tracking event into a form POST. report reads the cached user from UserModel, serialises
 * the values to a JSON string, and sends event, action, values and the user's uid to
 * NetPath.TRACK_APM_REPORT, on the host chosen by SchemaHostList. No callback is passed, so the
 * reply is ignored. The other methods only fix the event, action or values before calling report.
 */
package com.gs.android.base.trackdata;

import com.google.gson.Gson;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.dc.domain.model.SchemaHostList;

import java.util.HashMap;
import java.util.Map;

public class TrackDataApi {

    private static final Gson GSON = new Gson();

    public static void pageViewEvent(String event, String action) {
        report(event, action, null);
    }

    public static void pageViewEvent(String event, String action, Map<String, String> values) {
        report(event, action, values);
    }

    public static void clickEvent(String event, String action) {
        report(event, action, null);
    }

    /**
     * Sends the type, ParamsDefine.SUCCESS or FAIL, the numeric code as text, and the message. For
     * example, code 0 is sent as "0".
     */
    public static void loginResult(String type, boolean success, int code, String msg) {
        report(ParamsDefine.LOGIN_RESULT, ParamsDefine.RESULT, OperationsTrackDataApi.createStringHashMap(
                ParamsDefine.TYPE, type,
                ParamsDefine.RESULT, success ? ParamsDefine.SUCCESS : ParamsDefine.FAIL,
                ParamsDefine.CODE, String.valueOf(code),
                ParamsDefine.MESSAGE, msg));
    }

    /**
     * Unlike the OperationsTrackDataApi method, this uses CHOOSE_ACCOUNT_TYPE as the event and
     * CLICK as the action.
     */
    public static void chooseAccountType(String type) {
        report(ParamsDefine.CHOOSE_ACCOUNT_TYPE, ParamsDefine.CLICK,
                OperationsTrackDataApi.createStringHashMap(ParamsDefine.TYPE, type));
    }

    /**
     * The one sender for all tracking: posts the event to the data collector without waiting.
     */
    public static void report(String event, String action, Map<String, String> values) {
        // The first call may read the user from preferences. With no user or no uid, the user
        // field is sent empty.
        User user = UserModel.getInstance().getUser();
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("event", event)
                .newParam("action", action)
                .newParam("values", GSON.toJson(values == null ? new HashMap<String, String>() : values))
                .newParam("user", user != null && user.getUid() != null ? user.getUid() : "")
                .build();
        // A new SchemaHostList picks the host on every report. With a null callback there is no
        // onStart call and no reply handling.
        NetworkUtil.execute(new SchemaHostList().bestSchemaHost(), NetPath.TRACK_APM_REPORT, params, null);
    }
}
