// Stand-in for ViewfinderView of the zxing Android sample code the app copied (here in
// com.google.zxing.client.android.decoding): darkens the screen around the scanning square and
// draws its frame and a red scan line.
package com.google.zxing.client.android.decoding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 100L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scannerAlpha;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFrame();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        scannerAlpha = (scannerAlpha + 1) % 6;
        // The scan line's alpha steps 96, 128, 160, 192, 224 and then wraps to 64. The sample
        // cycles through a table that rises to full opacity and falls back; it also draws no
        // result points or result bitmap here.
        paint.setAlpha(64 + scannerAlpha * 32);
        int middle = frame.height() / 2 + frame.top;
        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Redraws the finder (after a scan result went away). */
    public void drawViewfinder() {
        invalidate();
    }

    private Rect getFrame() {
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            return manager.getFramingRect();
        }
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
