/*
 * Fetches SMS verification info and then opens the verification page. showTelVerifySndCodeDialog
 * calls getVerifyCodeInfo, which shows a loading dialog, runs SendTelVerifyCodeTask and reports to
 * a SendVerifyCodeCallback. On success it registers a one-shot handler under the callback key and
 * routes to the page with the info as extras. The page calls getVerifyCodeInfo again for its
 * re-verify button.
 */
package com.gs.android.telverifycodelib;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.service.ITelVerifySndCodeService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.GlobalCallbackManager;

import java.util.Map;

public class SendTelVerifyCodeServiceImpl implements ITelVerifySndCodeService {


    @Override
    public void init(Context context) {

    }

    @Override
    public void showTelVerifySndCodeDialog(final BaseActivity activity, int smsType, String countryId, String tel, String telNumberDisplay, String lastTicket, final String callBackKey, final GlobalCallbackManager.DataCallback callback) {
        // An empty key is rejected, because the page delivers its result only through a handler
        // registered under this key.
        if (TextUtils.isEmpty(callBackKey)) {
            return;
        }
        OperationsTrackDataApi.clickEvent("mo_sms", "entry", OperationsTrackDataApi.createStringHashMap("from", String.valueOf(smsType)));

        getVerifyCodeInfo(activity, smsType, countryId, tel, lastTicket, new SendVerifyCodeCallback() {
            @Override
            public void onSuccess(SendVerifyCodeInfoEntity sendVerifyCodeInfoEntity) {
                // 先注册callback，用以接收短信验证的结果
                GlobalCallbackManager.getInstance().registerCallback(callBackKey, bundle -> {
                    GlobalCallbackManager.getInstance().removeCallback(callBackKey);
                    if(callback != null) {
                        callback.callback(bundle);
                    }
                });

                // 启动发送验证码页面
                RouterProxy.getInstance()
                        .build("/telVerifyCode/TelVerifyCodeActivity")
                        .withString(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_CALLBACK_KEY, callBackKey)
                        .withInt(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_SMS_TYPE, smsType)
                        .withString(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_COUNTRY_ID, countryId)
                        .withString(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_TEL_NUMBER, tel)
                        .withString(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_TEL_NUMBER_DISPLAY, telNumberDisplay)
                        .withString(ITelVerifyCodeConstant.TEL_VERIFY_LAST_TICKET, lastTicket)
                        .withParcelable(ITelVerifyCodeConstant.TEL_VERIFY_SEND_CODE_INIT_CONFIG_DATA, sendVerifyCodeInfoEntity)
                        .navigation();
            }

            @Override
            public void onFail(int code, String message) {
                // On failure only the server message is shown, and the page is not opened.
                ToastUtils.showToast(message);
            }
        });

    }

    public void getVerifyCodeInfo(final BaseActivity activity, int smsType, String countryId, String tel, String lastTicket, final SendVerifyCodeCallback callback) {
        // A missing or finishing activity gets no request and no callback at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.showLoadingDialog();

        SendTelVerifyCodeTask smsTask = new SendTelVerifyCodeTask();
        smsTask.execute(smsType, countryId, tel, lastTicket, new SimpleHttpCallback<SendVerifyCodeInfoEntity>(SendVerifyCodeInfoEntity.class) {

            @Override
            public void onRequestSuccess(SendVerifyCodeInfoEntity sendVerifyCodeInfoEntity) {
                // The loading dialog is hidden on both outcomes, but only while the activity is
                // alive; the callback runs either way.
                if (activity != null && !activity.isFinishing()) {
                    activity.hideLoadingDialog();
                }

                if (callback != null) {
                    callback.onSuccess(sendVerifyCodeInfoEntity);
                }

                OperationsTrackDataApi.apiEvent("mo_sms", "init_result", OperationsTrackDataApi.createStringHashMap("result", "1"));
            }

            @Override
            public void onRequestFailed(int code, String message, Map data) {
                if (activity != null && !activity.isFinishing()) {
                    activity.hideLoadingDialog();
                }

                if (callback != null) {
                    callback.onFail(code, message);
                }

                // Failures are tracked as result 2 with their code and message, and successes as
                // result 1.
                OperationsTrackDataApi.apiEvent("mo_sms", "init_result", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(code), "message", message));
            }
        });
    }
}
