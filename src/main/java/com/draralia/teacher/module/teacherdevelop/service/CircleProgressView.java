/*
 * Draws a circular progress indicator: a filled center disc, a full ring around it, a clockwise
 * arc from the top whose sweep is progress divided by totalProgress, and a percentage label in the
 * middle. The constructor reads colors, widths and radius once from the layout attributes and
 * bakes them into four Paint objects. onDraw works out the center from the current view size on
 * every pass, and setProgress stores the value and asks for a redraw.
 */
package com.draralia.teacher.module.teacherdevelop.service;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.draralia.teacher.R;

public class CircleProgressView extends View {
    private Paint ringPaint, textPaint, progressPaint, fillPaint;
    /**
     * totalProgress starts at 100 so that progress reads as a percentage until setmTotalProgress
     * changes the denominator.
     */
    private int ringColor, textColor, progressColor, centerColor, totalProgress = 100, progress;
    private int centerX, centerY;
    private float radius, arcRadius, ringStrokeWidth, progressStrokeWidth, textHeight, textWidth;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);//初始化属性
        initPaints();//初始化画笔
    }

    /**
     * Attributes are read by index from the TasksCompletedView styleable, and the defaults of 80
     * and 10 are raw pixels used when an attribute is absent.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TasksCompletedView, 0, 0);
        //半径
        radius = a.getDimension(2, 80);
        //进度条宽度
        progressStrokeWidth = a.getDimension(5, 10);
        //环宽度
        ringStrokeWidth = a.getDimension(0, 10);
        //中心颜色
        centerColor = a.getColor(1, Color.WHITE);
        //进度条颜色
        progressColor = a.getColor(4, Color.WHITE);
        //字体颜色
        textColor = a.getColor(6, Color.WHITE);
        //环颜色
        ringColor = a.getColor(3, Color.WHITE);
        // Puts the stroke centerline half a stroke width outside the disc so the stroke's inner
        // edge meets the disc edge; for example, radius 80 and width 10 give 85, and the stroke
        // covers 80 to 90.
        arcRadius = radius + progressStrokeWidth / 2;
    }

    /**
     * Must run after initAttributes, since every paint takes its color, width or text size from
     * the fields read there.
     */
    private void initPaints() {
        fillPaint = new Paint();

        fillPaint.setAntiAlias(true);//设置抗锯齿
        fillPaint.setColor(centerColor); //设置画笔颜色
        fillPaint.setStyle(Paint.Style.FILL); //设置画笔模式为填充

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth); //设置画笔宽度

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);//设置抗锯齿
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // Text size is half the radius, for example 40 px for radius 80.
        textPaint.setTextSize(radius / 2);

        //获得绘制文本的高
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full line height from ascent to descent, rounded up; onDraw uses it to lower the
        // baseline.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    public int getmTotalProgress() {
        return totalProgress;
    }

    /**
     * Only stores the value; the new total shows on the next draw.
     */
    public void setmTotalProgress(int mmtotalProgress) {
        this.totalProgress = mmtotalProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw so the drawing follows any change in the laid-out size.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        //画中心
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        //画环
        RectF ringRectF = new RectF();
        ringRectF.left = centerX - arcRadius;
        ringRectF.top = centerY - arcRadius;
        ringRectF.right = centerX - arcRadius + arcRadius * 2;
        ringRectF.bottom = centerY - arcRadius + arcRadius * 2;
        // A 360 degree sweep draws the ring as a closed circle underneath the progress arc.
        canvas.drawArc(ringRectF, 0, 360, false, ringPaint);//环
        //画进度条
        if (progress > 0) {
            RectF oval = new RectF();
            oval.left = (centerX - arcRadius);
            oval.top = (centerY - arcRadius);
            oval.right = centerX - arcRadius + arcRadius * 2;
            oval.bottom = centerY - arcRadius + arcRadius * 2;
            // Starting at -90 puts the arc's start at twelve o'clock, and it sweeps clockwise; for
            // example, 25 of 100 gives 90 degrees, and 30 of 50 gives 216 degrees.
            canvas.drawArc(oval, -90, ((float) progress / totalProgress) * 360, false, progressPaint);//进度条
        }

        //画字体
        String progressStr = progress + "%";
        textWidth = textPaint.measureText(progressStr, 0, progressStr.length());
        // The x value centers the measured text width, and the baseline is pushed down a quarter
        // of the line height to sit near the vertical middle.
        canvas.drawText(progressStr, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets this be called from threads other than the UI thread.
        postInvalidate();
    }
}
