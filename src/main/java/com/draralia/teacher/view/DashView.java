/*
 * Custom view that draws a dashed line: horizontal in one color, horizontal cycling through three
 * colors, or vertical in one color. The constructor reads spacing, stroke width, dash length,
 * colors, orientation and style from the DashView styleable. onMeasure stores the size inside the
 * padding and shrinks the cross axis to the stroke width. onDraw picks one of the three draw
 * methods, and each one moves the canvas origin along the line, drawing one dash per step until it
 * passes the stored width or height.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.draralia.teacher.R;

public class DashView extends View {

    //View的宽高
    private int width;
    private int height;

    //风格 横或竖
    private int orientation;
    //单色还是多色
    private int style;

    //虚线元素间隔
    private float spacing;

    //虚线长度
    private float dashLength;
    //虚线粗细
    private float strokeWidth;

    //颜色
    private int color;      //单色
    private int firstColor;     //多色
    private int secondColor;
    private int thirdColor;

    //画笔
    private Paint paint;

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashView);
        // These defaults apply only when an attribute is absent: 100 px for spacing and dash
        // length, and 10 px for stroke width.
        spacing = a.getDimension(5, 100);
        strokeWidth = a.getDimension(7, 10);
        dashLength = a.getDimension(8, 100);
        color = a.getColor(6, 0xff9e9e9e);

        // onDraw treats orientation 1 as vertical and any other value as horizontal. It treats
        // style 0 as a single color and any other value as the three-color cycle.
        orientation = a.getInteger(3, 0);
        style = a.getInteger(4, 0);

        firstColor = a.getColor(0, 0xff9e9e9e);
        secondColor = a.getColor(2, 0xff9e9e9e);
        thirdColor = a.getColor(1, 0xff9e9e9e);

        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        a.recycle();
    }

    /**
     * 画水平虚线
     */
    public void drawHorizontal(Canvas canvas) {
        canvas.save();
        float[] points = {0, 0, dashLength, 0};

        // Moving down by half the stroke keeps the stroke, which is centered on y = 0, inside a
        // view whose measured height is strokeWidth.
        canvas.translate(0, strokeWidth / 2.0f);

        float tempWidth = 0;
        // The test checks where each dash starts, so the last dash can run past the right edge.
        // For example, with width 300, dash length 100 and spacing 100, dashes start at 0 and 200,
        // and the loop stops at 400.
        while (tempWidth <= width) {
            canvas.drawLines(points, paint);
            tempWidth += dashLength + spacing;
            canvas.translate(dashLength + spacing, 0);
        }
        canvas.restore();
    }

    /**
     * 画水平多色虚线
     */
    public void drawHorizontalMultiColor(Canvas canvas) {
        canvas.save();
        float[] points = {0, 0, dashLength, 0};

        canvas.translate(0, strokeWidth / 2.0f);

        float tempWidth = 0;

        // The counter goes 1, 2, 3 and then resets to 0, so dashes take firstColor, secondColor
        // and thirdColor in a repeating order. The paint keeps the last color it was given.
        int colorAvailable = 0;
        while (tempWidth <= width) {

            colorAvailable++;
            switch (colorAvailable) {
                case 1:
                    paint.setColor(firstColor);
                    break;
                case 2:
                    paint.setColor(secondColor);
                    break;
                case 3:
                    paint.setColor(thirdColor);
                    break;
            }
            if (colorAvailable == 3) colorAvailable = 0;

            canvas.drawLines(points, paint);
            tempWidth += dashLength + spacing;
            canvas.translate(dashLength + spacing, 0);
        }
        canvas.restore();
    }

    /**
     * 画垂直虚线
     */
    public void drawVertical(Canvas canvas) {
        canvas.save();
        float[] points = {0, 0, 0, dashLength};

        // This is the same half-stroke offset as the horizontal case, applied to x because the
        // view's measured width is strokeWidth.
        canvas.translate(strokeWidth / 2.0f, 0);

        float tempHeight = 0;
        while (tempHeight <= height) {
            canvas.drawLines(points, paint);
            tempHeight += dashLength + spacing;
            canvas.translate(0, dashLength + spacing);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == 1) {
            drawVertical(canvas);
        } else {
            if (style == 0) {
                drawHorizontal(canvas);
            } else {
                drawHorizontalMultiColor(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is taken from the spec whatever its mode, minus padding, and it is the limit
        // the draw loops run to.
        width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (orientation == 0) {
            // The stroke width is cut to an int here, so a 2.5 px stroke gives a view 2 px tall.
            setMeasuredDimension(width, (int) strokeWidth);
        } else {
            setMeasuredDimension((int) strokeWidth, height);
        }
    }
}
