/*
 * Root layout that tells a listener when a touch starts on it directly. onTouchEvent reaches this
 * view only when no child took the touch, so pieces that handle their own touches never trigger
 * it.
 */
package com.draralia.teacher.view.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Root of the puzzle screen; a touch that reaches it (outside the puzzle) reports that the
 * selection should be cleared.
 */
public class PuzzleLinearLayout extends LinearLayout {

    public interface OnSelectedStateChangedListener {
        void onSelectedStateChanged();
    }

    private OnSelectedStateChangedListener listener;

    public PuzzleLinearLayout(Context context) {
        super(context);
    }

    public PuzzleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedStateChangedListener(OnSelectedStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts only to ACTION_DOWN, giving one callback per gesture. The result of super is
        // returned; when it is false, as for a non-clickable layout, the rest of the gesture is
        // not delivered here.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onSelectedStateChanged();
        }
        return super.onTouchEvent(event);
    }
}
