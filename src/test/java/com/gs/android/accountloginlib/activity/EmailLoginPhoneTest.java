/*
 * Runs phone login through the phone tab of the email login page. It reuses the tel tests' helpers
 * to get a code, either from the server's SMS or by sending the SMS yourself, and to check who
 * ended up logged in.
 */
package com.gs.android.accountloginlib.activity;

import static com.gs.android.accountloginlib.activity.TelLoginActivityV2Test.assertLoggedInAs;
import static com.gs.android.accountloginlib.activity.TelLoginActivityV2Test.loginWith;
import static com.gs.android.TestEnv.newTel;
import static com.gs.android.accountloginlib.activity.TelLoginActivityV2Test.requestSmsCode;
import static com.gs.android.TestEnv.view;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.gs.android.TestEnv;
import com.gs.android.base.model.UserModel;
import com.gs.android.telverifycodelib.SendTelVerifyCodeActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import accountserver.AccountServer;

/** The phone tab of the first-UI login page. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginPhoneTest {
    private AccountServer server;
    /**
     * Opened fresh for each test, with the phone tab already selected.
     */
    private EmailLoginActivity page;

    @Before
    public void setUp() {
        server = TestEnv.server();
        page = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        // Switches to the phone tab before every test.
        view(page, "gs_id_tv_tel_login").performClick();
    }

    @After
    public void signOut() {
        // Clears the saved user so a later test cannot pass on this test's login.
        UserModel.getInstance().saveUser(null);
    }

    @Test
    public void phoneTabLogsInWithCodeFromTheSms() {
        // The tab click must swap which form is shown.
        assertEquals(View.VISIBLE, view(page, "gs_id_fl_tel_login").getVisibility());
        assertEquals(View.GONE, view(page, "gs_id_fl_email_login").getVisibility());
        // A number no other test has used, so earlier tests leave nothing on it.
        String tel = newTel();
        loginWith(page, requestSmsCode(server, page, tel));
        assertLoggedInAs(page, tel);
    }

    @Test
    public void sendingTheSmsYourselfLogsIn() {
        String tel = newTel();
        // Sends the SMS from the phone instead of receiving one, then logs in.
        SendTelVerifyCodeActivityTest.sendYourself(server, page, tel);
        assertLoggedInAs(page, tel);
    }
}
