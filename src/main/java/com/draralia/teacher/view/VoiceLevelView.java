/*
 * Draws a bitmap at the top left and, to its right, a stack of one to eight filled white
 * four-sided bars that show a level. Every offset and size is derived from the bitmap's dimensions
 * in the constructor, so both measuring and drawing scale with it. setLevel clamps the level and
 * triggers a redraw.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.draralia.teacher.R;

public class VoiceLevelView extends View {

    private Bitmap bitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * Stays within 1..8, because setLevel clamps it and it starts at 1.
     */
    private int level = 1;
    //bitmap的尺寸
    private int bitmapWidth, bitmapHeight;
    //绘制音量波形的开始位置
    private int startX;
    //每个音量波形的高度
    private int barUnit;
    //波形各顶点的x轴偏移参数
    private int wideRadius;
    private int narrowStart;
    private int wideEdge;
    private int narrowEdge;
    //用于计算处每个波形的第三个点的x轴坐标之间的间距
    private int widthStep;
    //用于计算处每个波形的第二个点的x轴坐标之间的间距


    private int edgeStep;

    public VoiceLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_message_record);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        // With a 100x100 bitmap: startX 120, barUnit 6, wideRadius 45, wideEdge 42, narrowStart 27
        // and narrowEdge 25.
        startX = (int) (bitmapWidth * 1.2);

        barUnit = (int) (bitmapHeight * (0.06));

        wideRadius = (int) (bitmapWidth * .45);
        wideEdge = (int) (bitmapWidth * .425);
        narrowStart = (int) (bitmapWidth * .275);
        narrowEdge = (int) (bitmapWidth * .25);

        // Integer division, so (45-27)/8 = 2 and (42-25)/8 = 2; a small bitmap can make either
        // step 0, and then every bar has the same width.
        widthStep = (wideRadius - narrowStart) / 8;
        edgeStep = (wideEdge - narrowEdge) / 8;
    }

    //绘制语音图标
    private void drawIcon(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    //绘制试听声音的大小
    private void drawLevelBars(Canvas canvas) {
        // Bars grow upward from the view's bottom edge, not from the bitmap's.
        int height = getHeight();

        for (int i = 0; i < level; i++) {
            //path就是用来保存绘制点定位的类
            Path path = new Path();
            //绘制四边形
            path.moveTo(startX, height - (2 * barUnit * i));
            // Bar i rests at height-2*barUnit*i and is barUnit tall, leaving a barUnit gap before
            // the next bar. Its bottom edge is narrowEdge+2*edgeStep*i long and its top edge
            // narrowStart+2*widthStep*i, so with the sample numbers bar 0 is 25 and 27 wide and
            // bar 1 is 29 and 31 wide.
            path.lineTo(startX + narrowEdge + (2 * edgeStep * i), height - (2 * barUnit * i));
            path.lineTo(startX + narrowStart + (2 * widthStep * i), height - ( barUnit * 1)- (2 * barUnit * i) );
            path.lineTo(startX, height - ( barUnit * 1) - (2 * barUnit * i) );
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    //根据高度模式计算高度
    private int measureHeight(int heightSpec) {
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);

        int result = size;

        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                // A wrap-content height shrinks to the bitmap height when the parent allows at
                // least that much.
                result = Math.min(bitmapHeight, size);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = bitmapHeight;
                break;
        }
        return result;
    }

    //根据宽度模式计算宽度
    private int measureWidth(int widthSpec) {
        int mode = MeasureSpec.getMode(widthSpec);
        int size = MeasureSpec.getSize(widthSpec);
        int result = size;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                // Allows up to twice the bitmap width, leaving room for the bars beside the icon.
                result = Math.min(bitmapWidth * 2, size);
                break;
            case MeasureSpec.UNSPECIFIED:
                // Divides before multiplying, so a width of 100 gives 12*13 = 156.
                result = bitmapWidth / 8 * 13;
                break;
        }
        return result;
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is drawn before the bars.
        drawIcon(canvas);
        drawLevelBars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setLevel(int level) {
        // 0 or less becomes 1 and anything over 8 becomes 8; invalidate then schedules onDraw.
        this.level = Math.min(8, Math.max(1, level));
        invalidate();
    }
}
