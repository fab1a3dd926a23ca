/*
 * Custom view that draws a marker at a stored point: a filled circle of radius 10 and a 2-pixel
 * line running 1000 pixels to the right of it, both in the theme color.
 */
package com.draralia.teacher.module.health;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.draralia.teacher.R;

public class CursorView extends View {
    Paint paint = new Paint();
    private float x;
    private float y;
    public CursorView(Context context) {
        super(context);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.theme_color));
        canvas.drawCircle(x, y, 10, paint);
        paint.setStrokeWidth(2);
        canvas.drawLine(x, y, x+1000, y, paint);
    }
}
