/*
 * Screen that verifies a phone number during password recovery, then routes to the reset screen
 * with an SMS ticket and code. It offers two paths. sendCaptcha asks LoginService to send a code
 * and stores the returned SmsData, after which verifyTel posts that ticket with the typed code to
 * sms.check and navigates on success. sendTelCode instead opens a dialog that returns ticket and
 * code in a Bundle and navigates directly. countryId, set from the default country or the dropdown
 * choice, is the country passed to both send paths, and verification outcomes are recorded through
 * TrackDataApi under pwd / tel_verify_result.
 */
package com.gs.android.forgetpwdlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.service.TelVerifySndCodeService;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSRecycleDropDownWindow;
import com.gs.android.base.widget.GSSendTelCodeMessageText;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdVerifyWithTelActivity extends BaseActivity implements View.OnClickListener{

    private GSSendTelCodeMessageText mTelSendTelCodeTv;
    private CaptchaTextView captchaTextView;
    private EditText captchaEt,mEtTel;
    private TextView mTelSuffixTv;
    private Button nextBt;
    private RelativeLayout rootView;
    private LinearLayout mTelSuffixLl;
    private GSRecycleDropDownWindow eTelPop;
    private ImageView close;
    /**
     * Stays 0 until a default country or a dropdown selection sets it.
     */
    private int countryId;
    /**
     * Filled by the sendCaptcha callback; while it is null, verifyTel sends an empty ticket.
     */
    private SmsData smsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_forget_get_back_pwd_tel"));
        initView();
        initEvent();
    }

    private void initView() {
        mTelSuffixTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_tel_suffix"));
        captchaTextView = findViewById(ResourceUtil.getId(this, "gs_id_ct_captcha_gain"));
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_bt_next"));
        mEtTel = findViewById(ResourceUtil.getId(this, "gs_id_et_tel"));
        captchaEt = findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        rootView = findViewById(ResourceUtil.getId(this, "gs_id_root_view"));
        eTelPop = findViewById(ResourceUtil.getId(this, "gs_id_gs_dropdown_view"));
        mTelSuffixLl = findViewById(ResourceUtil.getId(mContext, "gs_id_input_tel_ll"));
        close = findViewById(ResourceUtil.getId(mContext, "gs_id_img_back"));
        mTelSendTelCodeTv = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_tel_code"));

        // Runs after the views are found, since updateUI styles nextBt and both edit texts.
        updateUI();
        // Country data is optional: without a list the dropdown stays empty, and without a default
        // country the prefix text and countryId keep their initial values.
        if (GameModel.countryListData != null) {
            if (GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0) {
                eTelPop.setData(GameModel.countryListData.getCountryList());
            }
            if (GameModel.countryListData.getDefaultCountry() != null) {
                mTelSuffixTv.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
                countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
                // The send-tel-code view is null-checked everywhere, so a layout without it still
                // works with only the captcha path.
                if (mTelSendTelCodeTv != null) {
                    mTelSendTelCodeTv.displayAccordingToCountryCode(GameModel.countryListData.getDefaultCountry().getCountryCode());
                }
            }
        }
    }

    private void updateUI() {
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextBt);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtTel);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(captchaEt);
    }

    private void initEvent() {
        mTelSuffixLl.setOnClickListener(this);
        captchaTextView.setOnClickListener(view -> {
            sendCaptcha();
        });
        rootView.setOnClickListener(this);
        nextBt.setOnClickListener(view -> {
                verifyTel();
        });
        // Choosing a country hides the dropdown and updates the prefix, countryId and the
        // send-code view together, so later requests use the new country.
        eTelPop.setListItemSelectListener(country -> {
            eTelPop.setVisibility(View.GONE);
            if (country != null) {
                mTelSuffixTv.setText(country.getCountryCodeWithString());
                countryId = country.getCountryId();
                if (mTelSendTelCodeTv != null) {
                    mTelSendTelCodeTv.displayAccordingToCountryCode(country.getCountryCode());
                }
            }
        });
        close.setOnClickListener(view -> finish());
        if (mTelSendTelCodeTv != null) {
            mTelSendTelCodeTv.setOnClickListener(view -> {
                sendTelCode();
            });
        }
    }

    private void sendTelCode() {
        String mobileNumber = mEtTel.getText().toString();
        // This path requires checkMainLandPhone to pass, while sendCaptcha and verifyTel only
        // require a non-empty number.
        if (!CommonUtils.checkMainLandPhone(mobileNumber)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;

        }
        // The key login_forget_pwd ties this dialog's result callback to the removal in onDestroy,
        // so both places must use the same string.
        TelVerifySndCodeService.INSTANCE.showTelVerifySndCodeDialog(this, 8,
                String.valueOf(countryId),mobileNumber,mobileNumber
                , "login_forget_pwd",bundle -> {
                    if(bundle!=null){
                        String smsTicket = bundle.getString("sms_ticket", "");
                        String smsCode = bundle.getString("sms_code", "");
                        // Navigation and success tracking happen only when both ticket and code
                        // come back non-empty; otherwise the result is ignored silently.
                        if (!TextUtils.isEmpty(smsTicket) && !TextUtils.isEmpty(smsCode)) {
                            Router.getInstance().build("/forgetPwd/ForgetPwdResetPwdWithTelActivity")
                                    .withString("sms_ticket", smsTicket)
                                    .withString("sms_code", smsCode)
                                    .navigation();

                            Map<String,String> valueMaps = new HashMap<>();
                            valueMaps.put("result", "1");
                            valueMaps.put("code", "0");
                            valueMaps.put("message", "up_message");
                            TrackDataApi.pageViewEvent("pwd", "tel_verify_result",valueMaps);
                        }
                    }
                });

    }

    private void verifyTel() {
        if(TextUtils.isEmpty(mEtTel.getText().toString())){
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        String captcha = captchaEt.getText().toString();
        if (TextUtils.isEmpty(captcha)){
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
            return;
        }

        // Without a prior successful sendCaptcha, the ticket stays empty, but the request is still
        // sent.
        String smsTicket = "";
        if (smsData != null) {
            smsTicket = smsData.smsTicket;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sms_ticket", smsTicket);
        params.put("sms_code", captcha);
        // A separate final copy is needed because smsTicket is reassigned above and so cannot be
        // captured by the anonymous callback.
        final String finalSmsTicket = smsTicket;
        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.check", params, new SimpleHttpCallback<Object>(Object.class, this) {
            @Override
            public void onRequestSuccess(Object result) {
                // On success, the same ticket and typed code that were checked are passed to the
                // reset screen as router extras.
                Router.getInstance().build("/forgetPwd/ForgetPwdResetPwdWithTelActivity")
                        .withString("sms_ticket", finalSmsTicket)
                        .withString("sms_code", captcha)
                        .navigation();

                Map<String,String> valueMaps = new HashMap<>();
                valueMaps.put("result", "1");
                valueMaps.put("code", "0");
                valueMaps.put("message", "");
                TrackDataApi.pageViewEvent("pwd", "tel_verify_result",valueMaps);
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> result) {
                // The server message is shown to the user and recorded with result 2 and the
                // failure code.
                ToastUtils.showToast(message);
                Map<String,String> valueMaps = new HashMap<>();
                valueMaps.put("result", "2");
                valueMaps.put("code", String.valueOf(code));
                valueMaps.put("message", message);
                TrackDataApi.pageViewEvent("pwd", "tel_verify_result", valueMaps);
            }
        });
    }

    private void sendCaptcha() {
        String mobileNumber = mEtTel.getText().toString();
        if(TextUtils.isEmpty(mobileNumber)){
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        // The code is sent through the dialog, and smsData is replaced on each successful send, so
        // verifyTel uses the latest ticket.
        LoginService.INSTANCE.showTelCaptchaCodeDialog(8,this,captchaTextView,mobileNumber,String.valueOf(countryId), smsData -> {
            //下发验证码成功的回调
            ForgetPwdVerifyWithTelActivity.this.smsData = smsData;
        });

    }

    @Override
    public void onClick(View v) {
        // Tapping the country prefix toggles the dropdown, and tapping the root view closes it.
        if (v.equals(mTelSuffixLl)) {
            if (eTelPop != null) {
                if (eTelPop.getVisibility() == View.VISIBLE) {
                    eTelPop.setVisibility(View.GONE);
                } else {
                    eTelPop.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.equals(rootView)) {
            if (eTelPop != null) {
                eTelPop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback stored under the key passed in sendTelCode.
        GlobalCallbackManager.getInstance().removeCallback("login_forget_pwd");
    }
}
