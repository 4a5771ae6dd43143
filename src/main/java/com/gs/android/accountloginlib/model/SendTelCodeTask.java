/*
 * Sends an SMS code through two chained requests. The first fetches an RSA key and hash; the
 * second encrypts the phone number with them and posts it to sms.send. execute stores every input
 * in fields before starting the chain, and doSmsSend later reads those fields. A second execute on
 * the same instance before the first finishes would therefore overwrite them. The caller's
 * callback receives either the final response or a failure from either step.
 */
package com.gs.android.accountloginlib.model;

import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

public class SendTelCodeTask {
    private int smsType;
    private String countryId;
    private String tel;
    private String captchaContent;
    private String captchaToken;
    private SimpleHttpCallback simpleHttpCallback;

    private void getRsa() {
        // smsType 0 uses /gapi/client/rsa. Any other value uses rsa_public.
        String path = (smsType==0 ? "/gapi/client/rsa":"/gapi/client/rsa_public");
        NetworkUtil.execute(Host.loginHost, path, null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // A null data map, a missing or non-String key or hash, or an exception from
                // encrypting or building params is caught here. It is reported as code -1 with the
                // exception's message.
                try {
                    String rsaKey = (String) data.get("rsa_key");
                    String hash = (String) data.get("hash");
                    doSmsSend(rsaKey,hash);
                } catch (Exception e) {
                    if (simpleHttpCallback != null) {
                        simpleHttpCallback.onRequestFailed(-1, e.getMessage(), null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                if (simpleHttpCallback != null) {
                    // The failure is forwarded with its code and message, but the data map is
                    // dropped.
                    simpleHttpCallback.onRequestFailed(code, msg, null);
                }
            }
        });
    }

    private void doSmsSend(String rsaKey, String hash) {

        // Only the phone number is encrypted. Country, captcha token and captcha code are sent as
        // given.
        String encryptedTel = Rsa.encryptPwd(hash, tel, rsaKey);
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("sms_type",String.valueOf(smsType))
                .newParam("country_id", countryId)
                .newParam("tel", encryptedTel)
                .newParam("captcha_token", captchaToken)
                .newParam("captcha_code", captchaContent).build();
        // access_key is attached only when a user is already logged in.
        if (UserModel.getInstance()!=null&&UserModel.getInstance().getUser()!=null ) {
            params.put("access_key", UserModel.getInstance().getUser().getAccessKey());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.send", params,false, simpleHttpCallback);
    }

    public void execute(int smsType, String countryId, String tel, String captchaToken, String captchaContent,SimpleHttpCallback simpleHttpCallback) {
        this.smsType=smsType;
        this.countryId = countryId;
        this.tel = tel;
        this.captchaToken = captchaToken;
        this.captchaContent = captchaContent;
        this.simpleHttpCallback = simpleHttpCallback;
        getRsa();
    }
}
