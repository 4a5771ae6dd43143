/*
 * Last screen of the phone forgot-password flow. It reads the ticket and code from its intent,
 * takes a new password, encrypts it with the server key, and posts all three to the reset path on
 * the login host. The request goes out only from the encryption callback. On success it shows a
 * toast and closes the screen; on failure it shows the server's message in a toast and stays open
 * for another try.
 */
package com.gs.android.forgetpwdlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

/**
 * Forgot-password step that sets the new password, with the sms_ticket and sms_code that
 * ForgetPwdVerifyWithTelActivity hands on. The password is RSA-encrypted as LoginTask does.
 */
public class ForgetPwdResetPwdWithTelActivity extends BaseActivity {

    private EditText mEtPwd;
    private String smsTicket;
    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_forget_reset_pwd_tel"));
        // Both extras are read once here and sent unchecked, so a missing extra stays null in the
        // request.
        smsTicket = getIntent().getStringExtra("sms_ticket");
        smsCode = getIntent().getStringExtra("sms_code");
        mEtPwd = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd"));
        Button submitBt = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_submit"));
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtPwd);
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(submitBt);
        submitBt.setOnClickListener(view -> resetPwd());
    }

    private void resetPwd() {
        String password = mEtPwd.getText().toString();
        // Only emptiness is checked here, and no request is made for an empty field.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }
        // The same callback object is handed both to the encryption step and to the request below.
        SimpleHttpCallback<Object> callback = new SimpleHttpCallback<Object>(Object.class, this, true) {
            @Override
            public void onRequestSuccess(Object result) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_reset_pwd_success")));
                // Closing the screen returns to whichever screen started this one.
                finish();
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> result) {
                ToastUtils.showToast(message);
            }
        };
        // The request is built only inside this lambda with the encrypted value, so the plain
        // password never goes into the parameters.
        Rsa.encryptWithServerKey(password, callback, encryptedPassword -> NetworkUtil.execute(Host.loginHost,
                NetPath.RESET_PWD_TEL, ParamsBuilder.builder()
                        .newParam("sms_ticket", smsTicket)
                        .newParam("sms_code", smsCode)
                        .newParam("password", encryptedPassword).build(), callback));
    }
}
