/*
 * Drives a sign-in screen that offers two forms: account-and-password login and phone-number login
 * with an SMS code. onCreate runs initView before initEvent, which matters because the saved
 * credentials are written into the fields before the username watcher exists; once it exists,
 * every username edit clears the password. The username watcher builds email-suffix suggestions
 * from the SDK config and shows them in a dropdown; onItemSelect writes the chosen suffix back.
 * Both login paths post to the login host, store the returned User through UserModel, and then run
 * the agreement check. Result code 800011 opens a revoke dialog whose confirm callback restores
 * the account, and 200007 on the password path retries through reCAPTCHA.
 */
package com.gs.android.accountloginlib.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.accountloginlib.tel.TelCaptchaManager;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.service.TelVerifySndCodeService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSDrowdownWindow;
import com.gs.android.base.widget.GSRecycleDropDownWindow;
import com.gs.android.base.widget.GSSendTelCodeMessageText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailLoginActivity extends BaseActivity implements View.OnClickListener,
        BSRevokeRoleDialog.DeleteRoleConfirmListener, GSDrowdownWindow.ListItemSelectListener {
    /**
     * Only onClick reads this, for the dropdown arrow; when it is null or empty, the arrow just
     * shows the dropdown with whatever data it already holds.
     */
    private List<String> historyAccounts;
    private ImageView gsIdEtUsernameDropdown;
    private EditText gsIdEtUsername;
    private EditText gsIdEtPwd;
    private LoginTask loginTask;
    private ImageView gsIdEtUsernameClear;
    private View gsIdEtPwdClear;
    /**
     * Suggestion dropdown for the username field. initView sets it to null on the 9966 platform,
     * and every later use checks for null, so on that platform no suggestions appear.
     */
    private GSDrowdownWindow gsDrowdownWindow;
    /**
     * Minimum gap, in milliseconds, between two password-login submissions that carry no reCAPTCHA
     * ticket.
     */
    private static final long DEFAULT_TIME = 3000L;
    /**
     * Time of the last accepted submission, in epoch milliseconds. It is updated before the fields
     * are validated, so a submit with an empty field still starts the 3000 ms window.
     */
    private long lastTime = 0;
    /**
     * Stays -1 until a login request fails: the password path sets it to 0 and the phone path to
     * 6. onRevokeRoleConfirm reads it to choose the login type and the tracking label.
     */
    private int currentLoginType = -1;
    private CheckBox gsIdRembPwd;
    private EditText mEtTel;
    private TextView gsIdFindPwd;
    private TextView gsEmailLogin;
    private TextView gsTelLogin;
    private FrameLayout gsEmailFlLogin;
    private FrameLayout gsTelFlLogin;
    private GSRecycleDropDownWindow gsTelDrowdownWindow;
    private GSSendTelCodeMessageText mTelSendTelCodeTv;
    private TextView mTvTelStuff;
    private LinearLayout mLlTelStuff;
    private Button mRegistOrBind;
    /**
     * Country chosen for phone login. It comes from the default country or from the country
     * dropdown, and stays 0 if neither supplies one; it is sent as a string to the code-sending
     * dialogs.
     */
    private int countryId;
    private CaptchaTextView captchaTextView;
    private EditText mEtCaptcha;
    /**
     * Holds the SMS ticket from whichever code flow ran last (the captcha dialog or the verify
     * dialog); telLogin sends its ticket, or an empty string while it is null.
     */
    private SmsData smsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout, then wires the views. initView must run before initEvent, because
        // initEvent reads captchaTextView and installs the watchers that would wipe the restored
        // password.
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_login"));
        initView();
        initEvent();
        TrackDataApi.pageViewEvent("login_account", "login_account");
    }

    /**
     * Looks up every view by resource name and applies the feature-flag styles. It restores any
     * saved username and password, fills the country selector and prepares the phone form.
     */
    private void initView() {
        gsIdEtUsername = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username"));
        // On the 8877 platform the username field gets a platform-specific hint instead of the
        // layout default.
        if (GameModel.getCurrentPlatform().is8877PlatForm()) {
            gsIdEtUsername.setHint(ResourceUtil.getStringId(this, "gs_string_input_xm_account"));
        }
        gsDrowdownWindow = findViewById(ResourceUtil.getId(mContext, "gs_id_gs_dropdown_view"));
        gsIdFindPwd = findViewById(ResourceUtil.getId(mContext, "gs_id_find_pwd"));
        gsIdEtPwd = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd"));
        Button gsIdBtLogin = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_login"));
        Button gsIdBtRegister = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_register"));


        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(gsIdBtLogin);
        FeatureFlagsManager.getInstance().updateNegativeButtonStyle(gsIdBtRegister);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtUsername);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtPwd);

        gsIdEtUsernameClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_clear"));
        gsIdEtUsernameClear.setVisibility(View.GONE);
        gsIdEtUsernameDropdown = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_dropdown"));
        gsIdEtUsernameDropdown.setOnClickListener(this);
        gsIdEtPwdClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd_clear"));
        gsIdRembPwd = findViewById(ResourceUtil.getId(mContext, "gs_id_remb_pwd"));
        FeatureFlagsManager.getInstance().updateCheckBox(gsIdRembPwd);
        gsIdEtUsernameClear.setOnClickListener(this);
        gsIdEtPwdClear.setOnClickListener(this);

        // The listener is attached before the platform check below can null the field, so it stays
        // registered on the view even on the 9966 platform.
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setListItemSelectListener(this);
        }

        SimpleDataModel simpleDataModel = new SimpleDataModel(this);
        // The history-dropdown arrow starts hidden; nothing in this class makes it visible again.
        this.gsIdEtUsernameDropdown.setVisibility(View.GONE);
        this.gsIdEtUsernameClear.setImageResource(ResourceUtil.getDrawableId(mContext, "gs_close"));
        this.gsIdFindPwd.setText(ResourceUtil.getStringId(this, "gs_string_forget_pwd"));
        String account = simpleDataModel.getUsername();
        String password = simpleDataModel.getPd();
        // These setText calls happen before initEvent adds the username watcher. If that order
        // flipped, restoring the username would clear the password and uncheck "remember".
        if (!TextUtils.isEmpty(account)) {
            gsIdEtUsername.setText(account);
            gsIdEtUsernameClear.setVisibility(View.VISIBLE);
        }

        // A stored non-empty password means it was saved with "remember" on (see loginSubmit), so
        // the box is checked again here.
        if (!TextUtils.isEmpty(password)) {
            gsIdEtPwd.setText(password);
            gsIdEtPwdClear.setVisibility(View.VISIBLE);
            gsIdRembPwd.setChecked(true);
        }

        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            gsDrowdownWindow = null;
        }


        //for tel login
        initLoginMethodView();
        this.mEtTel = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_et_tel"));
        this.mEtCaptcha = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_et_captcha"));
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtTel);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtCaptcha);

        mLlTelStuff = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_input_tel_ll"));
        mTvTelStuff = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_tv_tel_suffix"));
        mTelSendTelCodeTv = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_tv_send_tel_code"));
        // If no country list is loaded, the dropdown stays empty, the prefix label keeps its
        // layout text and countryId stays 0.
        if (GameModel.countryListData != null) {
            if (GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0) {
                gsTelDrowdownWindow.setData(GameModel.countryListData.getCountryList());
            }
            if (GameModel.countryListData.getDefaultCountry() != null) {
                mTvTelStuff.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
                this.countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
                if (mTelSendTelCodeTv != null) {
                    // Lets the send-code control adapt to the default country's code; a selection
                    // in the country dropdown repeats this.
                    mTelSendTelCodeTv.displayAccordingToCountryCode(GameModel.countryListData.getDefaultCountry().getCountryCode());
                }
            }
        }
        // Tapping the country-prefix row toggles the country dropdown open or closed.
        mLlTelStuff.setOnClickListener((view) -> {
            if (gsTelDrowdownWindow.getVisibility() == View.VISIBLE) {
                gsTelDrowdownWindow.setVisibility(View.GONE);
            } else {
                gsTelDrowdownWindow.setVisibility(View.VISIBLE);
            }
        });

        captchaTextView = findViewById(ResourceUtil.getId(mContext, "gs_id_ct_captcha_gain"));
    }


    /**
     * Wires the two login tabs, the country dropdown and the phone-login button. It ends by
     * clicking the email tab, so the account form is shown first.
     */
    private void initLoginMethodView() {
        this.gsEmailLogin = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_tv_email_login"));
        this.gsTelLogin = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_tv_tel_login"));
        this.gsEmailFlLogin = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_fl_email_login"));
        this.gsTelFlLogin = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_fl_tel_login"));
        mRegistOrBind = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_bt_bind"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mRegistOrBind);
        gsTelDrowdownWindow = this.findViewById(ResourceUtil.getId(this.mContext, "gs_id_gs_tel_dropdown_view"));
        // When a country is picked, the dropdown closes, the prefix label and countryId are
        // updated, and the send-code control is told the new country code; a null pick only closes
        // the dropdown.
        gsTelDrowdownWindow.setListItemSelectListener((data) -> {
            gsTelDrowdownWindow.setVisibility(View.GONE);
            if (data != null) {
                mTvTelStuff.setText(data.getCountryCodeWithString());
                countryId = data.getCountryId();
                if (mTelSendTelCodeTv != null) {
                    mTelSendTelCodeTv.displayAccordingToCountryCode(data.getCountryCode());
                }
            }
        });
        gsEmailLogin.setOnClickListener((view) -> {
            showEmailLogin(view);
        });

        // Both tabs share one handler, and showEmailLogin picks the branch by comparing the
        // clicked view.
        gsTelLogin.setOnClickListener((view) -> {
            showEmailLogin(view);
        });

        // Runs after the click listener is set, so the email branch of showEmailLogin executes:
        // the account form is shown and its page-view tracking fires when the screen opens.
        gsEmailLogin.performClick();

        mRegistOrBind.setOnClickListener((v) -> {
            // A null argument makes telLogin read the code from the captcha field rather than from
            // a dialog result.
            telLogin(null);
        });

    }

    /**
     * Switches between the account form and the phone form based on which tab was clicked. The
     * active tab is bold in one colour and the other tab is normal weight in a second colour. Both
     * dropdowns are closed, and each branch sends its own account-type and page-view tracking
     * values.
     */
    private void showEmailLogin(View view) {

        int colorValue = ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_9499A0"));
        int colorNormal = ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_18191C"));
        if (view.equals(gsEmailLogin)) {//邮箱登录
            this.gsTelFlLogin.setVisibility(View.GONE);
            this.gsEmailFlLogin.setVisibility(View.VISIBLE);
            this.gsTelLogin.setTextColor(colorValue);
            this.gsEmailLogin.setTextColor(colorNormal);
            this.gsTelLogin.setTypeface(null, Typeface.NORMAL);
            this.gsEmailLogin.setTypeface(null, Typeface.BOLD);
            gsTelDrowdownWindow.setVisibility(View.GONE);
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.GONE);
            }
            TrackDataApi.chooseAccountType("6");
            OperationsTrackDataApi.chooseAccountType("3");
            OperationsTrackDataApi.pageViewEvent("classic_login", "0", OperationsTrackDataApi.createStringHashMap("method", "1"), OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        } else if (view.equals(gsTelLogin)) {//手机登录
            this.gsTelFlLogin.setVisibility(View.VISIBLE);
            this.gsEmailFlLogin.setVisibility(View.GONE);
            this.gsEmailLogin.setTextColor(colorValue);
            this.gsTelLogin.setTextColor(colorNormal);
            this.gsEmailLogin.setTypeface(null, Typeface.NORMAL);
            this.gsTelLogin.setTypeface(null, Typeface.BOLD);
            gsTelDrowdownWindow.setVisibility(View.GONE);
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.GONE);
            }
            TrackDataApi.chooseAccountType("8");
            OperationsTrackDataApi.chooseAccountType("5");
            OperationsTrackDataApi.pageViewEvent("classic_login", "0", OperationsTrackDataApi.createStringHashMap("method", "2"), OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        }
    }

    /**
     * Installs the input listeners: username suggestions, clear-button visibility and the two
     * code-sending buttons.
     */
    private void initEvent() {
        // Shared across keystrokes and cleared at the start of every non-empty change, so it holds
        // only the suggestions for the current text.
        List<String> emailSuffixList = new ArrayList<>();
        gsIdEtUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing "next" on the keyboard hides the clear button and the suggestion
                // dropdown; returning false leaves the default focus move to the system.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    if (gsDrowdownWindow != null) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        gsIdEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the username clears the password and unchecks "remember", so a
                // stored password is never submitted with a different account. onItemSelect also
                // passes through here, because it calls setText.
                String value = gsIdEtUsername.getText().toString();
                String suffix = "";
                gsIdEtPwd.setText("");
                gsIdRembPwd.setChecked(false);
                if (value.length() > 0) {
                    emailSuffixList.clear();
                    String prefix = value;
                    // Splits at the first "@". For "player@ex", prefix is "player" and suffix is
                    // "@ex", and each configured suffix containing "@ex" (for example
                    // "@example.com") is kept.
                    if (value.contains("@")) {
                        prefix = value.substring(0, value.indexOf("@"));
                        suffix = value.substring(value.indexOf("@"));
                        if (GameModel.sdkConfig != null) {
                            for (String email : GameModel.sdkConfig.getConfigEmailList()) {
                                if (email.contains(suffix)) {
                                    emailSuffixList.add(email);
                                }
                            }
                        }
                    }
                    // Shortens long prefixes for display only. For "abcdefghij" (10 characters)
                    // the dropdown shows "abcdefgh...", while the field keeps the full text.
                    if (prefix.length() > 8) {
                        prefix = prefix.substring(0, 8) + "...";
                    }
                    // There is an "@" but no configured suffix matches it, so nothing is
                    // suggested.
                    if (emailSuffixList.size() == 0 && value.contains("@")) {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setVisibility(View.GONE);
                        }
                    } else if (emailSuffixList.size() == 0 && !value.contains("@")) {
                        if (GameModel.sdkConfig != null) {
                            emailSuffixList.addAll(GameModel.sdkConfig.getConfigEmailList());
                        }
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setData(prefix, emailSuffixList);
                            gsDrowdownWindow.setVisibility(View.VISIBLE);
                        }
                    } else if (emailSuffixList.size() == 1 && emailSuffixList.get(0).equals(suffix)) {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setVisibility(View.GONE);
                        }
                    } else {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setData(prefix, emailSuffixList);
                            gsDrowdownWindow.setVisibility(View.VISIBLE);
                        }
                    }
                    gsIdEtUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    if (gsDrowdownWindow != null) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gsIdEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the password clear button only while the field has text, including text
                // restored in initView.
                if (gsIdEtPwd.getText().length() > 0) {
                    gsIdEtPwdClear.setVisibility(View.VISIBLE);
                } else {
                    gsIdEtPwdClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.captchaTextView.setOnClickListener((v) -> {
            sendCaptcha();
        });

        // The layout may lack the send-code view, so it is null-checked here as in initView.
        if (this.mTelSendTelCodeTv != null) {
            this.mTelSendTelCodeTv.setOnClickListener((v) -> {
                sendTelCode();
            });
        }
    }

    /**
     * Validates the number and opens the verify dialog. When the dialog returns both a ticket and
     * a code, it stores the ticket and logs in straight away with that code, skipping the captcha
     * field.
     */
    private void sendTelCode() {
        String telNum = this.mEtTel.getText().toString();
        // Uses the mainland-phone check whatever country is selected; a failed check shows the
        // "input telephone" toast and sends nothing.
        if (!CommonUtils.checkMainLandPhone(telNum)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        // The key "login_old_tel_login" is the one onDestroy removes from GlobalCallbackManager,
        // so the two must stay the same.
        TelVerifySndCodeService.INSTANCE.showTelVerifySndCodeDialog(this, 0, String.valueOf(this.countryId), telNum, telNum, "login_old_tel_login", (bundleResultData) -> {
            if (bundleResultData != null) {
                String smsTicket = bundleResultData.getString("sms_ticket", "");
                String smsCode = bundleResultData.getString("sms_code", "");
                if (!TextUtils.isEmpty(smsTicket) && !TextUtils.isEmpty(smsCode)) {
                    this.smsData = new SmsData();
                    this.smsData.smsTicket = smsTicket;
                    this.telLogin(smsCode);
                }
            }
        });
    }

    /**
     * Tapping the background closes both dropdowns; each is null-checked because the account one
     * can be null.
     */
    public void rootClicked(View view) {
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }
        if (gsTelDrowdownWindow != null) {
            gsTelDrowdownWindow.setVisibility(View.GONE);
        }
    }


    public void back(View view) {
        TrackDataApi.clickEvent("login_account", "return");
        finish();
    }

    @Override
    public void onBackPressed() {
        // The tracking event is sent after the super call, which starts finishing the activity.
        super.onBackPressed();
        TrackDataApi.clickEvent("login_account", "return");
    }

    /**
     * Navigates by route path to the registration screen; any Throwable from the router is printed
     * and swallowed, so a missing route leaves the user on this screen.
     */
    public void register(View view) {
        try {
            TrackDataApi.clickEvent("login_account", "register");
            OperationsTrackDataApi.clickEventWithLogin("classic_login", "register");
            Router.getInstance().build("/emailRegistration/EmailRegistrationActivity").navigation();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void forgetPwd(View view) {
        try {
            TrackDataApi.clickEvent("login_account", "pwd");
            OperationsTrackDataApi.clickEventWithLogin("classic_login", "forget_pwd");
            Router.getInstance().build("/forgetPwd/ForgetPwdActivity").navigation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the login button. It records the "remember" state ("1" checked, "2" not) in
     * tracking, then submits with no reCAPTCHA ticket.
     */
    public void loginSubmit(final View view) {
        String chooseNameValue = gsIdRembPwd.isChecked() ? "1" : "2";
        OperationsTrackDataApi.clickEvent("classic_login", "login", OperationsTrackDataApi.createStringHashMap("method", "1", "checked_save", chooseNameValue), OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        loginSubmit(view, null);
    }

    /**
     * Submits account and password through LoginTask. A call with a ticket skips the throttle, so
     * the reCAPTCHA retry is never dropped. Without a ticket, a tap at 12000 ms after one accepted
     * at 10000 ms gives 2000, which is not above 3000, so it is ignored.
     */
    public void loginSubmit(final View view, String recaptchaTicket) {
        long currentTime = System.currentTimeMillis();
        if (recaptchaTicket != null || currentTime - lastTime > DEFAULT_TIME) {
            lastTime = currentTime;
            String account = gsIdEtUsername.getText().toString();
            String password = gsIdEtPwd.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToast(GameModel.getCurrentPlatform().getLoginTip(this));
                return;
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
                return;
            } else {
                // The ticket is passed as given, including null on the first attempt.
                new LoginTask().execute(account, password, recaptchaTicket, new SimpleHttpCallback<User>(User.class, this, true) {
                    @Override
                    public void onRequestSuccess(User data) {
                        // A response counts as a login only if it has a non-empty uid. Otherwise
                        // it is reported as error 30000 "data_error".
                        if (data != null && !TextUtils.isEmpty(data.getUid())) {
                            data.setLoginType(0);
                            // The account is always saved. The password is saved only when
                            // "remember" is checked; otherwise an empty string overwrites any
                            // earlier stored password.
                            if (gsIdRembPwd.isChecked()) {
                                saveAccount(EmailLoginActivity.this, account, password);
                            } else {
                                saveAccount(EmailLoginActivity.this, account, "");
                            }
                            TrackDataApi.loginResult("6", true, 0, "");
                            UserModel.getInstance().saveUser(data);
                            //check agreement version
                            AgreementTask.check(EmailLoginActivity.this, false, false);
                        } else {
                            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                            TrackDataApi.loginResult("6", false, 30000, "data_error");
                        }
                    }

                    @Override
                    public void onRequestFailed(int resultCode, String msg, Map<String, Object> data) {
                        // Marks the failure as coming from the password path, so a later revoke
                        // confirm restores with login type 0 and tracks label "6".
                        currentLoginType = 0;
                        CollectionApi.login(false, currentLoginType, false, resultCode, msg);
                        // For result code 800011, a uid and an access_key in the response data are
                        // both required before the revoke dialog is offered. A missing id_token,
                        // or one that is not a string, becomes an empty string.
                        if (resultCode == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
                            String uid = (String) data.get("uid");
                            String accessKey = (String) data.get("access_key");
                            String idToken = data.get("id_token") instanceof String ? (String) data.get("id_token") : "";
                            // Stops before creating the dialog if the activity is already
                            // finishing.
                            if (isFinishing()) {
                                return;
                            }
                            //notice user a dialog to ask his decision
                            BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(EmailLoginActivity.this, true, uid, accessKey, idToken);
                            dialog.setConfirmListener(EmailLoginActivity.this);
                            dialog.show();
                        } else if (resultCode == 200007 && data != null) {
                            // For result code 200007, the response data is handed to
                            // RecaptchaManager. On success, loginSubmit is called again with the
                            // token, which bypasses the 3000 ms throttle.
                            RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                                @Override
                                public void onSuccess(String value) {
                                    loginSubmit(view, value);
                                }

                                @Override
                                public void onFail() {
                                    TrackDataApi.loginResult("6", false, 11000, "");
                                }
                            });
                        } else {
                            TrackDataApi.loginResult("6", false, resultCode, msg);
                            ToastUtils.showToast(msg);
                        }
                    }
                });
            }
        }
    }


    /**
     * Called when the user confirms the revoke dialog. It posts the uid and access key to the
     * restore endpoint and, on success, saves the restored user with the dialog's access key and
     * id token copied onto it. It then closes all activities and routes to the welcome screen.
     */
    @Override
    public void onRevokeRoleConfirm(String uid, final String accessKey, String idToken) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", ParamsBuilder.builder()
                .newParam("access_key", accessKey).newParam("uid", uid).build(), new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User data) {
                if (data != null && !TextUtils.isEmpty(data.getUid())) {
                    // currentLoginType was set by whichever login path failed with 800011, so the
                    // same restore code serves both paths: type 0 with label "6", or type 6 with
                    // label "8".
                    data.setLoginType(currentLoginType);
                    TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", true, 0, "");
                    data.setAccessKey(accessKey);
                    data.setIdToken(idToken);
                    UserModel.getInstance().saveUser(data);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(EmailLoginActivity.this, "gs_string_revoke_account_success")));
                    // Finishing all activities before routing means the welcome screen opens on a
                    // cleared stack.
                    finishAll();
                    try {
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                    TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 30000, "restore_user_data_error");
                }
            }

            @Override
            public void onRequestFailed(int resultCode, String msg, Map<String, Object> data) {
                TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 11001, "");
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onRevokeRoleCancel() {
        // Cancelling always reports label "6", even after a phone-login failure.
        TrackDataApi.loginResult("6", false, 11002, "");

    }

    @Override
    public void onClick(View view) {
        // Clearing the username triggers the watcher, which also clears the password and unchecks
        // "remember".
        if (view.equals(gsIdEtUsernameClear)) {
            gsIdEtUsername.setText("");
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.GONE);
            }
        } else if (view.equals(gsIdEtPwdClear)) {
            gsIdEtPwd.setText("");
            gsIdEtPwdClear.setVisibility(View.GONE);
        } else if (view.equals(gsIdEtUsernameDropdown)) {
            // History entries are loaded with an empty prefix, so onItemSelect appends the chosen
            // entry to whatever the field holds.
            if (historyAccounts != null && historyAccounts.size() > 0) {
                if (gsDrowdownWindow != null) {
                    gsDrowdownWindow.setData("", historyAccounts);
                }
            }
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemSelect(String acc) {
        String value = gsIdEtUsername.getText().toString();
        if (value.contains("@")) {
            String prefix = value.substring(0, value.indexOf("@"));
            // This setText goes through the username watcher, so the password is cleared, and the
            // watcher hides the dropdown once the suffix matches exactly.
            gsIdEtUsername.setText(prefix + acc);
        } else {
            gsIdEtUsername.setText(value + acc);
        }
        gsIdEtUsername.setSelection(gsIdEtUsername.getText().toString().length());
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the username and password to SimpleDataModel; initView reads the same values on the
     * next launch.
     */
    public void saveAccount(final Context context, final String account, final String pwd) {
        SimpleDataModel simpleDataModel = new SimpleDataModel(context);
        simpleDataModel.saveUsername(account);
        simpleDataModel.savePd(pwd);

    }


    /**
     * Checks only that the number is non-empty, then opens the captcha-code dialog. The dialog's
     * SmsData replaces smsData, and telLogin sends its ticket together with the code the user
     * types.
     */
    private void sendCaptcha() {
        String telNum = this.mEtTel.getText().toString();
        if (TextUtils.isEmpty(telNum)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        TelCaptchaManager.showTelCaptchaCodeDialog(0, this, captchaTextView, telNum, String.valueOf(this.countryId), (data) -> {
            this.smsData = data;
        });
    }

    /**
     * Logs in with phone number and SMS code. The code comes from the argument when one is given,
     * otherwise from the captcha field, and an empty result stops with a toast. The ticket from
     * smsData is sent as well, and an empty string if none is held.
     */
    private void telLogin(String upSmsCode) {
        OperationsTrackDataApi.clickEvent("classic_login", "login", OperationsTrackDataApi.createStringHashMap("method", "2"), OperationsTrackDataApi.TRACK_FROM.LOG_IN);
        String telNum = this.mEtTel.getText().toString();
        if (TextUtils.isEmpty(telNum)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        String smsCode = "";
        if (!TextUtils.isEmpty(upSmsCode)) {
            smsCode = upSmsCode;
        } else {
            smsCode = this.mEtCaptcha.getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
                return;
            }
        }
        String smsTicket = this.smsData != null ? this.smsData.smsTicket : "";
        Map<String, String> params = new HashMap<>();
        params.put("sms_ticket", smsTicket);
        params.put("sms_code", smsCode);
        // The payment voucher is sent only when GameModel has non-empty sign data.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.login", params, new SimpleHttpCallback<User>(User.class, this, true) {


            @Override
            public void onRequestSuccess(User data) {
                if (data != null && !TextUtils.isEmpty(data.getUid())) {
                    // Phone logins are stored with login type 6 and tracking label "8", while the
                    // password path uses 0 and "6".
                    data.setLoginType(6);
                    TrackDataApi.loginResult("8", true, 0, "");
                    UserModel.getInstance().saveUser(data);
                    //check agreement version
                    AgreementTask.check(EmailLoginActivity.this, false, false);
                } else {
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                    TrackDataApi.loginResult("8", false, 30000, "data_error");

                }

            }

            @Override
            public void onRequestFailed(int resultCode, String msg, Map<String, Object> data) {
                // Marks the failure as coming from the phone path, so a revoke confirm restores
                // with login type 6 and tracks label "8".
                currentLoginType = 6;
                CollectionApi.login(false, currentLoginType, false, resultCode, msg);
                // Same revoke-dialog rule as the password path. This path has no 200007 reCAPTCHA
                // branch, so that code falls to the generic toast.
                if (resultCode == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
                    String uid = (String) data.get("uid");
                    String accessKey = (String) data.get("access_key");
                    String idToken = data.get("id_token") instanceof String ? (String) data.get("id_token") : "";
                    if (isFinishing()) {
                        return;
                    }
                    //notice user a dialog to ask his decision
                    BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(EmailLoginActivity.this, true, uid, accessKey, idToken);
                    dialog.setConfirmListener(EmailLoginActivity.this);
                    dialog.show();
                } else {
                    TrackDataApi.loginResult("8", false, resultCode, msg);
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered under the key sendTelCode passes to the verify dialog.
        GlobalCallbackManager.getInstance().removeCallback("login_old_tel_login");
    }
}
