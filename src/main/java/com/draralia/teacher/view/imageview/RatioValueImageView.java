/*
 * Reads the two integer ratio attributes once in the constructor and passes them to setRatio. Both
 * default to 1, so the view measures square unless the layout overrides them.
 */
package com.draralia.teacher.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.draralia.teacher.R;

/**
 * RatioImageView whose ratio comes from the layout: app:rvivRatioWidth and
 * app:rvivRatioHeight, square when not given.
 */
public class RatioValueImageView extends RatioImageView {

    public RatioValueImageView(Context context) {
        this(context, null);
    }

    public RatioValueImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioValueImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioValueImageView, defStyleAttr, 0);
        int w = a.getInt(R.styleable.RatioValueImageView_rvivRatioWidth, 1);
        int h = a.getInt(R.styleable.RatioValueImageView_rvivRatioHeight, 1);
        a.recycle();
        // A zero or negative attribute value makes RatioImageView fall back to ordinary measuring
        // instead of a ratio.
        setRatio(w, h);
    }
}
