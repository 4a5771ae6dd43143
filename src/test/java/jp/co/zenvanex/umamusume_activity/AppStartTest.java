package jp.co.zenvanex.umamusume_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.base.router.launcher.Router;
import com.gs.android.base.config.GameModel;
import com.gs.android.telverifycodelib.SendTelVerifyCodeServiceImpl;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsGameWithSplashInsideUnityPlayer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        launch.setClassName(context, launcher.getName());

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        UnityPlayer player = (UnityPlayer) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player.getChildAt(0) instanceof SplashView);
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(flags, player.getSystemUiVisibility() & flags);
        assertNotNull(GameModel.getApplicationContext());
        assertTrue(Router.getInstance().build("/telVerifyCode/TelVerifyCodeService").navigation() instanceof SendTelVerifyCodeServiceImpl);
    }
}
