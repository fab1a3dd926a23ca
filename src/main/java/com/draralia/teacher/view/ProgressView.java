/*
 * Draws a filled bar from the left edge whose width grows with elapsed wall-clock time while
 * running. Each onDraw adds pixelsPerUnit times the milliseconds since the previous frame and
 * invalidates again until the bar reaches the view width, then clears its state; setIsStart starts
 * or pauses that loop and reset empties the bar.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.draralia.teacher.R;
import com.draralia.teacher.util.AppConstants;

public class ProgressView extends View {

    private Paint paint;
    private float progressWidth;
    private float unitWidth = AppConstants.defaultSize * 1000;
    private float pixelsPerUnit = 0;//每个单位所占得像素个数

    private long startTime = -1;
    private Context context;
    private boolean running = false;
    private WindowManager windowManager;
    private int totalUnits = 1000;

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Pixels per millisecond, so the screen width is covered in unitWidth ms: for example 1080
        // px over 10000 ms gives 0.108 px/ms, and 500 ms then adds 54 px.
        pixelsPerUnit = dm.widthPixels / (1.0f * unitWidth);
        setBackgroundColor(getResources().getColor(R.color.transparent));

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(AppConstants.primaryColor));
    }

    public void reset() {
        progressWidth = 0;
        startTime = -1;
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!running) {// 停止状态
            canvas.drawRect(0, 0, progressWidth, getMeasuredHeight(), paint);
            return;
        }

        // The first frame after a start only records the time, so the first growth step is
        // measured from here.
        if (startTime == -1) {// 开始状态
            startTime = System.currentTimeMillis();
            canvas.drawRect(0, 0, progressWidth, getMeasuredHeight(), paint);
            invalidate();
            return;
        }

        long newTime = System.currentTimeMillis();
        long diff = newTime - startTime;
        progressWidth = progressWidth + pixelsPerUnit * diff * 1.0f;
        if (progressWidth > getMeasuredWidth()) {
            progressWidth = getMeasuredWidth();
        }

        canvas.drawRect(0, 0, progressWidth, getMeasuredHeight(), paint);
        if (progressWidth < getMeasuredWidth() && running) {
            // Restarting the clock each frame makes each step add only the time since the last
            // draw.
            startTime = System.currentTimeMillis();
            invalidate();
        } else {// 一轮进度条执行完
            // The full bar stays on screen; the zeroed width appears only at the next redraw.
            progressWidth = 0;
            startTime = -1;
            running = false;
        }
    }

    public void setEachProgressWidth(int width) {
        // Sets the rate so that width pixels, instead of the screen width, are covered in
        // unitWidth ms.
        this.pixelsPerUnit = width / (1.0f * unitWidth);
    }

    public void setIsStart(boolean isStart) {
        // Stopping draws nothing new here: the already queued redraw takes the non-running branch
        // and the bar freezes, and since progressWidth is kept, a later start resumes from that
        // width.
        if (isStart == running)
            return;
        this.running = isStart;

        if (isStart) {
            startTime = -1;
            invalidate();
        }
    }
}
