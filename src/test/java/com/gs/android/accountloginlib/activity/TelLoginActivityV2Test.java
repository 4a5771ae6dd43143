/*
 * Drives the phone-number login page through Robolectric against the account server from
 * TestEnv.server(). The tests cover country selection, input checks, server error messages and the
 * captcha dialog reached through LoginService. setUp builds a fresh page for each test. tearDown
 * turns off the server's new-UI switch, resets the login A/B config and clears the saved user,
 * because these are shared statics that would otherwise carry into the next test. The public
 * static helpers chain as type number, pass captcha, read SMS code, submit, then check the
 * finished login.
 */
package com.gs.android.accountloginlib.activity;

import static com.gs.android.TestEnv.view;
import static com.gs.android.TestEnv.newTel;
import static com.gs.android.TestEnv.answerCaptcha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.android.TestEnv;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.model.LoginABConfigData;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class TelLoginActivityV2Test {
    private AccountServer server;
    private TelLoginActivityV2 page;

    @Before
    public void setUp() {
        server = TestEnv.server();
        // Built without an intent. The first test replaces it with a page built from the intent
        // that LoginService actually started.
        page = Robolectric.buildActivity(TelLoginActivityV2.class).setup().get();
    }

    @After
    public void tearDown() {
        server.setNewUi(false);
        GameModel.setLoginABConfigData(new LoginABConfigData());
        UserModel.getInstance().saveUser(null);
    }

    @Test
    public void newUiPagePicksCountryAndLogsInWithSmsCode() {
        // The switch is set on the server before loadServerConfig, and the test waits for the
        // config to arrive, because jumpToLoginMenu reads it to decide which page to start.
        server.setNewUi(true);
        SDKLoader.loadServerConfig();
        TestEnv.await(() -> GameModel.getLoginABConfigData().isNewUi());
        LoginService.INSTANCE.jumpToLoginMenu();
        // getNextStartedActivity removes the intent from the started list, so it is read exactly
        // once here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TelLoginActivityV2.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(TelLoginActivityV2.class, intent).setup().get();
        // Despite its id, this view shows the dialling prefix, and it starts at +86.
        TextView prefix = view(page, "gs_id_tv_tel_suffix");
        assertEquals("+86", prefix.getText().toString());
        assertEquals(View.VISIBLE, view(page, "gs_id_tv_send_tel_code").getVisibility());

        view(page, "gs_id_input_tel_ll").performClick();
        // The dropdown's rows sit three levels down: the dropdown, its first child, then that
        // child's first child. Row index 1 is the second entry.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) view(page, "gs_id_gs_tel_dropdown_view")).getChildAt(0)).getChildAt(0);
        assertEquals("+81 Japan", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("+81", prefix.getText().toString());
        // Picking +81 hides the send-by-SMS link, which was visible under +86.
        assertEquals(View.GONE, view(page, "gs_id_tv_send_tel_code").getVisibility());

        String tel = newTel();
        String code = requestSmsCode(server, page, tel);
        // Right after the code is sent, the get-code button shows its countdown starting at "60s".
        assertEquals("60s", ((TextView) view(page, "gs_id_ct_captcha_gain")).getText().toString());
        loginWith(page, code);
        // The reply map holds the number as a Double, so it is compared with 2.0; an Integer 2
        // would not be equal.
        assertEquals(2.0, assertLoggedInAs(page, tel).get("country_id"));
    }

    @Test
    public void refusesEmptyInputAndShowsServerErrors() {
        // toastOf clears earlier toasts first, so this message comes only from clicking get-code
        // with an empty number.
        assertEquals("Please enter a phone number", toastOf(view(page, "gs_id_ct_captcha_gain")));
        ((EditText) view(page, "gs_id_et_tel")).setText("12345");
        // With five digits typed, the send-by-SMS link still answers with the phone prompt. The
        // login button asks for a code because the code field is still empty.
        assertEquals("Please enter a phone number", toastOf(view(page, "gs_id_tv_send_tel_code")));
        assertEquals("Please enter the verification code", toastOf(view(page, "gs_id_bt_bind")));

        // A wrong captcha answer brings a server toast, and the dialog must stay open so the user
        // can try again.
        Dialog dialog = answerCaptcha(() -> view(page, "gs_id_ct_captcha_gain").performClick(), "0000");
        TestEnv.await(() -> "captcha code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // A code submitted without any SMS ticket having been issued is refused by the server.
        loginWith(page, "123456");
        TestEnv.await(() -> "sms ticket is invalid".equals(ShadowToast.getTextOfLatestToast()));

        String tel = newTel();
        // The e-mail is built from the number so the account matches this test's phone.
        String email = tel + "@example.com";
        server.addAccount(email, "pw");
        server.bindTel(email, tel);
        server.markDeleting(email);
        loginWith(page, requestSmsCode(server, page, tel));
        // getMessage returns a CharSequence, so String.valueOf turns it into a String before
        // comparing.
        TestEnv.await(() -> "This account is being deleted. Restore it?".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void loginServiceShowsTheCaptchaDialogOfTheLoginModule() {
        CaptchaTextView getCode = view(page, "gs_id_ct_captcha_gain");
        String tel = newTel();
        SmsData[] got = new SmsData[1];
        // A one-slot array lets the lambda store the callback's SmsData. A null answer is passed,
        // as requestSmsCode does, which answers with the code the server drew.
        Dialog dialog = answerCaptcha(() -> LoginService.INSTANCE.showTelCaptchaCodeDialog(0, page, getCode, tel, "1", data -> got[0] = data), null);
        TestEnv.await(() -> got[0] != null);
        // After success the dialog closes and the get-code button is disabled for its countdown.
        assertFalse(dialog.isShowing());
        assertFalse(getCode.isEnabled());
        assertNotNull(got[0].smsTicket);
        assertNotNull(server.lastSmsCode(tel));
    }

    /** Types the number, answers the captcha with the code the server drew, and reads the SMS code from the outbox. */
    public static String requestSmsCode(AccountServer server, Activity page, String tel) {
        ((EditText) view(page, "gs_id_et_tel")).setText(tel);
        answerCaptcha(() -> view(page, "gs_id_ct_captcha_gain").performClick(), null);
        // The button only disables once the SMS has gone out, so lastSmsCode is read only after
        // that point.
        TestEnv.await(() -> !view(page, "gs_id_ct_captcha_gain").isEnabled());
        return server.lastSmsCode(tel);
    }

    private static String toastOf(View view) {
        // Resetting first means a null result shows the click raised no toast at all.
        ShadowToast.reset();
        view.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Does not wait; callers await the outcome they expect.
     */
    public static void loginWith(Activity page, String code) {
        ((EditText) view(page, "gs_id_et_captcha")).setText(code);
        view(page, "gs_id_bt_bind").performClick();
    }

    /** The login ended as for e-mail (pages closed, game told) and the saved user is the phone's account; returns its bind info. */
    public static Map<String, Object> assertLoggedInAs(Activity page, String tel) {
        // The page finishing is the sign that login completed.
        TestEnv.await(page::isFinishing);
        List<String[]> sent = UnityPlayer.sentMessages();
        // Element 1 of each sent message is the method name, and the last message must be
        // onLoginSuccess.
        assertEquals("onLoginSuccess", sent.get(sent.size() - 1)[1]);
        Map<String, Object> reply = new HashMap<>();
        String accessKey = UserModel.getInstance().getUser().getAccessKey();
        // Asks for the bind info with the saved user's access key. A failure stores "error" so the
        // wait below still ends, and the tel check then fails.
        NetworkUtil.execute(Host.loginHost, NetPath.BIND_INFOR, ParamsBuilder.builder().newParam("access_key", accessKey).build(), new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                reply.putAll(data);
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                reply.put("error", msg);
            }
        });
        TestEnv.await(() -> !reply.isEmpty());
        assertEquals(tel, reply.get("tel"));
        return reply;
    }
}
