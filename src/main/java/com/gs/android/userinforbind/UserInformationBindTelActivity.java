/*
 * Runs one screen that either binds a new phone number to the current user or checks an SMS code
 * for a number already on file, with the mode taken from the bindType extra. initData reads the
 * extras, initView lays out the form for that mode, and initEvent wires two ways to get a code.
 * The captcha view opens a dialog that puts the sent code's ticket in smsData, and the user then
 * types the code. The send-code view opens a dialog that returns the ticket and the code together.
 * Both paths end in bindOrVerifyTel, and a passed old-phone check (mode 1) turns this same screen
 * into the bind form.
 */
package com.gs.android.userinforbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.service.TelVerifySndCodeService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSRecycleDropDownWindow;
import com.gs.android.base.widget.GSSendTelCodeMessageText;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener only for the country suffix row and the root view; the other views
 * get lambdas in initEvent.
 */
public class UserInformationBindTelActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rootView;
    private EditText mEtTel;
    private LinearLayout mTelSuffixLl;
    private TextView mTelSuffixTv;
    /**
     * Country dropdown, toggled by taps on the suffix row, hidden by taps on the background and
     * hidden after each pick.
     */
    private GSRecycleDropDownWindow eTelPop;
    /**
     * 验证码布局 ct
     */
    private CaptchaTextView captchaTextView;
    /**
     * 验证码输入框  et
     */
    private EditText captchaEt;
    /**
     * 下一步按钮  bt
     */
    private Button nextBt;
    /**
     * 发送验证码
     */
    private GSSendTelCodeMessageText mTelSendTelCodeTv;
    /**
     * Country id sent with every send-code request: the default country's id, then the country_id
     * extra in verify modes, then each dropdown pick.
     */
    private int countryId;
    /**
     * Ticket of the last code sent through either dialog; bindOrVerifyTel sends it as sms_ticket,
     * and reset clears it so the new number needs its own code.
     */
    private SmsData smsData;
    private TextView mBindExplainTv;
    private ScrollView mBindExplainSv;
    private TextView mTitleTv;
    // 0为绑定手机，1为旧手机解绑前验证，2为仅验证手机
    private int mCurrentType = 0;
    /**
     * Copy of the starting mode that stays 1 after a passed old-phone check sets mCurrentType to
     * 0, so later code still picks send type 3 and the change_bind_tel tracking names.
     */
    private int mFromType = 0;
    private String tel;
    /**
     * Code that passed the old-phone check; once set, every later request sends it as
     * current_sms_code.
     */
    private String currentSmsCode = "";
    /**
     * Country of the number on file, copied into countryId in verify modes; it is 0 if the extra
     * is missing.
     */
    private int lastCountryId = -1;
    /**
     * Shown in the locked number field in verify modes, while the raw tel is what the code dialogs
     * receive.
     */
    private String telDisplayName = "";
    private String countryCode = "";
    /**
     * Defaults to "2"; with "1" and a bind that started in mode 0, a successful bind opens the
     * after-login success page instead of the binding page.
     */
    private String mBindFrom = "2"; //绑定来源 1:从登陆
    /**
     * Ticket from the old-phone verification. sendTelCode passes it to the send-code dialog after
     * the switch to bind mode; it is empty until then.
     */
    private String currentSmsTicket = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_infor_bind_tel"));
        // initData must run first because initView reads the mode, number and country it stores,
        // and initEvent needs the views that initView finds.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            //0为绑定手机 1为旧手机解绑
            mCurrentType = intent.getIntExtra("bindType", 0);
            mFromType = mCurrentType;
            tel = intent.getStringExtra("tel");
            telDisplayName = intent.getStringExtra("display_name");
            countryCode = intent.getStringExtra("country_code");
            lastCountryId = intent.getIntExtra("country_id", 0);
            // An empty or missing bindFrom extra keeps the default.
            if (!TextUtils.isEmpty(intent.getStringExtra("bindFrom")))
                mBindFrom = intent.getStringExtra("bindFrom");
        }
    }

    private void initView() {
        mTelSuffixTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_tel_suffix"));
        mBindExplainTv = findViewById(ResourceUtil.getId(this, "gs_id_tel_explain"));
        mBindExplainSv = findViewById(ResourceUtil.getId(this, "gs_id_sv_explain"));
        mTitleTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_user_infor_bind_tel"));
        captchaTextView = findViewById(ResourceUtil.getId(this, "gs_id_ct_captcha_gain"));
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_bt_next"));
        mEtTel = findViewById(ResourceUtil.getId(this, "gs_id_et_tel"));
        captchaEt = findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        rootView = findViewById(ResourceUtil.getId(this, "gs_id_root_view"));
        eTelPop = findViewById(ResourceUtil.getId(this, "gs_id_gs_dropdown_view"));
        mTelSuffixLl = findViewById(ResourceUtil.getId(mContext, "gs_id_input_tel_ll"));
        updateUI();
        mTitleTv.setText(ResourceUtil.getStringId(this, "gs_string_bind_phone"));
        nextBt.setText(ResourceUtil.getStringId(this, "gs_string_bind_email_btn_bind"));
        mBindExplainTv.setVisibility(View.GONE);
        mBindExplainSv.setVisibility(View.GONE);
        mTelSendTelCodeTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_send_tel_code"));
        // Without country list data the dropdown stays empty, the suffix keeps its layout text and
        // countryId stays 0 until a verify mode sets it.
        if (GameModel.countryListData != null) {
            if (GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0) {
                eTelPop.setData(GameModel.countryListData.getCountryList());
            }
            if (GameModel.countryListData.getDefaultCountry() != null) {
                mTelSuffixTv.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
                countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
                if (null != mTelSendTelCodeTv) {
                    mTelSendTelCodeTv.displayAccordingToCountryCode(GameModel.countryListData.getDefaultCountry().getCountryCode());
                }
            }
        }
        // Verify modes lock the number and country to the values on file and override the default
        // country set just above.
        if (mCurrentType == 1 || mCurrentType == 2) {
            mTelSuffixLl.setEnabled(false);
            mEtTel.setEnabled(false);
            mEtTel.setText(telDisplayName);
            mEtTel.setTextColor(ResourceUtil.getColor(this, ResourceUtil.getColorId(this, "gs_color_9499A0")));
            mTelSuffixTv.setText(countryCode);
            captchaEt.requestFocus();
            mTitleTv.setText(ResourceUtil.getStringId(this, "gs_string_verify_identity"));
            nextBt.setText(ResourceUtil.getStringId(this, "gs_string_next_step"));
            mBindExplainTv.setVisibility(View.VISIBLE);
            mBindExplainSv.setVisibility(View.VISIBLE);
            countryId = lastCountryId;
            if (null != mTelSendTelCodeTv) {
                // Mode 1 hides the send-code view, which leaves the captcha view as its only way
                // to ask for a code; mode 2 shows it for the parsed country_code.
                if (mCurrentType == 1) {
                    mTelSendTelCodeTv.setVisibility(View.GONE);
                } else {
                    try {
                        mTelSendTelCodeTv.displayAccordingToCountryCode(Integer.parseInt(countryCode));
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            // 埋点：绑定手机页
            OperationsTrackDataApi.pageViewEvent("bind_tel", "0",
                    OperationsTrackDataApi.createStringHashMap("bindfrom", mBindFrom), null);
        }
    }

    private void updateUI() {
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextBt);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtTel);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(captchaEt);
    }

    private void initEvent() {
        mTelSuffixLl.setOnClickListener(this);
        // Both code buttons and the next button read mCurrentType when tapped, so after a passed
        // mode-1 check they act as the bind flow.
        captchaTextView.setOnClickListener(v -> sendCaptcha());

        rootView.setOnClickListener(this);

        // Passing null makes bindOrVerifyTel use the code typed into captchaEt.
        nextBt.setOnClickListener(v -> bindOrVerifyTel(null));

        eTelPop.setListItemSelectListener(gsComCountryData -> {
            eTelPop.setVisibility(View.GONE);
            if (gsComCountryData != null) {
                mTelSuffixTv.setText(gsComCountryData.getCountryCodeWithString());
                countryId = gsComCountryData.getCountryId();
                if (null != mTelSendTelCodeTv) {
                    // This tests mFromType, not mCurrentType, so after a change-phone check the
                    // send-code view stays hidden even for the new number.
                    if (mFromType == 1) mTelSendTelCodeTv.setVisibility(View.GONE);
                    else
                        mTelSendTelCodeTv.displayAccordingToCountryCode(gsComCountryData.getCountryCode());
                }
            }
        });
        if (null != mTelSendTelCodeTv) mTelSendTelCodeTv.setOnClickListener(v -> sendTelCode());
    }

    /**
     * In bind mode the typed number must pass CommonUtils.checkMainLandPhone, whereas sendCaptcha
     * only rejects an empty number. If the dialog returns both a ticket and a code, the ticket
     * goes into smsData and bindOrVerifyTel runs at once with that code. A null bundle, or one
     * missing either value, does nothing.
     */
    private void sendTelCode() {
        String telStr;
        String displayStr;
        String callBackKey;
        int smsType;
        if (mCurrentType == 1) {
            telStr = tel;
            displayStr = telDisplayName;
            callBackKey = "user_bind_verify_exchange";
            smsType = 2;
        } else if (mCurrentType == 2) {
            telStr = tel;
            displayStr = telDisplayName;
            callBackKey = "user_bind_verify_only";
            smsType = 9;
        } else {
            telStr = mEtTel.getText().toString();
            if (!CommonUtils.checkMainLandPhone(telStr)) {
                ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
                return;
            }
            callBackKey = "user_bind_bind";
            // For example, a bind reached from a mode-1 check has mFromType 1 and sends type 3,
            // while a plain bind sends 1.
            smsType = mFromType == 1 ? 3 : 1;
            displayStr = telStr;
        }

        // currentSmsTicket stays empty unless a mode-1 check has already passed on this screen.
        TelVerifySndCodeService.INSTANCE.showTelVerifySndCodeDialog(this, smsType, String.valueOf(countryId), telStr, displayStr, currentSmsTicket, callBackKey, bundle -> {
            if (bundle != null) {
                String smsTicket = bundle.getString("sms_ticket", "");
                String smsCode = bundle.getString("sms_code", "");
                if (!TextUtils.isEmpty(smsTicket) && !TextUtils.isEmpty(smsCode)) {
                    smsData = new SmsData();
                    smsData.smsTicket = smsTicket;
                    bindOrVerifyTel(smsCode);
                }
            }
        });
    }

    /**
     * Turns the verify form into the bind form after a mode-1 success: it clears and unlocks the
     * inputs, drops smsData and restores the default country, but keeps currentSmsTicket and
     * currentSmsCode.
     */
    private void reset() {
        mEtTel.setText("");
        captchaEt.setText("");
        mTelSuffixTv.setText("");
        mTelSuffixLl.setEnabled(true);
        mEtTel.setEnabled(true);
        mEtTel.setTextColor(ResourceUtil.getColor(this, ResourceUtil.getColorId(this, "gs_color_18191C")));
        mEtTel.requestFocus();
        smsData = null;
        captchaTextView.shutdown();
        mTitleTv.setText(ResourceUtil.getStringId(this, "gs_string_bind_phone"));
        nextBt.setText(ResourceUtil.getStringId(this, "gs_string_bind_email_btn_bind"));
        mBindExplainTv.setVisibility(View.GONE);
        mBindExplainSv.setVisibility(View.GONE);
        if (mTelSendTelCodeTv != null) {
            mTelSendTelCodeTv.init();
        }
        // Without default country data the suffix stays blank and countryId keeps the old number's
        // country.
        if (GameModel.countryListData != null && GameModel.countryListData.getDefaultCountry() != null) {
            mTelSuffixTv.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
            countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
        }
        // 埋点：绑定手机页
        OperationsTrackDataApi.pageViewEvent("bind_tel", "0");
    }

    /**
     * 绑定或验证手机
     *
     * @param smsCode String
     */
    private void bindOrVerifyTel(String smsCode) {
        String url;
        // In verify modes the field is filled from display_name, so there this check fails only
        // when that extra was empty or missing.
        if (TextUtils.isEmpty(mEtTel.getText().toString())) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        // A code passed in from the send-code dialog is used as given; otherwise the typed code is
        // required.
        if (TextUtils.isEmpty(smsCode)) {
            smsCode = captchaEt.getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
                return;
            }
        }

        // A copy is needed because smsCode is reassigned above and so cannot be captured by the
        // callback, whereas smsTicket is captured as read now.
        final String finalSmsCode = smsCode;
        // Without a ticket from sendCaptcha or sendTelCode, an empty sms_ticket is sent.
        String smsTicket = smsData != null ? smsData.smsTicket : "";
        if (mCurrentType == 1 || mCurrentType == 2) {
            url = "/gapi/client/passport/sms.verify";
        } else {
            url = "/gapi/client/passport/sms.bind";
            // 埋点：绑定手机页-点击下一步
            OperationsTrackDataApi.clickEvent("bind_tel", "bind",
                    OperationsTrackDataApi.createStringHashMap("bindfrom", mBindFrom), null);
        }
        Map<String, String> params = new HashMap<>();
        params.put("sms_ticket", smsTicket); //验证码通行证
        params.put("sms_code", finalSmsCode);
        if (!TextUtils.isEmpty(currentSmsCode)) params.put("current_sms_code", currentSmsCode);
        User user = UserModel.getInstance().getUser();
        // access_key is sent only while a user is logged in.
        if (user != null) {
            params.put("access_key", user.getAccessKey());
        }
        NetworkUtil.execute(Host.loginHost, url, params, new SimpleHttpCallback<Object>(Object.class, this) {

            @Override
            public void onRequestSuccess(Object content) {
                // These branches read mCurrentType when the response arrives, not when the request
                // was sent.
                if (mCurrentType == 1) {
                    // Setting mode 0 before reset makes the next request go to sms.bind with
                    // current_sms_code, and gives the send-code dialog this ticket.
                    mCurrentType = 0;
                    currentSmsTicket = smsTicket;
                    currentSmsCode = finalSmsCode;
                    reset();
                    ToastUtils.showToast(ResourceUtil.getString(mContext, "gs_string_bind_phone_success"));
                    // 埋点：验证解绑手机页-验证接口
                    TrackUserBindInforUtil.trackResultBindInfor("change_verify_tel", true, 0, "");
                } else if (mCurrentType == 2) {
                    // A verify-only check leaves this screen as it is and opens the binding page.
                    Router.getInstance().build("/userInforBind/UserInformationBindingActivity")
                            .navigation();
                    // 埋点：验证手机页-验证接口
                    TrackUserBindInforUtil.trackResultBindInfor("verify_tel", true, 0, "");
                    //埋点：绑定页-弹窗信息
                    OperationsTrackDataApi.apiEvent("bind_info_page", "toast",
                            OperationsTrackDataApi.createStringHashMap("method", "2", "button", "3", "result", "1"));
                } else {
                    // Only a bind that started in mode 0 with bindFrom "1" takes this path, and it
                    // returns before the success toast, the navigation and the result tracking.
                    if (mBindFrom.equals("1") && mFromType == 0) {
                        //打开绑定成功页，手机框
                        RouterProxy.getInstance().build("/userInforBind/UserInformationAfterLoginBindSuccessActivity")
                                .withString("bindSuccessFrom", "2")
                                .navigation();
                        return;
                    }
                    ToastUtils.showToast(ResourceUtil.getString(mContext, "gs_string_binding_success"));
                    Router.getInstance().build("/userInforBind/UserInformationBindingActivity")
                            .navigation();
                    // 埋点：绑定手机结果
                    TrackUserBindInforUtil.trackResultBindInfor((mFromType == 1 ? "change_bind_tel" : "bind_tel"), true, 0, "");
                    OperationsTrackDataApi.apiEvent("bind_info_page", "toast",
                            OperationsTrackDataApi.createStringHashMap("method", "2", "button", mFromType == 1 ? "2" : "1", "result", "1"));
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> additional) {
                // The server message is shown and the result is tracked by mode; the mode, inputs
                // and smsData stay as they were, so the user can retry.
                ToastUtils.showToast(message);
                if (mCurrentType == 2) {
                    //验证手机-验证接口
                    TrackUserBindInforUtil.trackResultBindInfor("verify_tel", false, code, message);
                    OperationsTrackDataApi.apiEvent("bind_info_page", "toast",
                            OperationsTrackDataApi.createStringHashMap("method", "2", "button", "3", "result", "2"));
                } else if (mCurrentType == 1) {
                    //手机解绑-验证接口
                    TrackUserBindInforUtil.trackResultBindInfor("change_verify_tel", false, code, message);
                } else {
                    TrackUserBindInforUtil.trackResultBindInfor((mFromType == 1 ? "change_bind_tel" : "bind_tel"), false, code, message);
                    OperationsTrackDataApi.apiEvent("bind_info_page", "toast",
                            OperationsTrackDataApi.createStringHashMap("method", "2", "button", mFromType == 1 ? "2" : "1", "result", "2"));
                }
            }
        });

    }

    /**
     * Closes the screen without sending anything.
     */
    public void back(View view) {
        finish();
    }

    /**
     * 发送手机验证码
     */
    private void sendCaptcha() {
        String tel;
        int sendCodeType;
        if (mCurrentType == 1) {
            tel = this.tel;
            sendCodeType = 2;
        } else if (mCurrentType == 2) {
            tel = this.tel;
            sendCodeType = 9;
        } else {
            tel = mEtTel.getText().toString();
            if (TextUtils.isEmpty(tel)) {
                ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
                return;
            } else if (mFromType == 1) {
                sendCodeType = 3;
            } else {
                sendCodeType = 1;
                // 埋点：绑定手机页-点击验证码
                OperationsTrackDataApi.clickEvent("bind_tel", "verification_code",
                        OperationsTrackDataApi.createStringHashMap("bindfrom", mBindFrom), null);
            }
        }
        LoginService.INSTANCE.showTelCaptchaCodeDialog(sendCodeType, UserInformationBindTelActivity.this, captchaTextView, tel, String.valueOf(countryId), s -> smsData = s);
    }

    @Override
    public void onClick(View v) {
        // A disabled mTelSuffixLl gets no taps, so in verify modes the dropdown stays closed until
        // reset enables the row again.
        if (v.equals(mTelSuffixLl)) {
            if (null != eTelPop) {
                if (eTelPop.getVisibility() == View.VISIBLE) {
                    eTelPop.setVisibility(View.GONE);
                } else eTelPop.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(rootView)) {
            // A tap on the background closes an open dropdown.
            if (null != eTelPop) eTelPop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callbacks registered under the keys passed in sendTelCode.
        GlobalCallbackManager.getInstance().removeCallback("user_bind_bind");
        GlobalCallbackManager.getInstance().removeCallback("user_bind_verify_exchange");
        GlobalCallbackManager.getInstance().removeCallback("user_bind_verify_only");
    }
}
