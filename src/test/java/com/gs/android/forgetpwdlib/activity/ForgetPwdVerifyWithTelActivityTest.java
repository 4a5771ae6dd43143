/*
 * Tests the phone verification step of password recovery, reached from the e-mail login page's
 * find-password link. It covers a wrong code, the right code, empty inputs, and verification by an
 * SMS the user sends. Each success ends with the reset page started with the SMS ticket and code,
 * which assertHandedToReset checks. Server tracking events are counted with TestEnv.events before
 * an action and awaited to grow after it, because matching events from earlier tests remain. The
 * public static helpers are also used by the reset-page test.
 */
package com.gs.android.forgetpwdlib.activity;

import static com.gs.android.TestEnv.newTel;
import static com.gs.android.TestEnv.answerCaptcha;
import static com.gs.android.TestEnv.events;
import static com.gs.android.TestEnv.startedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.android.TestEnv;
import com.gs.android.accountloginlib.activity.EmailLoginActivity;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.telverifycodelib.SendTelVerifyCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdVerifyWithTelActivityTest {
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 90_000_000L);
    private AccountServer server;

    @Before
    public void setUp() {
        server = TestEnv.server();
    }

    @Test
    public void forgotPasswordFromEmailPageChecksCodeAndHandsOnToReset() throws Exception {
        EmailLoginActivity email = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        click(email, "gs_id_find_pwd");
        // startedIntent takes the page the find-password link opened.
        Intent opened = startedIntent();
        assertEquals(ForgetPwdVerifyWithTelActivity.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ForgetPwdVerifyWithTelActivity.class, opened).setup().get();
        String tel = newTel();
        type(page, "gs_id_et_tel", tel);
        String code = getSmsCode(page, server, tel);

        // Counts failed-result events before the wrong try, so the wait below sees a new one.
        long failed = events("pwd", "tel_verify_result", "\"result\":\"2\"", "10003");
        // Appending a digit makes a code that cannot match the one sent.
        type(page, "gs_id_et_captcha", code + "1");
        click(page, "gs_id_bt_next");
        TestEnv.await(() -> events("pwd", "tel_verify_result", "\"result\":\"2\"", "10003") > failed);
        assertEquals("verification code is wrong", ShadowToast.getTextOfLatestToast());

        // Success is recorded with result 1 and an empty message.
        long passed = events("pwd", "tel_verify_result", "\"result\":\"1\"", "\"message\":\"\"");
        type(page, "gs_id_et_captcha", code);
        click(page, "gs_id_bt_next");
        TestEnv.await(() -> events("pwd", "tel_verify_result", "\"result\":\"1\"", "\"message\":\"\"") > passed);
        assertHandedToReset(code);
    }

    @Test
    public void emptyNumberOrCodeIsToldBeforeAnyRequest() {
        Activity page = Robolectric.buildActivity(ForgetPwdVerifyWithTelActivity.class).setup().get();
        click(page, "gs_id_ct_captcha_gain");
        // Expected texts come from the app's string resources, so the test follows whatever the
        // resources hold.
        assertEquals(ResourceUtil.getString(page, "gs_string_please_input_telephone"), ShadowToast.getTextOfLatestToast());
        type(page, "gs_id_et_tel", newTel());
        click(page, "gs_id_bt_next");
        // A number without a code is refused locally with the code prompt.
        assertEquals(ResourceUtil.getString(page, "gs_string_input_verification_code"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsSentByTheUserHandsOnToReset() {
        Activity page = Robolectric.buildActivity(ForgetPwdVerifyWithTelActivity.class).setup().get();
        String tel = newTel();
        type(page, "gs_id_et_tel", tel);
        click(page, "gs_id_tv_send_tel_code");
        // The send-by-SMS link starts SendTelVerifyCodeActivity only after a request, so the test
        // waits until it appears.
        TestEnv.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<SendTelVerifyCodeActivity> send = Robolectric.buildActivity(SendTelVerifyCodeActivity.class, startedIntent()).setup();
        // The server is told in advance that this number will send the shown message to the shown
        // target number.
        server.receiveUpstream(tel, text(send.get(), "gs_id_target_phone_number"), text(send.get(), "gs_id_target_phone_message"));
        long passed = events("pwd", "tel_verify_result", "up_message");
        click(send.get(), "gs_id_go_send_message");
        // Tapping send, then already-sent, makes the page ask the server to verify the upstream
        // message.
        click(send.get(), "gs_id_already_send_message");
        TestEnv.await(() -> events("pwd", "tel_verify_result", "up_message") > passed);
        // The code handed on is the message text the user sent.
        assertHandedToReset(text(send.get(), "gs_id_target_phone_message"));
        // The page is destroyed so it does not outlive the test.
        send.destroy();
    }

    /** The reset page was opened with a ticket and this code; gives its intent. */
    public static Intent assertHandedToReset(String code) {
        // startedIntent takes the next started intent, so each hand-over can be checked once.
        Intent reset = startedIntent();
        assertEquals(ForgetPwdResetPwdWithTelActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(code, reset.getStringExtra("sms_code"));
        // Only checks that the ticket is present and not empty; a missing extra throws here.
        assertFalse(reset.getStringExtra("sms_ticket").isEmpty());
        return reset;
    }

    /** Gets an SMS code as a user does: "get code", the image captcha's letters, OK; gives the code the phone got. */
    public static String getSmsCode(Activity page, AccountServer server, String tel) {
        // A null answer passes the captcha with the server's code. The dialog closing means the
        // captcha was accepted and the SMS was sent.
        AlertDialog dialog = answerCaptcha(() -> click(page, "gs_id_ct_captcha_gain"), null);
        TestEnv.await(() -> !dialog.isShowing());
        return server.lastSmsCode(tel);
    }

    public static void click(Activity page, String id) {
        // The view id is resolved by name through ResourceUtil, so callers pass resource names.
        page.findViewById(ResourceUtil.getId(page, id)).performClick();
    }

    public static void type(Activity page, String id, String text) {
        ((EditText) page.findViewById(ResourceUtil.getId(page, id))).setText(text);
    }

    private static String text(Activity page, String id) {
        // Returns the view's text as a String for comparisons and for the server call.
        return ((TextView) page.findViewById(ResourceUtil.getId(page, id))).getText().toString();
    }
}
