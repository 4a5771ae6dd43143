package com.gs.android.base.recaptcha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.base.router.launcher.Router;
import com.gs.android.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class RecaptchaManagerTest {
    private static final String URL = "https://example.com/check?t=1";
    private static final String ENCODED = java.util.Base64.getEncoder().encodeToString(URL.getBytes());

    /** A page for the reCAPTCHA routes, which this app does not hold; removed after each test. */
    public static class Page extends Activity {
    }

    private final StringBuilder heard = new StringBuilder();
    private final RecaptchaResultCallBack callback = new RecaptchaResultCallBack() {
        public void onSuccess(String value) {
            heard.append("success:").append(value);
        }

        public void onFail() {
            heard.append("fail");
        }
    };

    private static Map<String, Object> reply(Object url, Object layout) {
        Map<String, Object> map = new HashMap<>();
        map.put("redirect_url", url);
        map.put("webview_layout", layout);
        return map;
    }

    @After
    public void dropTestRoutes() throws Exception {
        Field routes = Router.class.getDeclaredField("mRoutes");
        routes.setAccessible(true);
        ((Map<?, ?>) routes.get(Router.getInstance())).keySet().removeIf(path -> path.toString().startsWith("/web/"));
    }

    @Test
    public void badRepliesToastAndFailWithTheirCodes() {
        AccountServer server = TestEnv.server();
        Object[][] cases = {{null, "10000"}, {reply(ENCODED, null), "10001"}, {reply("!!!", 0.0), "10002"}};
        for (Object[] c : cases) {
            heard.setLength(0);
            ShadowToast.reset();
            int from = server.events().size();
            RecaptchaManager.recaptcha((Map<String, Object>) c[0], callback);
            assertEquals("fail", heard.toString());
            assertEquals("Verification failed", ShadowToast.getTextOfLatestToast());
            TestEnv.await(() -> server.events().subList(from, server.events().size()).toString()
                    .contains("\"code\":\"" + c[1] + "\""));
        }
    }

    @Test
    public void layoutsOpenTheirRoutesWithDecodedUrl() throws Exception {
        Object[][] cases = {{0.0, "Small"}, {1.0, "Middle"}, {2.0, "Max"}, {"1", "Middle"}};
        for (Object[] c : cases) {
            dropTestRoutes();
            Router.getInstance().register("/web/RecaptchaActivity" + c[1], Page.class);
            RecaptchaManager.recaptcha(reply(ENCODED, c[0]), callback);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Page.class.getName(), started.getComponent().getClassName());
            assertEquals(URL, started.getStringExtra("url"));
        }
        assertEquals("", heard.toString());
    }

    @Test
    public void pageReportReachesCallerCallback() {
        RecaptchaManager.recaptcha(reply(ENCODED, 2.0), callback);
        RecaptchaCallBackManager.getRecaptchaResultCallBack().onSuccess("ticket-1");
        assertEquals("success:ticket-1", heard.toString());
        heard.setLength(0);
        RecaptchaCallBackManager.getRecaptchaResultCallBack().onFail();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail", heard.toString());
        assertEquals("Verification failed", ShadowToast.getTextOfLatestToast());
    }
}
