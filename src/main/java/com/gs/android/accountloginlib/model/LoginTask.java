/*
 * execute starts only the key step, handing Rsa.encryptWithServerKey both the caller's callback
 * and a continuation that runs doLogin with the encrypted password; that same callback then
 * receives the login reply.
 */
package com.gs.android.accountloginlib.model;

import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

/**
 * Account login in two requests, as SendTelCodeTask: an RSA key first, then the login with the
 * password encrypted by it.
 */
public class LoginTask {

    public void execute(String account, String password, String recaptchaTicket, SimpleHttpCallback simpleHttpCallback) {
        Rsa.encryptWithServerKey(password, simpleHttpCallback,
                encryptedPassword -> doLogin(account, encryptedPassword, recaptchaTicket, simpleHttpCallback));
    }

    private void doLogin(String account, String encryptedPassword, String recaptchaTicket, SimpleHttpCallback simpleHttpCallback) {
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("account", account)
                .newParam("password", encryptedPassword).build();
        // The ticket is sent only when it is non-empty, so a plain login sends just the account
        // and password.
        if (!TextUtils.isEmpty(recaptchaTicket)) {
            params.put("recaptcha_ticket", recaptchaTicket);
        }
        // signData comes from the settings asset and is never null in GameModel; an empty value
        // means the field is left out.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, NetPath.LOGIN, params, simpleHttpCallback);
    }
}
