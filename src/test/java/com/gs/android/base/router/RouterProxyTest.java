/*
 * Checks that RouterProxy.build(path) carries every typed extra onto the intent it starts and
 * passes a request code through when given an activity. It also checks that paths with no route
 * start nothing. Intents are read back from Robolectric's record of started activities, on the
 * application or on the calling page.
 */
package com.gs.android.base.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;

import com.gs.android.telverifycodelib.SendTelVerifyCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RouterProxyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyExtraReachesTheStartedActivity() {
        // navigation() with no activity starts from the application, so the intent is read from
        // the application's shadow.
        RouterProxy.getInstance().build("/telVerifyCode/TelVerifyCodeActivity")
                .withString("tel", "13800000000").withInt("type", 2).withBoolean("bind", true)
                .withParcelable("point", new Point(3, 4))
                .withStringArrayList("codes", new ArrayList<>(Arrays.asList("86", "81")))
                .navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SendTelVerifyCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13800000000", started.getStringExtra("tel"));
        assertEquals(2, started.getIntExtra("type", 0));
        assertTrue(started.getBooleanExtra("bind", false));
        // Point equality compares x and y, so the copy from the intent still equals a new Point(3,
        // 4).
        assertEquals(new Point(3, 4), started.getParcelableExtra("point"));
        assertEquals(Arrays.asList("86", "81"), started.getStringArrayListExtra("codes"));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With an activity and a code, the page starts the activity for result and the request
        // code 7 reaches it.
        RouterProxy.getInstance().build("/telVerifyCode/TelVerifyCodeActivity").navigation(page, 7);
        assertEquals(7, shadowOf(page).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pathWithNoRouteDoesNothing() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Null parcelable and list values are accepted without throwing even though nothing is
        // started.
        RouterProxy.getInstance().build("/userInforBind/UserInformationAfterLoginBindSuccessActivity")
                .withString("tel", "1").withInt("type", 1).withBoolean("bind", true)
                .withParcelable("point", null).withStringArrayList("codes", null).navigation();
        RouterProxy.getInstance().build("/emailRegistration/EmailRegistrationActivity").navigation(page, 1);
        // Both the application and the page are checked, since the two navigation forms start from
        // different places.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
