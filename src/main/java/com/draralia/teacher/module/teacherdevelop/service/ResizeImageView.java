/*
 * Image view that keeps a picture's proportions at the width it is given, by setting its measured
 * height from the drawable's intrinsic size.
 */
package com.draralia.teacher.module.teacherdevelop.service;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture of RecordPhotoActivity: as wide as it is laid out, and as high as the picture's own
 * proportions make that width. Without a picture it measures as a plain ImageView.
 */
public class ResizeImageView extends AppCompatImageView {

    public ResizeImageView(Context context) {
        super(context);
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size report -1, and a 0 would divide by zero below, so those
        // fall back to normal measuring.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The spec's size is used whatever its mode. Integer division truncates the height, so a
        // 401 x 300 picture at 1080 wide gives 807.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example a 400 x 300 picture in a 1080 wide view is 810 high.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
