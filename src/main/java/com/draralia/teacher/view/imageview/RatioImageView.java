/*
 * Changes measuring so that, once a positive ratio is set, the height is computed from the width
 * the parent offers. setRatio requests a new layout pass so the change takes effect.
 */
package com.draralia.teacher.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image whose height follows its width at a set ratio (width:height); without a ratio it
 * measures like a plain ImageView.
 */
public class RatioImageView extends AppCompatImageView {

    private int ratioWidth;
    private int ratioHeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * E.g. (1, 1) for a square, (4, 3) for a landscape photo.
     */
    public void setRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative value on either side falls back to normal measuring, which also
        // avoids dividing by zero.
        if (ratioWidth > 0 && ratioHeight > 0) {
            // The spec size is used whatever its mode, including UNSPECIFIED.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer arithmetic truncates: a width of 401 at 4:3 gives 401 * 3 / 4 = 300.
            int height = width * ratioHeight / ratioWidth;
            setMeasuredDimension(width, height);
            // Keeps the drawable scaled to the measured size
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
