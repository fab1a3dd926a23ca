/*
 * Pull-to-refresh header that slides a wide background bitmap left and right behind a character
 * whose frame is picked from the slide offset. While pulling, onUIPositionChange maps the pull
 * percent to an offset and posts message 1, which only picks a frame and redraws. During refresh,
 * start posts message 0, which moves the offset by step every 60 ms and bounces between 0 and
 * startOffset. stop removes pending messages and reset puts the background back at offset 0.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.draralia.teacher.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RepeatAnimView extends View implements PtrUIHandler {

    private static final int[] frameResIds = {
            R.drawable.bg_anim_1,
            R.drawable.bg_anim_2,
            R.drawable.bg_anim_3,
            R.drawable.bg_anim_4
    };

    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;

    //有关背景的参数
    private Paint paint;
    private Bitmap background;
    private int backgroundWidth;
    private int backgroundHeight;
    private boolean reverse = false;
    /**
     * The leftmost, negative offset; together with step and frameSpacing it is derived in the
     * constructor from the screen width.
     */
    private int startOffset = 0;
    private int step = 0;
    private int offsetX = 0;
    private int frameSpacing = 0;
    private int currentFrameRes = 0;
    private Bitmap frameBitmap = null;

    //消息处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The offset is clamped at each end and the direction flips there, so it stays
                // within [startOffset, 0].
                if (reverse) {
                    offsetX += step;
                    if (offsetX > 0) {
                        reverse = false;
                        offsetX = 0;
                    }
                } else {
                    offsetX -= step;
                    if (offsetX < startOffset) {
                        reverse = true;
                        offsetX = startOffset;
                    }
                }
            }

            //设置动画帧
            for (int i = frameResIds.length; i >= 1; i--) {
                if (offsetX >= -frameSpacing * i && offsetX < -frameSpacing * (i - 1)) {
                    setFrame(frameResIds[i - 1]);
                }
            }

            //重绘
            invalidate();
            // Only message 0 reposts itself; message 1 is a one-off redraw for pull progress.
            if (msg.what == 0) {
                sendEmptyMessageDelayed(0, 60);
            }
        }
    };

    public RepeatAnimView(Context context) {
        this(context, null);
    }

    public RepeatAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepeatAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //初始化
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_anim);
        backgroundWidth = background.getWidth();
        backgroundHeight = background.getHeight();

        //背景动画初始化参数
        int distance = (int) (getResources().getDisplayMetrics().widthPixels * 1.0 / 720 * 86);
        startOffset = -distance;
        step = distance / 30;
        frameSpacing = distance / frameResIds.length;

        //人物动画初始化参数
        setFrame(R.drawable.bg_anim_1);
    }

    /**
     * 根据测量模式获取最终测量的宽
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specSize = MeasureSpec.getSize(widthMeasureSpec);//atMost模式->包裹内容，长度设置为具体值的时候为EXACTLY模式
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:// 取背景宽度和屏幕宽度中的较小值
                result = Math.min(backgroundWidth, screenWidth);
                break;
            case MeasureSpec.UNSPECIFIED:// 父容器未限制大小，此时取背景宽度
                result = backgroundWidth;
                break;
            default:// 指定了具体大小，此时取传递过来的大小
                result = specSize;
        }
        return result;
    }

    /**
     * 根据测量模式获取最终测量的高
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST://取背景高度和屏幕高度中的较小值
                result = Math.min(backgroundHeight, screenHeight);
                break;
            case MeasureSpec.UNSPECIFIED://父容器未限制大小，此时取背景高度
                result = backgroundHeight;
                break;
            default://指定了具体大小，此时取传递过来的大小
                result = specSize;
        }
        return result;
    }

    /**
     * 设置动画帧
     */
    private void setFrame(int frameRes) {
        // Decodes only when the frame changes, so ticks that stay in one band decode nothing.
        if (currentFrameRes != frameRes) {
            currentFrameRes = frameRes;
            if (frameBitmap != null) {
                // The previous bitmap is recycled before it is replaced, so each frame change
                // frees its pixels at once.
                frameBitmap.recycle();
            }
            frameBitmap = BitmapFactory.decodeResource(getResources(), currentFrameRes);
        }
    }

    /**
     * 开始动画
     */
    public void start() {
        handler.sendEmptyMessage(0);
    }

    /**
     * 停止动画
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 重置背景和动画
     */
    public void reset() {
        // reverse and the current frame are left unchanged, so a later start resumes the sweep in
        // the last direction.
        offsetX = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stop();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Caps the pull at 100% so the offset stays within [startOffset, 0]; with startOffset
        // -129, a 50% pull gives -64 once the int cast truncates -64.5.
        float percent = Math.min(1f, ptrIndicator.getCurrentPercent());
        offsetX = (int) (startOffset * percent);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending ticks so the Handler stops reposting once the view is detached.
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景
        canvas.drawBitmap(background, offsetX, 0, paint);

        //人物
        canvas.drawBitmap(frameBitmap, (screenWidth - frameBitmap.getWidth()) / 2, backgroundHeight - frameBitmap.getHeight(), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
