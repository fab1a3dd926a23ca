/*
 * Renders the activity's decor view into a new ARGB_8888 bitmap that the caller then owns, or
 * returns null while the view has no size yet.
 */
package com.draralia.teacher.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截屏
 */
public class ScreenCapture {

    /**
     * Draws the activity's window content into a new bitmap; null before it is laid out.
     */
    public static Bitmap captureActivity(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Four bytes per pixel: a 1080 x 2400 window takes about 10 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
