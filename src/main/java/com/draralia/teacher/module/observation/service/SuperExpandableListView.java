/*
 * ExpandableListView that measures its width as the parent asks. Its height is measured against an
 * effectively unbounded AT_MOST limit, so the view can size itself to its content rather than to
 * the space its parent offers.
 */
package com.draralia.teacher.module.observation.service;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class SuperExpandableListView extends ExpandableListView {
    public SuperExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Integer.MIN_VALUE has only the top bit set, the same bits as MeasureSpec.AT_MOST. Shifting
     * MAX_VALUE right by two keeps the size below the two mode bits so it cannot change the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every item is laid out
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                Integer.MIN_VALUE));
    }

    public SuperExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
