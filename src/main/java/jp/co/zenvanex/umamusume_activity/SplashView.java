/*
 * Shows the drawable resource unity_static_splash as a splash, sized the way the Unity canvas
 * scales its own splash image and centred over a black background. The constructor only looks the
 * resource up. onLayout decodes it once, computes a target size from the current view size and
 * builds a scaled copy, which it reuses while the size stays the same. onDetachedFromWindow
 * recycles both bitmaps.
 */
package jp.co.zenvanex.umamusume_activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

public class SplashView extends View {

    // Unity™側の設定を取得していませんのでハードコードされていますが、
    // ができれば Unity™側の設定値を受け取って splash View もその設定に合わせるべきです
    private static final int unityCanvasWidth = 1080; // Unity™側 CanvasScaler の Reference Resolution の x
    private static final int unityCanvasHeight = 1920; // Unity™側 CanvasScaler の Reference Resolution の y
    private static final int unityImageWidth = 1440; // Unity™側 画像の解像度の width
    private static final int unityImageHeight = 2520; // Unity™側 画像の解像度の height

    int imageIdentifier;
    Bitmap bitmap1;
    Bitmap bitmap2;

    public SplashView(Context context) {
        super(context);

        // getIdentifier yields 0 when the resource is absent, and every later step treats 0 as
        // nothing to show.
        imageIdentifier = getResources().getIdentifier("unity_static_splash", "drawable", getContext().getPackageName());
        if (imageIdentifier != 0) {
            forceLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (imageIdentifier == 0) {
            return;
        }

        if (bitmap1 == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false; // Anti-Density-Dpi
            // Decoding without density scaling keeps bitmap1 at the file's pixel size, so the
            // ratio below is the image's true aspect.
            bitmap1 = BitmapFactory.decodeResource(this.getResources(), imageIdentifier, options);
            if (bitmap1 == null) {
                return;
            }
        }

        int intrinsicWidth = bitmap1.getWidth();
        int intrinsicHeight = bitmap1.getHeight();
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        // A zero size means the view has not been laid out yet, and a later onLayout call tries
        // again.
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }

        // Aspect Ratio を修正
        float ratio = intrinsicWidth * 1f / intrinsicHeight;
        int outputWidth;
        int outputHeight;
        // Views narrower than 1080:1920 fit by width and wider ones fit by height, each scaled as
        // the canvas scales the 1440x2520 image, so the image overflows the view and its edges are
        // cropped. Example: a 1600x2000 view is wider, so outputHeight = 2000*2520/1920 = 2625
        // and, for a 1440x2520 image, outputWidth = 2625*0.5714 = 1500.
        if (screenWidth * 1f / screenHeight <= unityCanvasWidth * 1f / unityCanvasHeight) {
            outputWidth = screenWidth * unityImageWidth / unityCanvasWidth; // fix aspect / 1440:2520
            outputHeight = (int) (outputWidth / ratio);
        } else {
            outputHeight = screenHeight * unityImageHeight / unityCanvasHeight; // fix aspect
            outputWidth = (int) (outputHeight * ratio);
        }

        if (bitmap2 != null) {
            if (bitmap2.getWidth() == outputWidth && bitmap2.getHeight() == outputHeight) {
                return;
            } else {
                // createScaledBitmap returns the source itself when the size already matches, so
                // bitmap1 must not be recycled through bitmap2.
                if (bitmap2 != bitmap1) {
                    bitmap2.recycle();
                    bitmap2 = null;
                }
            }
        }
        bitmap2 = Bitmap.createScaledBitmap(bitmap1, outputWidth, outputHeight, true);
        // Matching the display density keeps BitmapDrawable from rescaling, so CENTER gravity
        // draws the bitmap at its pixel size in the middle of the view.
        bitmap2.setDensity(getResources().getDisplayMetrics().densityDpi);

        Drawable d1 = new ColorDrawable(Color.BLACK);
        BitmapDrawable d2 = new BitmapDrawable(getResources(), bitmap2);
        d2.setGravity(Gravity.CENTER);
        setBackground(new LayerDrawable(new Drawable[]{d1, d2}));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap1 != null) {
            bitmap1.recycle();
            bitmap1 = null;
        }
        if (bitmap2 != null) {
            bitmap2.recycle();
            bitmap2 = null;
        }
    }
}
