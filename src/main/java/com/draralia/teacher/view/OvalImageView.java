/*
 * ImageView that draws a bitmap or solid-color drawable clipped to a circle, optionally inside a
 * colored ring. onDraw converts the drawable to a bitmap and caches a clamped BitmapShader for it.
 * It scales the bitmap into a square the size of the view's shorter side and paints a circle
 * anchored at the top-left corner. Other drawable types fall back to normal ImageView drawing.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OvalImageView extends ImageView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private BitmapShader shader;
    private Matrix matrix = new Matrix();
    /**
     * -1 as an ARGB int is opaque white.
     */
    private int strokeColor = -1;
    private float strokeWidth = 0;

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * A ColorDrawable is rendered into a new bitmap the size of its bounds; drawables of other
     * types yield null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect bounds = drawable.getBounds();
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            int color = ((ColorDrawable) drawable).getColor();
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color),
                    Color.green(color), Color.blue(color));
            return bitmap;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bmp = toBitmap(getDrawable());
        if (null != bmp) {
            float wh = Math.min(getWidth(), getHeight());
            // The shader is rebuilt only when Bitmap.equals reports a different bitmap; otherwise
            // the cached one is reused.
            if (null == shader || !bmp.equals(bitmap)) {
                bitmap = bmp;
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
            }

            if (null != shader) {
                // Each axis scales on its own, so a non-square bitmap is stretched. For example, a
                // 200x100 bitmap in a 300x400 view gets wh 300 and scales 1.5 by 3 to fill
                // 300x300.
                matrix.setScale(wh / bmp.getWidth(), wh / bmp.getHeight());
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            // The center sits at (radius, radius), so in a 300x400 view the circle fills the top
            // 300x300 area rather than the middle.
            float radius = wh / 2;
            // With a stroke, a full-size circle in strokeColor is painted first, then the image
            // circle shrunk by strokeWidth on top of it, leaving a ring that wide.
            if (strokeWidth != 0) {
                Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint1.setColor(strokeColor);
                canvas.drawCircle(radius, radius, radius, paint1);
                canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
            } else //圆心  半径
                canvas.drawCircle(radius, radius, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Takes effect on the next draw; nothing here calls invalidate.
     */
    public void setStrokeColot(int strokeColot) {
        this.strokeColor = strokeColot;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
