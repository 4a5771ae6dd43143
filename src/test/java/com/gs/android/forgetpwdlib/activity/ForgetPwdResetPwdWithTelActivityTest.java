/*
 * Tests the reset-password page that opens after phone verification. It reuses the verify test's
 * helpers to type, click, get an SMS code and check the hand-over. The main test runs verify,
 * reset, then e-mail login twice, to show the old password stops working and the new one logs into
 * the same account uid. The other builds the reset page from a hand-made intent with an unknown
 * ticket to see a server refusal.
 */
package com.gs.android.forgetpwdlib.activity;

import static com.gs.android.TestEnv.newTel;
import static com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivityTest.assertHandedToReset;
import static com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivityTest.click;
import static com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivityTest.getSmsCode;
import static com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gs.android.TestEnv;
import com.gs.android.accountloginlib.activity.EmailLoginActivity;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdResetPwdWithTelActivityTest {
    private AccountServer server;

    @Before
    public void setUp() {
        server = TestEnv.server();
    }

    private static Activity open(Intent intent) {
        // The page reads sms_ticket and sms_code from this intent, the extras assertHandedToReset
        // checks.
        return Robolectric.buildActivity(ForgetPwdResetPwdWithTelActivity.class, intent).setup().get();
    }

    private static void emailLogin(String account, String password) {
        // A fresh login page each time; the caller awaits the outcome.
        Activity page = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        type(page, "gs_id_et_username", account);
        type(page, "gs_id_et_pwd", password);
        click(page, "gs_id_bt_login");
    }

    @Test
    public void newPasswordSetByPhoneReplacesTheOldOneOnTheEmailPage() {
        String tel = newTel();
        // The returned uid is kept to confirm the later login reaches this same account.
        String uid = server.addAccount("fay@example.com", "oldpass");
        server.bindTel("fay@example.com", tel);
        Activity verify = Robolectric.buildActivity(ForgetPwdVerifyWithTelActivity.class).setup().get();
        type(verify, "gs_id_et_tel", tel);
        type(verify, "gs_id_et_captcha", getSmsCode(verify, server, tel));
        click(verify, "gs_id_bt_next");
        // peek waits for the reset page to start without removing it, so assertHandedToReset can
        // still take its intent.
        TestEnv.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity reset = open(assertHandedToReset(server.lastSmsCode(tel)));

        click(reset, "gs_id_bt_submit");
        // An empty password is refused with a toast before any request is made.
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        type(reset, "gs_id_et_pwd", "newpass");
        click(reset, "gs_id_bt_submit");
        // The page finishing marks the reset as accepted.
        TestEnv.await(reset::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        emailLogin("fay@example.com", "oldpass");
        // The old password is now rejected by the server.
        TestEnv.await(() -> "account or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        emailLogin("fay@example.com", "newpass");
        TestEnv.await(() -> {
            // The user stays null until login completes, so it is checked before its uid is
            // compared.
            User user = UserModel.getInstance().getUser();
            return user != null && uid.equals(user.getUid());
        });
    }

    @Test
    public void refusedResetShowsTheServerMessageAndStays() {
        Intent intent = new Intent().putExtra("sms_ticket", "unknown").putExtra("sms_code", "123456");
        Activity reset = open(intent);
        type(reset, "gs_id_et_pwd", "newpass");
        click(reset, "gs_id_bt_submit");
        TestEnv.await(() -> "sms ticket is invalid".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the page stays open so the user can retry.
        assertFalse(reset.isFinishing());
    }
}
