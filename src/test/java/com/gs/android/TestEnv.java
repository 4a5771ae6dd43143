/*
 * Shared setup for the Robolectric tests: one local account server for the whole test JVM, app
 * hosts pointed at it, and a polling wait that pumps the main looper. Tests call server() in
 * setUp, drive the UI, and use await for network replies, which arrive on other threads and are
 * posted to the main looper. The helpers for captchas, tracked events and started intents read
 * state kept by that server or by Robolectric.
 */
package com.gs.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.model.LoginABConfigData;
import com.gs.android.base.net.Host;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.dc.domain.model.DataHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/** The account server stand-in on a free port, the app pointed at it, and waiting for replies. */
public final class TestEnv {
    /**
     * Seeded from the clock so numbers differ between runs; each newTel call takes the next value.
     */
    private static final AtomicLong TELS = new AtomicLong(System.nanoTime() % 90_000_000L);
    /**
     * Started lazily and reused by every test class in the same JVM.
     */
    private static AccountServer server;

    private TestEnv() {
    }

    /** Starts the server once, points the settings at it and loads the server config as the start does. */
    public static AccountServer server() {
        if (server == null) {
            try {
                // Port 0 lets the OS choose a free port, which baseUrl then carries.
                server = AccountServer.start(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // Reassigned on every call, so a test that changed these statics does not leak into the
        // next one.
        Host.loginHost = server.baseUrl();
        DataHost.dataHttpHost = server.baseUrl();
        DataHost.dataHttpsHost = server.baseUrl();
        // These are cleared, and the old AB config is remembered by reference, so the wait below
        // passes only once fresh config from this server has been stored.
        GameModel.sdkConfig = null;
        GameModel.countryListData = null;
        LoginABConfigData loginAB = GameModel.getLoginABConfigData();
        SDKLoader.loadServerConfig();
        await(() -> GameModel.sdkConfig != null && GameModel.countryListData != null
                && GameModel.getLoginABConfigData() != loginAB);
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive from the network threads). */
    public static void await(BooleanSupplier done) {
        // After ten seconds the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs the callbacks that network threads posted to the main looper, which is how
            // replies reach the UI.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the network threads time to make progress between looper
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last pass, so work posted together with the awaited change also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String name) {
        // Unchecked cast, so a wrong view type fails with ClassCastException only where the caller
        // uses the result.
        return (T) activity.findViewById(ResourceUtil.getId(activity, name));
    }

    /** A mainland number no other test has used. */
    public static String newTel() {
        // A counter of 5 gives 10_000_005 and "13910000005". The remainder keeps the added part
        // below 100_000_000, so the number has eleven digits for non-negative counters.
        return "139" + (10_000_000 + TELS.incrementAndGet() % 90_000_000L);
    }

    /** Opens the captcha dialog, types the answer (null: the code drawn into the image), then OK. */
    public static AlertDialog answerCaptcha(Runnable open, String answer) {
        // Remembered so the wait ends only once open has shown a new dialog.
        Dialog prior = ShadowDialog.getLatestDialog();
        open.run();
        await(() -> ShadowDialog.getLatestDialog() != prior);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The answer field is the form's second child.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(1)).setText(answer != null ? answer : server.lastCaptchaCode());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** How many tracking events the server got with this event, action and all these parts in their values. */
    public static long events(String event, String action, String... parts) {
        // Values are matched by substring, so each part is usually a quoted JSON fragment.
        return server.events().stream().filter(e -> e.get("event").equals(event) && e.get("action").equals(action)
                && Arrays.stream(parts).allMatch(e.get("values")::contains)).count();
    }

    /** The next activity started from the application context, as the Router starts them. */
    public static Intent startedIntent() {
        // This consumes the intent, so each call returns the next activity started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
