/*
 * The first request fetches a captcha token and a Base64 PNG. On success a dialog shows the image
 * above an input field, and its confirm button runs SendTelCodeTask with the token and the typed
 * text. Only a successful send closes the dialog, starts the CaptchaTextView countdown and passes
 * the SmsData on; every failure just shows a toast.
 */
package com.gs.android.accountloginlib.tel;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.accountloginlib.model.SendTelCodeTask;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.login.SmsGetCallBack;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;

import java.util.Map;

/**
 * Asks for an image captcha, then sends the SMS code with what the user typed.
 */
public class TelCaptchaManager {

    public static void showTelCaptchaCodeDialog(int smsType, Activity activity, CaptchaTextView captchaTextView,
                                                String tel, String countryId, SmsGetCallBack callBack) {
        // Sent with no parameters; the phone number, country and SMS type only go with the later
        // send.
        NetworkUtil.execute(Host.loginHost, NetPath.CAPTCHA_NEW, null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // The reply may arrive after the screen has started closing, so the result is
                // dropped rather than shown on a window that is going away.
                if (activity.isFinishing()) {
                    return;
                }
                // A missing field, bad Base64 or failed cast lands in the catch and shows the
                // generic error toast instead of the dialog.
                try {
                    String token = (String) data.get("captcha_token");
                    byte[] png = Base64.decode((String) data.get("captcha_image"), Base64.DEFAULT);
                    // An undecodable PNG gives a null bitmap rather than an exception, so the
                    // dialog still opens with an empty image.
                    showDialog(smsType, activity, captchaTextView, tel, countryId, token,
                            BitmapFactory.decodeByteArray(png, 0, png.length), callBack);
                } catch (Exception e) {
                    ToastUtils.showToast(ResourceUtil.getString(activity, "gs_string_unknown_error"));
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                ToastUtils.showToast(msg);
            }
        });
    }

    private static void showDialog(int smsType, Activity activity, CaptchaTextView captchaTextView, String tel,
                                   String countryId, String token, Bitmap image, SmsGetCallBack callBack) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(image);
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setHint(ResourceUtil.getStringId(activity, "gs_string_input_captcha"));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp, so they look smaller on denser screens.
        layout.setPadding(48, 24, 48, 0);
        layout.addView(imageView);
        layout.addView(input);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(ResourceUtil.getStringId(activity, "gs_string_confirm"), null)
                .create();
        dialog.show();
        // Set after show() so that a failed send leaves the dialog open for another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((v) ->
                new SendTelCodeTask().execute(smsType, countryId, tel, token, input.getText().toString(),
                        new SimpleHttpCallback<SmsData>(SmsData.class, activity) {
                            @Override
                            public void onRequestSuccess(SmsData smsData) {
                                dialog.dismiss();
                                captchaTextView.startCountDown();
                                // callBack may be null; the dismiss and the countdown happen
                                // regardless.
                                if (callBack != null) {
                                    callBack.onSmsGet(smsData);
                                }
                            }

                            @Override
                            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                                // The dialog stays open on failure, so the user can correct the
                                // text and tap again.
                                ToastUtils.showToast(msg);
                            }
                        }));
    }
}
