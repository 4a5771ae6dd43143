package jp.co.zenvanex.umamusume_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UmamusumeActivityTest {

    private static String rendererFlag(String given) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UmamusumeActivity.class).putExtra("unity", given);
        return Robolectric.buildActivity(UmamusumeActivity.class, intent).create().get().getIntent().getStringExtra("unity");
    }

    @Test
    public void rendererIsGles30UnlessVulkanMarkerFileExists() throws Exception {
        File marker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "buma-force-vulkan");
        assertEquals("-force-gles30", rendererFlag(null));
        assertTrue(marker.mkdirs());
        assertEquals("-logFile x -force-gles30", rendererFlag("-logFile x"));
        assertTrue(marker.delete() && marker.createNewFile());
        assertEquals("-force-vulkan", rendererFlag(""));
    }

    @Test
    public void permissionCodeZeroTellsListener() {
        UmamusumeActivity activity = Robolectric.buildActivity(UmamusumeActivity.class).setup().get();
        Boolean[] heard = new Boolean[1];
        UmamusumeActivity.setRequestPermissionListener(granted -> heard[0] = granted);
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{granted});
        assertNull(heard[0]);
        activity.onRequestPermissionsResult(0, new String[]{"p", "q"}, new int[]{granted, denied});
        assertEquals(false, heard[0]);
        activity.onRequestPermissionsResult(0, new String[]{"p"}, new int[]{granted});
        assertEquals(true, heard[0]);
        UmamusumeActivity.setRequestPermissionListener(null);
    }

    @Test
    public void screenSizeAfterFirstLayoutThenSplashRemovedAndPaused() {
        ActivityController<UmamusumeActivity> controller = Robolectric.buildActivity(UmamusumeActivity.class).setup();
        UmamusumeActivity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        assertTrue(activity.GetScreenWidth() > 0);
        assertEquals(decor.getWidth(), activity.GetScreenWidth());
        assertEquals(decor.getHeight(), activity.GetScreenHeight());
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player.getChildAt(0) instanceof SplashView);
        activity.RemoveSplashView();
        assertEquals(0, player.getChildCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void splashBackgroundFollowsUnityScaling() {
        Object[][] cases = {{1080, 2400, 1440, 2520}, {1000, 1000, 749, 1312}};
        for (Object[] c : cases) {
            SplashView splash = new SplashView(RuntimeEnvironment.getApplication());
            splash.layout(0, 0, (int) c[0], (int) c[1]);
            Bitmap shown = ((BitmapDrawable) ((LayerDrawable) splash.getBackground()).getDrawable(1)).getBitmap();
            assertEquals(c[2] + "x" + c[3], shown.getWidth() + "x" + shown.getHeight());
        }
    }
}
