/*
 * Runs a phone-number login screen. The user picks a country from a dropdown and gets a code
 * through one of two dialogs: a captcha dialog, or a verify dialog that can log in by itself. The
 * ticket and code then go to the SMS login endpoint. countryId starts from the configured default
 * country, changes on each dropdown pick, and is passed to both dialogs. smsData is shared by the
 * two dialog callbacks and telLogin. On success the user is saved and the agreement check runs. A
 * failure with code 800011 that carries uid and access_key opens a revoke-role dialog instead of
 * showing a toast.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.accountloginlib.tel.TelCaptchaManager;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.TelVerifySndCodeService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSRecycleDropDownWindow;
import com.gs.android.base.widget.GSSendTelCodeMessageText;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 手机号登录界面
 */
public class TelLoginActivityV2 extends BaseLoginActivityV2 {
    private EditText mEtTel;
    private EditText mEtCaptcha;
    private GSRecycleDropDownWindow gsTelDrowdownWindow;
    private LinearLayout mLlTelStuff;
    private TextView mTvTelStuff;

    private CaptchaTextView captchaTextView;
    private Button mRegistOrBind;

    private GSSendTelCodeMessageText mTelSendTelCodeTv;

    /**
     * Stays 0 when no default country is configured and the user never picks one, so both dialogs
     * then receive "0".
     */
    private int countryId;
    /**
     * Filled either by the captcha dialog in sendCaptcha or by the verify dialog in sendTelCode,
     * whichever reported last. Its ticket goes out with the login request.
     */
    private SmsData smsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_tel_v2"));
        initParentView(false);

        initView();
        initEvent();

        OperationsTrackDataApi.pageViewEventWithLogin("tel_login", "0");
    }

    private void initView() {
        mEtTel = findViewById(ResourceUtil.getId(mContext, "gs_id_et_tel"));
        mEtCaptcha = findViewById(ResourceUtil.getId(mContext, "gs_id_et_captcha"));

        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtTel);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtCaptcha);

        mLlTelStuff = findViewById(ResourceUtil.getId(mContext, "gs_id_input_tel_ll"));
        mTvTelStuff = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_tel_suffix"));
        gsTelDrowdownWindow = findViewById(ResourceUtil.getId(mContext, "gs_id_gs_tel_dropdown_view"));
        mTelSendTelCodeTv=findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_tel_code"));
        // Every pick hides the list. A null item only hides it, so the shown prefix, countryId and
        // send-code display keep their previous values.
        gsTelDrowdownWindow.setListItemSelectListener((data) -> {
            gsTelDrowdownWindow.setVisibility(View.GONE);
            if (data != null) {
                mTvTelStuff.setText(data.getCountryCodeWithString());
                countryId = data.getCountryId();
                if(mTelSendTelCodeTv!=null){
                    mTelSendTelCodeTv.displayAccordingToCountryCode(data.getCountryCode());
                }
            }
        });
        // The list is filled only when it is non-empty. The default country is applied on its own,
        // so a default prefix can show even when the dropdown has no items.
        if (GameModel.countryListData != null) {
            if (GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0) {
                gsTelDrowdownWindow.setData(GameModel.countryListData.getCountryList());
            }
            if (GameModel.countryListData.getDefaultCountry() != null) {
                mTvTelStuff.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
                countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
                if(mTelSendTelCodeTv!=null){
                    mTelSendTelCodeTv.displayAccordingToCountryCode(GameModel.countryListData.getDefaultCountry().getCountryCode());
                }
            }
        }
        // Tapping the prefix toggles the list, and rootClicked closes it from anywhere else.
        mLlTelStuff.setOnClickListener((v) -> {
            if (gsTelDrowdownWindow.getVisibility() == View.VISIBLE) {
                gsTelDrowdownWindow.setVisibility(View.GONE);
            } else {
                gsTelDrowdownWindow.setVisibility(View.VISIBLE);
            }
        });
        captchaTextView = findViewById(ResourceUtil.getId(mContext, "gs_id_ct_captcha_gain"));
        mRegistOrBind = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_bind"));

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mRegistOrBind);

        // Passing null makes telLogin take the code from the captcha field.
        mRegistOrBind.setOnClickListener((v) -> {
            telLogin(null);
        });
    }

    public void back(View view) {
        finish();
    }

    public void rootClicked(View view) {
        if (gsTelDrowdownWindow != null) gsTelDrowdownWindow.setVisibility(View.GONE);
    }

    private void initEvent() {
        captchaTextView.setOnClickListener((v) -> {
            sendCaptcha();
        });
        if(mTelSendTelCodeTv!=null){
            mTelSendTelCodeTv.setOnClickListener((view -> {
                sendTelCode();
            }));
        }
    }

    /**
     * Stricter than sendCaptcha, which checks only for an empty number: here the number must pass
     * checkMainLandPhone before the verify dialog opens. The "login_new_tel_login" tag passed to
     * the dialog is the same one onDestroy removes from GlobalCallbackManager.
     */
    private void sendTelCode(){
        String tel = mEtTel.getText().toString();
        if (!CommonUtils.checkMainLandPhone(tel)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        TelVerifySndCodeService.INSTANCE.showTelVerifySndCodeDialog(this, 0, String.valueOf(countryId), tel, tel, "login_new_tel_login", (data -> {
            if (data != null) {
                String smsTicket = data.getString("sms_ticket", "");
                String smsCode = data.getString("sms_code", "");
                // Both values must be non-empty. Only then is smsData replaced by a fresh object
                // holding just the ticket, and login runs at once with the dialog's code. That
                // code takes the place of whatever is typed in the captcha field.
                if (!TextUtils.isEmpty(smsTicket) && !TextUtils.isEmpty(smsCode)) {
                    smsData = new SmsData();
                    smsData.smsTicket = smsTicket;
                    telLogin(smsCode);
                }
            }
        }));
    }
    private void sendCaptcha() {
        String tel = mEtTel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        // The dialog's result replaces smsData whole, even with null. The user still types the
        // code and taps the button, so login does not start here.
        TelCaptchaManager.showTelCaptchaCodeDialog(0, this, captchaTextView, tel, String.valueOf(countryId), (data) -> {
            smsData = data;
        });
    }

    private void telLogin(String upSmsCode) {
        // Tracked before any validation, so taps that fail the checks below are still counted.
        OperationsTrackDataApi.clickEventWithLogin("tel_login", "login");

        if (TextUtils.isEmpty(mEtTel.getText().toString())) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        // A code from the verify dialog takes precedence. For example, with "1234" from the dialog
        // and "9999" typed in the field, "1234" is sent. Only a null or empty argument falls back
        // to the field.
        if (TextUtils.isEmpty(upSmsCode)) {
            upSmsCode = mEtCaptcha.getText().toString();
            if (TextUtils.isEmpty(upSmsCode)) {
                ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
                return;
            }
        }
        // If neither dialog has produced a ticket, the request still goes out, with an empty
        // sms_ticket.
        String ticket = smsData != null ? smsData.smsTicket : "";
        Map<String, String> map = new HashMap<>();
        map.put("sms_ticket", ticket);
        map.put("sms_code", upSmsCode);
        // The payment voucher is added only when sign data is non-empty.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            map.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.login", map, new SimpleHttpCallback<User>(User.class, this, true) {
            @Override
            public void onRequestSuccess(User user) {
                // Success needs a non-empty uid. Login type 6 is set before saving, so the stored
                // user carries it. A missing uid is tracked as failure 30000 "data_error".
                if (user != null && !TextUtils.isEmpty(user.getUid())) {
                    user.setLoginType(6);
                    TrackDataApi.loginResult("8", true, 0, "");
                    UserModel.getInstance().saveUser(user);
                    AgreementTask.check(TelLoginActivityV2.this, false, false);
                } else {
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                    TrackDataApi.loginResult("8", false, 30000, "data_error");
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // Set to 6 on every failure, before the 800011 case is separated from the others.
                currentLoginType = 6;
                CollectionApi.login(false, 6, false, code, msg);
                // Both uid and access_key must be present. id_token is optional and is used only
                // when it is a String; otherwise "" is passed.
                if (code == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
                    String uid = (String) data.get("uid");
                    String accessKey = (String) data.get("access_key");
                    String idToken = "";
                    if (data.get("id_token") instanceof String) {
                        idToken = (String) data.get("id_token");
                    }
                    // Showing a dialog over an activity that is finishing can fail, so the dialog
                    // is skipped then.
                    if (TelLoginActivityV2.this.isFinishing()) return;

                    BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(TelLoginActivityV2.this, true, uid, accessKey, idToken);
                    // This activity receives the dialog's confirm callback.
                    dialog.setConfirmListener(TelLoginActivityV2.this);
                    dialog.show();
                } else {
                    // Every other failure is tracked and its server message is shown as is.
                    TrackDataApi.loginResult("8", false, code, msg);
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback tag used by sendTelCode's verify dialog when the screen goes away.
        GlobalCallbackManager.getInstance().removeCallback("login_new_tel_login");
    }
}
