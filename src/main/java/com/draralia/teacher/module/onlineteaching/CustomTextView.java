/*
 * Text view that makes ClickableSpan links in its text respond to taps while keeping its normal
 * touch handling. Each touch is first checked against the spans under the finger and is then
 * always passed to the base class. A press on a link highlights the link's range and records the
 * time. A release on a link within the long-press timeout runs the link's onClick and clears the
 * highlight.
 */
package com.draralia.teacher.module.onlineteaching;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    /**
     * Time of the last press on a link. The starting value of -1 makes a release with no recorded
     * press look older than any timeout, so that release never clicks.
     */
    private long lastPressTime = -1L;

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        CharSequence text = getText();
        if (text != null && text instanceof Spannable) {
            Spannable buffer = (Spannable) text;
            handleSpanTouch(this, buffer, event);
        }
        return super.onTouchEvent(event);
    }

    private boolean handleSpanTouch(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates. With x 120, left padding 20 and
            // scrollX 0, the layout is queried at x 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the spans covering that offset. Only the first of them is
            // used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // A press held longer than a long press does not count as a link click
                    if ((System.currentTimeMillis() - lastPressTime) > ViewConfiguration.getLongPressTimeout())
                        return false;

                    link[0].onClick(widget);
                    Selection.removeSelection(buffer);

                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastPressTime = System.currentTimeMillis();
                }
            }
        }

        return false;
    }
}
