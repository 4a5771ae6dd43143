/*
 * Runs the two-step SMS verification init: it fetches an RSA public key and hash, encrypts the
 * phone number with them, then posts the init request. execute stores its arguments in fields and
 * starts getRsa. A successful key fetch feeds doSmsSend, which hands the final reply to the stored
 * callback. Each execute overwrites the fields, so one instance holds one request's state.
 */
package com.gs.android.telverifycodelib;

import android.text.TextUtils;

import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

/**
 * 先获取RSA公钥加密手机号，再请求上行短信验证的初始化信息
 */
public class SendTelVerifyCodeTask {

    private int smsType;
    private String countryId;
    private String tel;
    private SimpleHttpCallback simpleHttpCallback;
    private String smsTicket;

    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                try {
                    // A missing or non-string value fails here or during encryption; the exception
                    // is reported as code -1 with its message.
                    String rsaKey = (String) map.get("rsa_key");
                    String hash = (String) map.get("hash");
                    doSmsSend(rsaKey, hash);
                } catch (Exception e) {
                    if (simpleHttpCallback != null) {
                        simpleHttpCallback.onRequestFailed(-1, e.getMessage(), null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> map) {
                if (simpleHttpCallback != null) {
                    // A failed key fetch forwards the server code and message, and no init request
                    // is made.
                    simpleHttpCallback.onRequestFailed(code, msg, null);
                }
            }
        });
    }

    private void doSmsSend(String rsaKey, String hash) {
        String encryptedTel = Rsa.encryptPwd(hash, tel, rsaKey);

        Map<String, String> params = new HashMap<>();
        params.put("sms_type", String.valueOf(smsType));
        params.put("country_id", countryId);
        // Only the encrypted number is sent. sms_ticket is added only when a previous ticket
        // exists, and access_key only when a user is logged in.
        params.put("tel", encryptedTel);

        if (UserModel.getInstance() != null && UserModel.getInstance().getUser() != null) {
            params.put("access_key", UserModel.getInstance().getUser().getAccessKey());
        }

        if (!TextUtils.isEmpty(smsTicket)) {
            params.put("sms_ticket", smsTicket);
        }
        // The reply goes straight to the caller's SimpleHttpCallback, which was built for
        // SendVerifyCodeInfoEntity.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/sms/up/init", params, false, simpleHttpCallback);
    }

    public void execute(int smsType, String countryId, String tel, String lastTicket, SimpleHttpCallback simpleHttpCallback) {
        this.smsType = smsType;
        this.countryId = countryId;
        this.tel = tel;
        this.simpleHttpCallback = simpleHttpCallback;
        this.smsTicket = lastTicket;
        getRsa();
    }
}
