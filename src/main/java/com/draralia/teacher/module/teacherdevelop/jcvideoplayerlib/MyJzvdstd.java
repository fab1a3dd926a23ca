/*
 * Course player built on JzvdStd that can block seeking: with seekEnabled false, touches on the
 * progress bar are swallowed, and a drag across the video is dropped on release.
 */
package com.draralia.teacher.module.teacherdevelop.jcvideoplayerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * The course player: JiaoZi's standard player with a switch that stops the learner from seeking.
 * While seekEnabled is false, the progress bar ignores touches and dragging across the video no
 * longer moves the position.
 */
public class MyJzvdstd extends JzvdStd {

    /**
     * Set by the lesson screens: true once the content is finished, false while it must be
     * watched through.
     */
    public boolean seekEnabled = true;

    public MyJzvdstd(Context context) {
        super(context);
    }

    public MyJzvdstd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event before JzvdStd sees it; touches on other views still
        // reach the base player.
        if (!seekEnabled && v == progressBar) {
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    protected void touchActionUp() {
        if (!seekEnabled) {
            // A horizontal drag only previewed the position; it is not applied.
            mChangePosition = false;
        }
        // This must run after the flag is cleared, since the base release handling acts on it.
        super.touchActionUp();
    }
}
