/*
 * Checks RecaptchaManager.recaptcha, which takes a server reply with a Base64 redirect_url and a
 * webview_layout. It either fails at once or opens RecaptchaActivity on the decoded URL. The
 * shared callback writes into heard, so each check compares the text it built: "fail", or
 * "success:" followed by the value.
 */
package com.gs.android.base.recaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gs.android.TestEnv;
import com.gs.android.web.RecaptchaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class RecaptchaManagerTest {
    /**
     * Cleared with setLength(0) before each new round so earlier callbacks do not count.
     */
    private final StringBuilder heard = new StringBuilder();
    private final RecaptchaResultCallBack callback = new RecaptchaResultCallBack() {
        public void onSuccess(String value) {
            heard.append("success:").append(value);
        }

        public void onFail() {
            heard.append("fail");
        }
    };

    /**
     * Either value may be null, which is how the bad-reply cases leave out a field.
     */
    private static Map<String, Object> reply(Object url, Object layout) {
        Map<String, Object> map = new HashMap<>();
        map.put("redirect_url", url);
        map.put("webview_layout", layout);
        return map;
    }

    private static String encode(String url) {
        // Uses the standard Base64 alphabet over the platform's default charset bytes.
        return java.util.Base64.getEncoder().encodeToString(url.getBytes());
    }

    /** The stand-in page's one button. */
    public static View verifyButton(Activity page) {
        // Only the direct children of the content view's first child are searched, so a button
        // nested deeper is not found, and an AssertionError follows.
        ViewGroup content = page.findViewById(android.R.id.content);
        ViewGroup form = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof Button) {
                return form.getChildAt(i);
            }
        }
        throw new AssertionError("no button");
    }

    @Test
    public void badRepliesToastAndFailWithTheirCodes() {
        AccountServer server = TestEnv.server();
        // Each bad reply is paired with the code expected in the server's events: a null map, a
        // reply with no layout, and a URL that is not valid Base64.
        Object[][] cases = {{null, "10000"}, {reply(encode("http://localhost/"), null), "10001"}, {reply("!!!", 0.0), "10002"}};
        for (Object[] c : cases) {
            heard.setLength(0);
            ShadowToast.reset();
            // Remembering the event count means only events from this case are searched.
            int from = server.events().size();
            RecaptchaManager.recaptcha((Map<String, Object>) c[0], callback);
            assertEquals("fail", heard.toString());
            assertEquals("Verification failed", ShadowToast.getTextOfLatestToast());
            TestEnv.await(() -> server.events().subList(from, server.events().size()).toString()
                    .contains("\"code\":\"" + c[1] + "\""));
        }
    }

    @Test
    public void everyLayoutOpensThePageWithDecodedUrlThatFailsOnBackOrRefusedFetch() {
        String url = TestEnv.server().baseUrl() + "/stub/recaptcha?token=unknown";
        Intent started = null;
        // Doubles and the string "1" all open the page. Only the last intent is kept for the steps
        // below.
        for (Object layout : new Object[]{0.0, 1.0, 2.0, "1"}) {
            RecaptchaManager.recaptcha(reply(encode(url), layout), callback);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(RecaptchaActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(url, started.getStringExtra("url"));
        }
        // Opening the page alone never calls back.
        assertEquals("", heard.toString());

        Robolectric.buildActivity(RecaptchaActivity.class, started).setup().get().onBackPressed();
        // Idling the main looper runs whatever the back press posted, so the failure callback and
        // its toast have happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail", heard.toString());
        assertEquals("Verification failed", ShadowToast.getTextOfLatestToast());

        heard.setLength(0);
        RecaptchaActivity page = Robolectric.buildActivity(RecaptchaActivity.class, started).setup().get();
        // The URL carries token=unknown, so the server refuses the fetch. The callback gets "fail"
        // and the page finishes.
        verifyButton(page).performClick();
        TestEnv.await(() -> heard.length() > 0);
        assertEquals("fail", heard.toString());
        assertTrue(page.isFinishing());
    }
}
