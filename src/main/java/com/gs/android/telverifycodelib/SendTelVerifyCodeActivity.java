/*
 * Runs the page where the user texts a server-issued code to a target number and then confirms
 * that the message was sent. The launch extras supply the ticket, the target number and the code.
 * Tapping go-send opens the SMS app. Tapping already-sent starts a 20-second countdown and a
 * server poll every 2 seconds. Tapping send-again fetches fresh info. The first successful poll
 * reports sms_ticket and sms_code to the global callback under the launch key and closes the page;
 * if the countdown reaches zero first, polling stops and the buttons come back. switchViewStatus
 * toggles the four button views together as one state.
 */
package com.gs.android.telverifycodelib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 发送短信界面
 */
public class SendTelVerifyCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SendTelVerifyCodeActivityTag";
    private ImageView mBackImg;
    private TextView mTargetPhoneMessageTv;
    private TextView mTargetPhoneTv;
    private TextView mGoSendMessageTv;
    private TextView mGoSendMessageIngTv;
    private TextView mMessageAlreadySendTv;
    private TextView mMessageSendAgainTv;
    private TextView mMessageTitleTv;
    private TextView mTelNumberTv; //输入验证码提示语

    /**
     * -1 means no type was passed; the value is sent again on re-verify and logged as the
     * page-view source.
     */
    private int mSmsType = -1;
    /**
     * Identifies this verification on the server; it is sent with every status poll, returned in
     * the success bundle and replaced on each re-verify.
     */
    private String mSmsTicket = "";
    private String mTel;
    private String mCountryId;
    private String mCallBackKey;
    /**
     * Number and message body the user must text; both come from the init info and are replaced on
     * re-verify.
     */
    private String mTargetTel = "";
    private String mTargetSmsCode = "";
    /**
     * Set on the first successful poll, so overlapping responses trigger the callback and finish
     * only once.
     */
    private boolean mHasCalledBack = false;//是否已回调了

    /**
     * Delay in milliseconds between status polls.
     */
    private static final long INTERVAL_TIME = 2000;

    /**
     * Only set from the launch extras; it is sent with re-verify requests.
     */
    private String lastTicket = "";

    private String mTelNumberDisplay; //显示的手机号
    /**
     * Seconds left. Starts at 20, is decremented on the UI thread once a second and is reset to 20
     * when it reaches zero.
     */
    private int count = 20;//发送短信倒计时

    /**
     * Created for each countdown; it ticks once a second and is shut down at zero or in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private static final int toAlreadySentMessageNext = 1; // 已去发短信，显示已发送/重新验证按钮

    private static final int toCheckingTelCodeStatus = 2; // 设置为短信发送中的显示状态

    private static final int toSendMessage = 3; // 显示去发送短信按钮
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Polls the status, then reposts itself every INTERVAL_TIME on the main looper until
     * removeRunnable cancels it. The next poll does not wait for the previous reply, so responses
     * can overlap.
     */
    private final Runnable mTimeCounterRunnable = new Runnable() {
        @Override
        public void run() {
            getVerifyCodeStatus();
            if (mHandler == null) {
                return;
            }
            mHandler.postDelayed(this, INTERVAL_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_tel_verify_code_send"));
        // initData must run before initView, because the views are filled from the fields it
        // reads.
        initData();
        initView();
        initEvents();
        OperationsTrackDataApi.pageViewEvent("mo_sms", "0", OperationsTrackDataApi.createStringHashMap("from", String.valueOf(mSmsType)));
    }

    //初始化数据
    private void initData() {
        // Missing extras leave the field defaults: an empty ticket, target number and code, and
        // smsType -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCallBackKey = bundle.getString(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_CALLBACK_KEY, "");
            mTelNumberDisplay = bundle.getString(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_TEL_NUMBER_DISPLAY, "");
            mSmsType = bundle.getInt(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_SMS_TYPE, -1);
            mCountryId = bundle.getString(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_COUNTRY_ID, "");
            mTel = bundle.getString(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_TEL_NUMBER, "");
            lastTicket = bundle.getString(ITelVerifyCodeConstant.TEL_VERIFY_LAST_TICKET, "");
            // Holds the init reply that the service fetched before opening this page.
            SendVerifyCodeInfoEntity initConfigData = bundle.getParcelable(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_INIT_CONFIG_DATA);
            if (initConfigData != null) {
                mSmsTicket = initConfigData.getSmsTicket();
                mTargetTel = initConfigData.getTargetTel();
                mTargetSmsCode = initConfigData.getSmsCode();
            }
        }
    }

    /**
     * Picks the title from the callback key; an empty or unlisted key leaves the layout's own
     * title.
     */
    private void initTitle(String callBackKey) {
        if (TextUtils.isEmpty(callBackKey)) {
            return;
        }

        switch (callBackKey) {
            case "user_bind_bind":
                if (mMessageTitleTv != null) {
                    mMessageTitleTv.setText(ResourceUtil.getStringId(this, "gs_string_bind_phone"));
                }
                break;
            case "login_new_tel_login":
            case "login_old_tel_login":
                if (mMessageTitleTv != null) {
                    mMessageTitleTv.setText(ResourceUtil.getString(mContext, "gs_string_bind_login_or_regist"));
                }
                break;
            case "login_forget_pwd":
                if (mMessageTitleTv != null) {
                    mMessageTitleTv.setText(ResourceUtil.getString(mContext, "gs_string_title_forget_pwd"));
                }
                break;
            case "user_bind_verify_only":
            case "user_center_set_pwd":
            case "user_bind_verify_exchange":
                if (mMessageTitleTv != null) {
                    mMessageTitleTv.setText(ResourceUtil.getString(mContext, "gs_string_verify_identity"));
                }
                break;

        }

    }

    private void initView() {
        mBackImg = findViewById(ResourceUtil.getId(mContext, "gs_id_verify_code_back"));
        mTargetPhoneMessageTv = findViewById(ResourceUtil.getId(mContext, "gs_id_target_phone_message"));
        mTargetPhoneTv = findViewById(ResourceUtil.getId(mContext, "gs_id_target_phone_number"));
        mGoSendMessageTv = findViewById(ResourceUtil.getId(mContext, "gs_id_go_send_message"));
        mGoSendMessageIngTv = findViewById(ResourceUtil.getId(mContext, "gs_id_message_sending"));
        mMessageAlreadySendTv = findViewById(ResourceUtil.getId(mContext, "gs_id_already_send_message"));
        mMessageSendAgainTv = findViewById(ResourceUtil.getId(mContext, "gs_id_send_message_again"));
        mMessageTitleTv = findViewById(ResourceUtil.getId(mContext, "gs_id_verify_code_title"));
        mTelNumberTv = findViewById(ResourceUtil.getId(mContext, "gs_id_tip_message"));
        // The sending label is dimmed to 40% opacity; initEvents gives it no click listener, so it
        // only shows progress.
        mGoSendMessageIngTv.setAlpha(0.4f);

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mGoSendMessageTv);
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mGoSendMessageIngTv);
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mMessageAlreadySendTv);
        FeatureFlagsManager.getInstance().updateTextViewColor(mTargetPhoneMessageTv);

        mTargetPhoneTv.setText(mTargetTel);
        mTargetPhoneMessageTv.setText(mTargetSmsCode);

        // 判断按钮状态
        switchViewStatus(toSendMessage);

        /// 判断标题
        initTitle(mCallBackKey);
        // The tip's format placeholder takes the display number passed at launch, not mTel.
        String telTip = String.format(getString(ResourceUtil.getStringId(this, "gs_string_send_text_to_sys_title")), mTelNumberDisplay);
        mTelNumberTv.setText(telTip);
    }

    private void initEvents() {
        mBackImg.setOnClickListener(this);
        mGoSendMessageTv.setOnClickListener(this);
        mMessageAlreadySendTv.setOnClickListener(this);
        mMessageSendAgainTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(mBackImg)) {
            OperationsTrackDataApi.clickEvent("mo_sms", "close");
            finish();
        } else if (view.equals(mGoSendMessageTv)) {
            //点击去发短信
            switchViewStatus(toAlreadySentMessageNext);
            // The buttons are switched before the SMS app opens, so a returning user sees
            // already-sent and send-again.
            goSendMessage(mTargetTel, mTargetSmsCode);
            OperationsTrackDataApi.clickEvent("mo_sms", "go_to_send_message");
        } else if (view.equals(mMessageAlreadySendTv)) {
            //点击已经发送短信
            switchViewStatus(toCheckingTelCodeStatus);
            OperationsTrackDataApi.clickEvent("mo_sms", "already_send_message");

            // Starts both the visible countdown and the background status polling.
            startCountDown();
        } else if (view.equals(mMessageSendAgainTv)) {
            //重新获取ticket
            verifyAgain();
            OperationsTrackDataApi.clickEvent("mo_sms", "re_verify_message");
        }
    }

    private void switchViewStatusDelay(final int state) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                switchViewStatus(state);
            }

        }, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OperationsTrackDataApi.clickEvent("mo_sms", "close");
    }

    /**
     * 重新验证
     **/
    private void verifyAgain() {
        // Requests new init info with the launch ticket. On success the new ticket, number and
        // code replace the old ones and the page returns to the go-send state, so the user must
        // text the new code. A failure only shows the server message.
        SendTelVerifyCodeServiceImpl sendTelVerifyCodeService = new SendTelVerifyCodeServiceImpl();
        sendTelVerifyCodeService.getVerifyCodeInfo(SendTelVerifyCodeActivity.this, mSmsType, mCountryId, mTel, lastTicket, new SendVerifyCodeCallback() {
            @Override
            public void onSuccess(SendVerifyCodeInfoEntity sendVerifyCodeInfoEntity) {
                if (sendVerifyCodeInfoEntity != null) {
                    mSmsTicket = sendVerifyCodeInfoEntity.getSmsTicket();
                    mTargetTel = sendVerifyCodeInfoEntity.getTargetTel();
                    mTargetSmsCode = sendVerifyCodeInfoEntity.getSmsCode();
                    mTargetPhoneTv.setText(mTargetTel);
                    mTargetPhoneMessageTv.setText(mTargetSmsCode);
                    switchViewStatus(toSendMessage);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * 去发送短信
     *
     * @param targetPhoneNumber 发送短信的号码
     * @param smsContent        发送短信内容
     **/
    private void goSendMessage(String targetPhoneNumber, String smsContent) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The smsto: URI plus the sms_body extra opens an SMS composer addressed to the target
            // with the code already filled in.
            intent.setData(Uri.parse(String.format("smsto:%s", targetPhoneNumber)));
            intent.putExtra("sms_body", smsContent);
            startActivity(intent);
        } catch (Exception e) {
            // 无法打开短信应用时忽略
        }
    }

    /**
     * 切换界面视图状态
     **/
    private void switchViewStatus(int state) {
        // Each known state shows either go-send, the sending label, or the already-sent and
        // send-again pair; an unknown state changes nothing.
        switch (state) {
            case toAlreadySentMessageNext: // 显示已发送短信、重新验证按钮
                mGoSendMessageTv.setVisibility(View.GONE);
                mMessageAlreadySendTv.setVisibility(View.VISIBLE);
                mMessageSendAgainTv.setVisibility(View.VISIBLE);
                mGoSendMessageIngTv.setVisibility(View.GONE);
                break;
            case toCheckingTelCodeStatus: // 轮询查询状态；变更为发送中的文案
                mGoSendMessageTv.setVisibility(View.GONE);
                mMessageAlreadySendTv.setVisibility(View.GONE);
                mMessageSendAgainTv.setVisibility(View.GONE);
                mGoSendMessageIngTv.setVisibility(View.VISIBLE);
                break;
            case toSendMessage: // 显示去发送短信按钮
                mGoSendMessageTv.setVisibility(View.VISIBLE);
                mMessageAlreadySendTv.setVisibility(View.GONE);
                mMessageSendAgainTv.setVisibility(View.GONE);
                mGoSendMessageIngTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 查询验证手机号状态，成功后回调并关闭页面
     **/
    private void getVerifyCodeStatus() {
        // Returns early once the callback was delivered, so a poll that is still queued sends no
        // further request.
        if (mHasCalledBack) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The server looks up the verification by ticket; access_key is added only when a user is
        // logged in.
        params.put("sms_ticket", mSmsTicket);

        if (UserModel.getInstance() != null && UserModel.getInstance().getUser() != null) {
            params.put("access_key", UserModel.getInstance().getUser().getAccessKey());
        }

        // Any success response counts as verified. Failures are only logged, and the next poll
        // retries.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/sms/up/check", params, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                LogUtils.d(TAG, "onRequestSuccess:" + mHasCalledBack);
                // Checked again here because several requests may be in flight when the first
                // success arrives.
                if (mHasCalledBack) {
                    return;
                }
                mHasCalledBack = true;
                OperationsTrackDataApi.apiEvent("mo_sms", "code_check_result", OperationsTrackDataApi.createStringHashMap("result", "1"));
                // Polling stops before the page finishes, so no new request follows the callback.
                removeRunnable();
                // With an empty key no result is delivered, but the page still closes.
                if (!TextUtils.isEmpty(mCallBackKey)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sms_ticket", mSmsTicket);
                    bundle.putString("sms_code", mTargetSmsCode);
                    // The bundle reaches the handler that SendTelVerifyCodeServiceImpl registered
                    // under this key; that handler removes itself and passes the bundle to the
                    // caller.
                    GlobalCallbackManager.getInstance().getCallback().callback(mCallBackKey, bundle);
                }
                LogUtils.d(TAG, "do callback");
                finish();
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                LogUtils.e(TAG, msg);
            }
        });
    }

    /**
     * The first tick runs at once and shows 20s, then each second shows the current count and
     * decrements it. The tick that finds count at 0, about 20 s in, shuts the executor, resets
     * count to 20, brings back already-sent and send-again, stops polling and shows a not-received
     * toast.
     */
    private void startCountDown() {
        String receivingString = ResourceUtil.getString(this, "gs_string_sys_is_receiving_string");
        mGoSendMessageIngTv.setText(receivingString + "(" + count + "s)");

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The executor thread only schedules; every view and count change runs through
        // runOnUiThread, so count is touched from one thread.
        scheduledExecutorService.scheduleWithFixedDelay(() -> runOnUiThread(() -> {
            mGoSendMessageIngTv.setText(receivingString + "(" + count + "s)");
            if (count == 0) {
                mGoSendMessageIngTv.setText(receivingString);
                scheduledExecutorService.shutdown();
                count = 20;
                switchViewStatus(toAlreadySentMessageNext);
                removeRunnable(); // 结束掉查询
                ToastUtils.showToast(ResourceUtil.getString(this, "gs_string_sys_has_not_receiving_title"));
                OperationsTrackDataApi.apiEvent("mo_sms", "send_message_roll_end");
                return;
            }
            count--;
        }), 0, 1000, TimeUnit.MILLISECONDS);

        if (mHandler != null) {
            // A delay of 0 runs the first poll on the next main-loop pass, after which the
            // runnable repeats itself.
            mHandler.postDelayed(mTimeCounterRunnable, 0);
        }
    }

    private void removeRunnable() {
        if (mHandler != null) {
            // Only pending posts are removed; a request already sent can still reply, and
            // mHasCalledBack guards that reply.
            mHandler.removeCallbacks(mTimeCounterRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and polling, so no further tick or poll is scheduled after the page
        // is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        removeRunnable();
    }
}
