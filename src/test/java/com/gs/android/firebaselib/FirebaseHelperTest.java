/*
 * Checks FirebaseHelper. init installs a FirebaseRevenueListener on SDKLoader and logs the
 * advertising id. trackEvent turns every value into a string in the Bundle. Revenue is logged and
 * reported only while the server's pay-report switch is on. Analytics events come from
 * FirebaseAnalytics.loggedEvents(), which grows across tests, so checks use its last entry or
 * compare its size before and after.
 */
package com.gs.android.firebaselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.android.TestEnv;
import com.gs.android.base.config.SDKLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when nothing has been logged yet.
     */
    private static Pair<String, Bundle> lastEvent() {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.loggedEvents();
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @Test
    public void initSetsRevenueListenerAndReadsAdvertisingId() {
        String id = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        BooleanSupplier idLogged = () -> ShadowLog.getLogsForTag("GoogleAdIdClient").stream()
                .anyMatch(log -> log.msg.equals("advertising id: " + id));
        // The id is already logged before this test calls init. Clearing the log makes the second
        // wait prove that this init logs it again.
        TestEnv.await(idLogged);
        ShadowLog.clear();
        // Clearing the listener first makes the instanceof check prove that init set it.
        SDKLoader.firebaseRevenueListener = null;
        FirebaseHelper.init(app);
        assertTrue(SDKLoader.firebaseRevenueListener instanceof FirebaseRevenueListener);
        TestEnv.await(idLogged);
    }

    @Test
    public void trackEventLogsEveryValueAsString() {
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        params.put("vip", true);
        // A null value is stored as the string "null", as are 3 and true in their own text form.
        params.put("guild", null);
        FirebaseHelper.trackEvent(app, "G_level_up", params);
        Pair<String, Bundle> event = lastEvent();
        assertEquals("G_level_up", event.first);
        assertEquals("3", event.second.get("level"));
        assertEquals("true", event.second.get("vip"));
        assertEquals("null", event.second.get("guild"));

        // With a null context nothing is logged, so the last event is still the previous one.
        FirebaseHelper.trackEvent(null, "G_none", params);
        assertEquals(event, lastEvent());
    }

    @Test
    public void revenueIsReportedOnlyWhenPayReportIsOn() {
        AccountServer server = TestEnv.server();
        int logged = FirebaseAnalytics.loggedEvents().size();
        SDKLoader.firebaseRevenueListener.onRevenue(app, "4.99", "USD", "order-off");
        // With the switch off, the event count stays the same.
        assertEquals(logged, FirebaseAnalytics.loggedEvents().size());

        server.setPayReport(true);
        try {
            // The server is fetched again after the switch is turned on and before onRevenue, so
            // the call below sees it on.
            TestEnv.server();
            SDKLoader.firebaseRevenueListener.onRevenue(app, "9.99", "JPY", "order-on");
        } finally {
            // Reset in finally so the switch cannot stay on for later tests even if the call
            // throws.
            server.setPayReport(false);
        }
        assertEquals("G_purchase", lastEvent().first);
        assertEquals("9.99", lastEvent().second.getString("G_revenue"));
        assertEquals("JPY", lastEvent().second.getString("G_currency"));
        TestEnv.await(() -> server.events().toString().contains("order-on"));
        // Picks the server event whose values mention this order id. It must be a "revenue" event
        // with the G_purchase action.
        Map<String, String> sent = server.events().stream()
                .filter(e -> e.get("values").contains("order-on")).findFirst().get();
        assertEquals("revenue", sent.get("event"));
        assertEquals("G_purchase", sent.get("action"));
    }
}
