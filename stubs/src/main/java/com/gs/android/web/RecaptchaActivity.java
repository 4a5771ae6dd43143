// Stand-in for the reCAPTCHA pages (/web/RecaptchaActivitySmall, Middle, Max), which show an
// outside verification service in a web view that this app cannot reach. It shows the url and one
// button; the button fetches the url (the account server stand-in's /stub/recaptcha answers a
// recaptcha_ticket) and reports the ticket, or a failure, to RecaptchaCallBackManager. Back fails.
package com.gs.android.web;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaCallBackManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;

import java.util.Map;

/**
 * The page closes after any network answer, and a recaptcha_ticket that is absent or not a String
 * counts as a failure, like a failed request.
 */
public class RecaptchaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView urlView = new TextView(this);
        urlView.setText(url);
        Button verify = new Button(this);
        verify.setText("Verify");
        verify.setOnClickListener(view -> NetworkUtil.execute(url, "", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                Object ticket = data == null ? null : data.get("recaptcha_ticket");
                if (ticket instanceof String) {
                    report().onSuccess((String) ticket);
                } else {
                    report().onFail();
                }
                finish();
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                report().onFail();
                finish();
            }
        }));
        page.addView(urlView);
        page.addView(verify);
        setContentView(page);
    }

    @Override
    public void onBackPressed() {
        report().onFail();
        super.onBackPressed();
    }

    private static RecaptchaResultCallBack report() {
        return RecaptchaCallBackManager.getRecaptchaResultCallBack();
    }
}
