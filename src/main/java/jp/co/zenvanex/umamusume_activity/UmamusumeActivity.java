/*
 * Runs the Unity player with a splash view laid over it until RemoveSplashView takes the splash
 * away, in an immersive full-screen window that is kept out of the display cutout. On the first
 * decor layout after the splash exists, it records the usable screen size. When a cutout is
 * reported, it also shrinks both the player and the splash to the safe area, and GetScreenWidth
 * and GetScreenHeight return those values. The Unity command line gets a graphics API flag chosen
 * by a marker file, and permission results for request code 0 go to a static listener. onPause
 * runs a reflective step on the player's internals.
 */
package jp.co.zenvanex.umamusume_activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UmamusumeActivity extends UnityPlayerActivity
{
    private int screenWidth;
    private int screenHeight;

    SplashView splashView;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // AddSplashView runs first so that splashView is already set when the decor's first layout
        // reaches the listener, which skips any layout while it is null.
        AddSplashView();
        ForceChangeLayout();
        mUnityPlayer.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
        disableDisplayCutoutMode();
    }

    private void disableDisplayCutoutMode()
    {
        // layoutInDisplayCutoutMode exists only from API 28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        getWindow().setAttributes(params);
    }

    /**
     * Joins the two parts with one space and ignores an empty side: (null, "-force-vulkan") gives
     * "-force-vulkan", ("-a", "-b") gives "-a -b", and ("-a", "") gives "-a".
     */
    private String appendCommandLineArgument(String original, String arg) {
        if (arg == null || arg.isEmpty()) {
            return original;
        } else if (original == null || original.isEmpty()) {
            return arg;
        } else {
            return original + " " + arg;
        }
    }
    public boolean needForceVulkan_BUMA() {
        String fileDir = getFilesDir().getAbsolutePath();
        String filePath = fileDir.endsWith("/") ? (fileDir + "buma-force-vulkan") : (fileDir + "/buma-force-vulkan");
        Log.v("BUMA", "needForceVulkan, buma-force-vulkan path = " + filePath);
        File markFile = new File(filePath);
        // A directory with that name does not count; only a regular file turns Vulkan on.
        if (markFile.exists()) {
            if (markFile.isFile()) {
                Log.v("BUMA", "buma-force-vulkan File exist: " + filePath);
                return true;
            }
        }
        Log.v("BUMA", "buma-force-vulkan File does not exist: " + filePath);
        return false;
    }
    @Override protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // if vulkan, add "-force-vulkan" arguments, if not add "-force-gles30" argument
        String newCmdLine;
        if (needForceVulkan_BUMA())
        {
            newCmdLine = appendCommandLineArgument(cmdLine, "-force-vulkan");
        }
        else
        {
            newCmdLine = appendCommandLineArgument(cmdLine, "-force-gles30");
        }
        Log.v("BUMA", "updateUnityCommandLineArguments, cmd=" + newCmdLine);
        return newCmdLine;
    }
	public static void setRequestPermissionListener(RequestPermissionListener listener)
	{
	   // The listener is static, so it is shared by every instance and stays set until it is
	   // replaced.
	   requestPermissionListener = listener;
    }
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if(requestCode != 0)
		{
			return;
		}
		// The result counts as granted only if every entry is PERMISSION_GRANTED, and an empty
		// grantResults array leaves granted true.
		boolean granted = true;
		for(int result : grantResults)
		{
			if(result != PackageManager.PERMISSION_GRANTED)
			{
				granted = false;
				break;
			}
		}
		if(requestPermissionListener != null)
		{
			 requestPermissionListener.OnComplete(granted);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	private void ForceChangeLayout()
	{
		getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (splashView == null) {
					return;
				}
				// Because the listener removes itself on the first layout that finds a splash, the
				// adjustment runs once.
				getWindow().getDecorView().removeOnLayoutChangeListener(this);
				// The full decor size is kept when insets are unavailable, when the device is
				// below API 28, or when no cutout is reported.
				screenWidth = v.getWidth();
				screenHeight = v.getHeight();
				WindowInsets w = getWindow().getDecorView().getRootWindowInsets();
				if(w == null)
					return;
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
					return;
				DisplayCutout displayCutout = w.getDisplayCutout();
				if(displayCutout != null)
				{
					// The player is placed inside the safe area, while the splash, a child of the
					// player, is laid out from its own origin at the safe area's size. Example: a
					// 1080x2400 decor with an 80-pixel top inset puts the player at 0,80 to
					// 1080,2400 and gives the splash and the screen size 1080x2320.
					mUnityPlayer.layout(displayCutout.getSafeInsetLeft(),displayCutout.getSafeInsetTop(),v.getWidth() - displayCutout.getSafeInsetRight(),v.getHeight() - displayCutout.getSafeInsetBottom());
					splashView.layout(0, 0, v.getWidth() - displayCutout.getSafeInsetRight() - displayCutout.getSafeInsetLeft(), v.getHeight() - displayCutout.getSafeInsetBottom() - displayCutout.getSafeInsetTop());
					screenWidth = v.getWidth() - displayCutout.getSafeInsetRight() - displayCutout.getSafeInsetLeft();
					screenHeight = v.getHeight() - displayCutout.getSafeInsetBottom() - displayCutout.getSafeInsetTop();
				}
			}
		});
	}
	private void AddSplashView() {
		if (splashView == null) {
			splashView = new SplashView(this);
			mUnityPlayer.addView(splashView);
		}
	}
	public void RemoveSplashView()
	{
		if(splashView != null) {
			// Removal is posted to the UI thread, so this may be called from another thread, and
			// splashView is cleared only when the posted task runs.
			this.runOnUiThread(new Runnable() {
				@Override public void run() {
					mUnityPlayer.removeView(splashView);
					splashView = null;
				}
			});
		}
	}
	public int GetScreenWidth()
	{
		return screenWidth;
	}
	public int GetScreenHeight()
	{
		return screenHeight;
	}

    @Override
    protected void onPause() {
        // The reflective step runs before the superclass's onPause.
        TriggerPersistentUnitySurface();
        super.onPause();
    }

    // Re-attaches Unity's persistent surface to the GL view through reflection on UnityPlayer internals
    public void TriggerPersistentUnitySurface()
    {
        try {
            // Every lookup and call here goes through reflection on UnityPlayer's declared fields
            // and on the class com.unity3d.player.h. A missing class, field or method, an access
            // failure, or an exception thrown inside an invoked method is caught and ends the
            // sequence at that step, with nothing logged.
            Field field  = UnityPlayer.class.getDeclaredField("m_PersistentUnitySurface");
            field.setAccessible(true);
            Object m_PersistentUnitySurface = field.get(mUnityPlayer);
            if (m_PersistentUnitySurface != null) {
                Class<?> P_h = Class.forName("com.unity3d.player.h");
                Method method = P_h.getMethod("b", ViewGroup.class);
                method.setAccessible(true);
                Method method_a = P_h.getMethod("a", SurfaceView.class);
                method_a.setAccessible(true);
                Method method_tra0 = P_h.getMethod("a", ViewGroup.class);
                method_tra0.setAccessible(true);

                Field field_glView = UnityPlayer.class.getDeclaredField("mGlView");
                field_glView.setAccessible(true);
                Object mGlView = field_glView.get(mUnityPlayer);

                // The calls run in a fixed order: b with the player, then field c is set to null,
                // then a with the GL view, then a with the player.
                method.invoke(m_PersistentUnitySurface, mUnityPlayer);
                Field field_c = P_h.getDeclaredField("c");
                field_c.setAccessible(true);
                field_c.set(m_PersistentUnitySurface, null);

                method_a.invoke(m_PersistentUnitySurface, mGlView);
                method_tra0.invoke(m_PersistentUnitySurface, mUnityPlayer);
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        }
    }

	static RequestPermissionListener requestPermissionListener;
};
