/*
 * Robolectric tests of the email login page against the local account server. They cover login
 * with and without remembered credentials, empty-field checks on the client, server errors and
 * their tracking, the deleting-account dialog, the recaptcha path and the email suffix dropdown.
 * Each test acts on views, then polls with TestEnv.await until the user model, a toast, a dialog,
 * a started activity or a tracking event on the server shows the effect. The server lives for the
 * whole JVM, so each test adds accounts with their own addresses.
 */
package com.gs.android.accountloginlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.gs.android.TestEnv.view;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.android.TestEnv;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.recaptcha.RecaptchaManagerTest;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.web.RecaptchaActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginActivityTest {
    /**
     * The same instance serves every test; only its accounts and events grow.
     */
    private AccountServer server;

    @Before
    public void setUp() {
        // Repoints the hosts and reloads the server config before every test.
        server = TestEnv.server();
    }

    private static EmailLoginActivity open(Intent intent) {
        // setup() runs create, start and resume, so the page is visible and clickable.
        return Robolectric.buildActivity(EmailLoginActivity.class, intent).setup().get();
    }

    /**
     * Reads a text view's current text, for asserting prefilled fields.
     */
    private static String text(Activity page, String id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /**
     * Only types and does not submit, so a test can toggle the remember box in between.
     */
    private static void fill(Activity page, String account, String password) {
        ((EditText) view(page, "gs_id_et_username")).setText(account);
        ((EditText) view(page, "gs_id_et_pwd")).setText(password);
    }

    private static void submit(Activity page, String account, String password) {
        fill(page, account, password);
        view(page, "gs_id_bt_login").performClick();
    }

    /**
     * True once the saved user has the given uid, and false when no user is saved.
     */
    private static boolean loggedIn(String uid) {
        User user = UserModel.getInstance().getUser();
        return user != null && uid.equals(user.getUid());
    }

    /** Whether the server got, after the first {@code from} events, this event with values holding each part. */
    private boolean tracked(int from, String event, String... parts) {
        // Entries before from were produced by earlier work and are skipped.
        List<Map<String, String>> events = server.events();
        for (Map<String, String> e : events.subList(from, events.size())) {
            // A match needs the event name, and each part must also appear in the values.
            boolean all = event.equals(e.get("event"));
            for (String part : parts) {
                all &= e.get("values").contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits for a new showing AlertDialog that is not the progress spinner, since ProgressDialog
     * is also an AlertDialog subclass.
     */
    private static AlertDialog awaitDialog(AlertDialog previous) {
        TestEnv.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != previous && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void oldUiMenuPageLogsInRemembersAccountAndTellsGame() {
        // addAccount returns the uid the server assigned, which is used to recognize the login.
        String uid = server.addAccount("ann@example.com", "secret1");
        // jumpToLoginMenu starts the page itself, so the test reads the intent from the shadow
        // application instead of launching the page here.
        LoginService.INSTANCE.jumpToLoginMenu();
        Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmailLoginActivity.class.getName(), menu.getComponent().getClassName());
        EmailLoginActivity page = open(menu);
        fill(page, "ann@example.com", "secret1");
        ((CheckBox) view(page, "gs_id_remb_pwd")).performClick();
        // The remember box was ticked first, so this login should save both the account and the
        // password.
        view(page, "gs_id_bt_login").performClick();
        // the server takes the password only RSA-decrypted with a hash it issued
        TestEnv.await(() -> loggedIn(uid));
        // A successful login finishes the page.
        assertTrue(page.isFinishing());
        List<String[]> told = UnityPlayer.sentMessages();
        // The last message to the game must be the login success carrying the uid.
        String[] last = told.get(told.size() - 1);
        assertEquals("onLoginSuccess", last[1]);
        assertTrue(last[2].contains(uid));

        // A fresh page with no intent must be prefilled with what the first login remembered.
        EmailLoginActivity again = open(null);
        assertEquals("ann@example.com", text(again, "gs_id_et_username"));
        assertEquals("secret1", text(again, "gs_id_et_pwd"));
        ((CheckBox) view(again, "gs_id_remb_pwd")).performClick();
        // This login runs with the box unticked.
        view(again, "gs_id_bt_login").performClick();
        TestEnv.await(again::isFinishing);
        // After an unticked login, the account is still filled but the password is cleared.
        EmailLoginActivity third = open(null);
        assertEquals("ann@example.com", text(third, "gs_id_et_username"));
        assertEquals("", text(third, "gs_id_et_pwd"));
    }

    @Test
    public void emptyAccountOrPasswordToastsWithoutRequest() throws Exception {
        EmailLoginActivity page = open(null);
        // With both fields empty, the account check fires first.
        submit(page, "", "");
        assertEquals(page.getString(ResourceUtil.getStringId(page, "gs_string_please_input_account")),
                ShadowToast.getTextOfLatestToast());
        // With the account filled and the password empty, the password check fires.
        submit(open(null), "someone@example.com", "");
        assertEquals(page.getString(ResourceUtil.getStringId(page, "gs_string_please_input_pwd")),
                ShadowToast.getTextOfLatestToast());
        // a request would end in a toast of the server's reply
        for (int i = 0; i < 50; i++) {
            // About a second of pumping gives any stray request time to reply and show a toast.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the two local toasts appear, so neither submit reached the server.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndTracksFailure() {
        server.addAccount("bob@example.com", "secret2");
        // Events before this point belong to earlier work, and tracked ignores them.
        int from = server.events().size();
        submit(open(null), "bob@example.com", "wrong");
        // The toast text comes straight from the server's reply.
        TestEnv.await(() -> "account or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The tracked values must carry the server's code together with result "2".
        TestEnv.await(() -> tracked(from, "login_result", "\"code\":\"10001\"", "\"result\":\"2\""));
    }

    @Test
    public void accountBeingDeletedIsTrackedOnCancel() {
        server.addAccount("cid@example.com", "secret3");
        // The next login with this account gets the deleting-account dialog.
        server.markDeleting("cid@example.com");
        int from = server.events().size();
        submit(open(null), "cid@example.com", "secret3");
        // The negative button declines, and that choice must still be tracked with the server's
        // code.
        awaitDialog(null).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestEnv.await(() -> tracked(from, "login_result", "\"code\":\"11002\""));
    }

    @Test
    public void restoredAccountIsWelcomedAndTheGameToldWhoLoggedIn() {
        String uid = server.addAccount("cal@example.com", "secret5");
        server.markDeleting("cal@example.com");
        EmailLoginActivity page = open(null);
        submit(page, "cal@example.com", "secret5");
        // The positive button restores the account, and the login then completes.
        awaitDialog(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> loggedIn(uid));
        assertTrue(page.isFinishing());
        // Counted before the welcome page runs, so the asserts below prove that this page sent
        // exactly one message.
        int told = UnityPlayer.sentMessages().size();
        Intent welcome = TestEnv.startedIntent();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The welcome page finishes itself as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get().isFinishing());
        List<String[]> messages = UnityPlayer.sentMessages();
        // Exactly one new message arrives: the login success with the uid.
        assertEquals(told + 1, messages.size());
        assertEquals("onLoginSuccess", messages.get(told)[1]);
        assertTrue(messages.get(told)[2].contains(uid));
    }

    @Test
    public void recaptchaPageGivesTicketThatLogsIn() throws Exception {
        String uid = server.addAccount("dan@example.com", "secret4");
        // Marks the account so that its login goes through the recaptcha page.
        server.markNeedsRecaptcha("dan@example.com", 1);
        submit(open(null), "dan@example.com", "secret4");
        // peek leaves the intent in place for startedIntent to take.
        TestEnv.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent window = TestEnv.startedIntent();
        assertEquals(RecaptchaActivity.class.getName(), window.getComponent().getClassName());
        // The page's URL points at the local server, which serves the check.
        assertTrue(window.getStringExtra("url").startsWith(server.baseUrl()));
        RecaptchaActivity page = Robolectric.buildActivity(RecaptchaActivity.class, window).setup().get();
        // Clicking the page's verify button must lead to a completed login for the account.
        RecaptchaManagerTest.verifyButton(page).performClick();
        TestEnv.await(() -> loggedIn(uid));
        assertTrue(page.isFinishing());
        List<String[]> told = UnityPlayer.sentMessages();
        assertTrue(told.get(told.size() - 1)[2].contains(uid));
    }

    @Test
    public void typingAtShowsServerSuffixesAndPickingOneCompletesAddress() {
        EmailLoginActivity page = open(null);
        EditText account = view(page, "gs_id_et_username");
        // Typing up to the at-sign opens the dropdown.
        account.setText("name@");
        ViewGroup list = view(page, "gs_id_gs_dropdown_view");
        // The suffixes come from the server config that TestEnv.server loaded.
        List<String> suffixes = GameModel.sdkConfig.getConfigEmailList();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(suffixes.size(), list.getChildCount());
        // Each row is the typed name plus one suffix.
        TextView second = (TextView) list.getChildAt(1);
        assertEquals("name" + suffixes.get(1), second.getText().toString());
        second.performClick();
        assertEquals("name" + suffixes.get(1), account.getText().toString());
        // Picking a row fills the field and hides the list.
        assertEquals(View.GONE, list.getVisibility());
    }
}
