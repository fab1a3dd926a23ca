/*
 * Sets up a padded vertical layout with the heading view and leaves the answer body to subclasses
 * through bindBody and hasAnswer. bindData stores the question and the done flag before bindBody
 * runs, because subclasses read both there. The blink runs on the main thread's Handler and stops
 * when the view leaves the window.
 */
package com.draralia.teacher.view.survey;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralia.teacher.model.SurveyWriteDetail;

/**
 * Shared part of the survey questions a teacher fills in: the heading "* 1. Title" (the star for
 * required questions) and the blink that points at an unanswered required question.
 */
abstract class WriteSurveyItemBase extends LinearLayout {
    private static final int WARN_COLOR = 0xFFFF4236;

    protected final TextView titleView;
    protected SurveyWriteDetail detail;
    protected boolean done;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int blinkSteps;

    WriteSurveyItemBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The conversion truncates: 12 dp at density 2.625 is 31.5, which becomes 31 px.
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView);
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * index is zero-based and shown one higher ("1."). With done set the answers are only shown.
     */
    public void bindData(int index, boolean done, SurveyWriteDetail detail) {
        this.detail = detail;
        this.done = done;
        // detail must be non-null here, since it is read right away.
        titleView.setText((detail.isRequired() ? "* " : "") + (index + 1) + ". " + detail.getTitle());
        bindBody();
    }

    protected abstract void bindBody();

    /**
     * Optional questions always pass; required ones need an answer.
     */
    public boolean isRequiredFilled() {
        // A view that was never bound counts as filled.
        return detail == null || !detail.isRequired() || hasAnswer();
    }

    protected abstract boolean hasAnswer();

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    /**
     * Flashes the heading three times (300 ms warn, 300 ms black); a call during a blink is
     * ignored.
     */
    public void startBlink() {
        if (blinkSteps > 0) {
            return;
        }
        // Six steps alternate colours: even counts show the warn colour and odd ones black, ending
        // on black. The first step runs at once and the other five follow every 300 ms.
        blinkSteps = 6;
        handler.post(new Runnable() {
            @Override
            public void run() {
                titleView.setTextColor(blinkSteps % 2 == 0 ? WARN_COLOR : Color.BLACK);
                blinkSteps--;
                if (blinkSteps > 0) {
                    // When the counter reaches 0, the run ends and the next startBlink call can go
                    // through.
                    handler.postDelayed(this, 300L);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending steps and resets the counter and colour, so a reattached view can blink
        // again and is never left in the warn colour.
        handler.removeCallbacksAndMessages(null);
        blinkSteps = 0;
        titleView.setTextColor(Color.BLACK);
        super.onDetachedFromWindow();
    }
}
