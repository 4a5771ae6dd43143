/*
 * Fetches the account's bind info from the login host, then either hands it to a caller or uses it
 * to open the phone bind page. Both public entry points go through requestBindInfor, which passes
 * on success with a map that is never null, and failure with the server's code and message. Values
 * in the map may arrive as Gson numbers, so text() turns them into strings before they go into
 * intent extras.
 */
package com.gs.android.userinforbind;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.service.IUserInformationService;

import java.util.HashMap;
import java.util.Map;

public class UserInformationServiceImpl implements IUserInformationService {

    @Override
    public void init(Context context) {

    }

    /**
     * Opens the phone page: verify-then-change (bindType 1) when a phone is bound, else bind (0).
     */
    @Override
    public void userInformationBind(String accessKey) {
        requestBindInfor(accessKey, new IUserBindInforCallback() {
            @Override
            public void onSuccess(Map<String, Object> bindInfor) {
                // The activity is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added.
                Context context = GameModel.getApplicationContext();
                Intent intent = new Intent(context, UserInformationBindTelActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A missing or null tel gives "", which picks the bind branch.
                String tel = text(bindInfor.get("tel"));
                if (!TextUtils.isEmpty(tel)) {
                    intent.putExtra("bindType", 1);
                    intent.putExtra("tel", tel);
                    intent.putExtra("display_name", text(bindInfor.get("display_name")));
                    intent.putExtra("country_code", text(bindInfor.get("country_code")));
                    Object countryId = bindInfor.get("country_id");
                    // A missing or non-numeric country_id is sent as 0, and a Double such as 81.0
                    // becomes 81.
                    intent.putExtra("country_id", countryId instanceof Number ? ((Number) countryId).intValue() : 0);
                } else {
                    intent.putExtra("bindType", 0);
                }
                context.startActivity(intent);
            }

            @Override
            public void onFail(int code, String message) {
                // On failure only a toast is shown, and no page opens.
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    public void trackResultBindInfor(String type, boolean isSuccess, int code, String message) {
        TrackUserBindInforUtil.trackResultBindInfor(type, isSuccess, code, message);
    }

    @Override
    public void fetchUserBindInfor(IUserBindInforCallback userBindInforCallback) {
        // With no saved user the request still goes out, with a null access key.
        User user = UserModel.getInstance().getUser();
        requestBindInfor(user != null ? user.getAccessKey() : null, userBindInforCallback);
    }

    private void requestBindInfor(String accessKey, IUserBindInforCallback callback) {
        NetworkUtil.execute(Host.loginHost, NetPath.BIND_INFOR, ParamsBuilder.builder()
                .newParam("access_key", accessKey).build(), new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // Both results are dropped when no callback was given.
                if (callback != null) {
                    // A null payload becomes an empty map, so onSuccess never receives null.
                    callback.onSuccess(data != null ? data : new HashMap<>());
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Gson reads JSON numbers as Double; a whole number is given back without ".0".
     */
    private static String text(Object value) {
        if (value instanceof Number) {
            // longValue truncates: 86.0 gives "86", and 1.39E10 gives "13900000000", but 1.5 would
            // give "1".
            return String.valueOf(((Number) value).longValue());
        }
        // null becomes "", and anything else uses its toString.
        return value == null ? "" : String.valueOf(value);
    }
}
