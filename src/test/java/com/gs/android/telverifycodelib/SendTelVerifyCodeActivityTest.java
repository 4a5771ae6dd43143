package com.gs.android.telverifycodelib;

import static com.gs.android.accountloginlib.activity.TelLoginActivityV2Test.assertLoggedInAs;
import static com.gs.android.TestEnv.newTel;
import static com.gs.android.TestEnv.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.android.TestEnv;
import com.gs.android.accountloginlib.activity.TelLoginActivityV2;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.service.TelVerifySndCodeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class SendTelVerifyCodeActivityTest {
    private AccountServer server;

    @Before
    public void setUp() {
        server = TestEnv.server();
    }

    @After
    public void signOut() {
        UserModel.getInstance().saveUser(null);
    }

    @Test
    public void receivedTextClosesPageAndLogsIn() {
        TelLoginActivityV2 login = Robolectric.buildActivity(TelLoginActivityV2.class).setup().get();
        String tel = newTel();
        sendYourself(server, login, tel);
        assertLoggedInAs(login, tel);
    }

    @Test
    public void unreceivedTextTimesOutAndVerifyAgainGivesNewText() throws InterruptedException {
        TelLoginActivityV2 host = Robolectric.buildActivity(TelLoginActivityV2.class).setup().get();
        TelVerifySndCodeService.INSTANCE.showTelVerifySndCodeDialog(host, 4, "1", newTel(), "139****0000", "login_forget_pwd", null);
        ActivityController<SendTelVerifyCodeActivity> controller = openedPage();
        SendTelVerifyCodeActivity page = controller.get();
        assertEquals("Forgot password", text(page, "gs_id_verify_code_title"));
        assertEquals("Send the text below from 139****0000 to the number below", text(page, "gs_id_tip_message"));
        String first = text(page, "gs_id_target_phone_message");
        view(page, "gs_id_go_send_message").performClick();
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals("smsto:" + text(page, "gs_id_target_phone_number"), sms.getDataString());
        assertEquals(first, sms.getStringExtra("sms_body"));

        view(page, "gs_id_already_send_message").performClick();
        assertEquals("Waiting for the text(20s)", text(page, "gs_id_message_sending"));
        for (int i = 0; i < 300 && view(page, "gs_id_already_send_message").getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, view(page, "gs_id_send_message_again").getVisibility());
        assertEquals(View.GONE, view(page, "gs_id_message_sending").getVisibility());
        assertEquals("The text has not arrived yet", ShadowToast.getTextOfLatestToast());

        view(page, "gs_id_send_message_again").performClick();
        TestEnv.await(() -> !first.equals(text(page, "gs_id_target_phone_message")));
        assertEquals(View.VISIBLE, view(page, "gs_id_go_send_message").getVisibility());
        // the next wait starts from the full 20 s again
        view(page, "gs_id_already_send_message").performClick();
        assertEquals("Waiting for the text(20s)", text(page, "gs_id_message_sending"));
        controller.destroy();
    }

    /** Taps the login page's "send an SMS yourself", sends the shown text to the shown number, and waits until the page closes. */
    public static void sendYourself(AccountServer server, Activity login, String tel) {
        ((EditText) view(login, "gs_id_et_tel")).setText(tel);
        view(login, "gs_id_tv_send_tel_code").performClick();
        ActivityController<SendTelVerifyCodeActivity> controller = openedPage();
        SendTelVerifyCodeActivity page = controller.get();
        assertEquals("Log in or register", text(page, "gs_id_verify_code_title"));
        view(page, "gs_id_go_send_message").performClick();
        view(page, "gs_id_already_send_message").performClick();
        server.receiveUpstream(tel, text(page, "gs_id_target_phone_number"), text(page, "gs_id_target_phone_message"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestEnv.await(page::isFinishing);
        controller.pause().stop().destroy();
    }

    private static ActivityController<SendTelVerifyCodeActivity> openedPage() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestEnv.await(() -> app.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SendTelVerifyCodeActivity.class, app.getNextStartedActivity()).setup();
    }

    private static String text(Activity page, String name) {
        return ((TextView) view(page, name)).getText().toString();
    }
}
