package jp.co.zenvanex.urlscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import jp.co.zenvanex.umamusume_activity.UmamusumeActivity;

@RunWith(RobolectricTestRunner.class)
public class IntentReceiveActivityTest {
    private static final String LINK = "calravik://event/open?id=42";
    private final Application app = RuntimeEnvironment.getApplication();

    private IntentReceiveActivity receive() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)).addCategory(Intent.CATEGORY_BROWSABLE);
        String target = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(IntentReceiveActivity.class.getName(), target);
        return Robolectric.buildActivity(IntentReceiveActivity.class, view).create().get();
    }

    @Test
    public void linkIsKeptAndGameStartsTenMillisecondsLater() {
        IntentReceiveActivity activity = receive();
        assertEquals("calravik", activity.getPreferenceString(app, "androidUrlSchemeScheme"));
        assertEquals("event", activity.getPreferenceString(app, "androidUrlSchemeHost"));
        assertEquals(LINK, activity.getPreferenceString(app, "androidUrlSchemeFull"));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(UmamusumeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletedPreferenceReadsEmpty() {
        IntentReceiveActivity activity = receive();
        activity.deletePreferenceString(app, "androidUrlSchemeHost");
        assertEquals("", activity.getPreferenceString(app, "androidUrlSchemeHost"));
        assertEquals(LINK, activity.getPreferenceString(app, "androidUrlSchemeFull"));
    }

    @Test
    public void crashIsLoggedAndHandedOn() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            receive();
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            assertSame(crash, ShadowLog.getLogsForTag("CustomUncaughtException").get(0).throwable);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
