// Stand-in for SubsamplingScaleImageView of the app's PictureSelector fork (PictureSelector 2.5.x
// renamed com.luck.picturenew; subsampling-scale-image-view), not served here. It shows a long
// picture at the view's width from the top and scrolls it vertically by dragging; the zoom
// settings are kept but there is no tiling.
package com.luck.picturenew.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class SubsamplingScaleImageView extends AppCompatImageView {
    public static final int ORIENTATION_0 = 0;
    public static final int ORIENTATION_90 = 90;
    public static final int ORIENTATION_270 = 270;

    public static final int ZOOM_FOCUS_FIXED = 1;
    public static final int ZOOM_FOCUS_CENTER = 2;

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    private boolean quickScaleEnabled = true;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private int doubleTapZoomDuration = 500;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private int doubleTapZoomStyle = ZOOM_FOCUS_FIXED;
    private int orientation = ORIENTATION_0;
    private float offsetY;
    private final GestureDetector detector;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!panEnabled) {
                    return false;
                }
                offsetY += dy;
                layoutImage();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    /**
     * Zoom and quick-scale settings are only stored here and never read, whereas the library's
     * view zooms by pinch and double tap; this stub never zooms.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        this.doubleTapZoomDuration = Math.max(0, durationMs);
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        layoutImage();
    }

    /**
     * The library turns dpi into a double-tap zoom scale; this stub stores it in
     * doubleTapZoomStyle, which nothing reads.
     */
    public void setDoubleTapZoomDpi(int dpi) {
        this.doubleTapZoomStyle = dpi;
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        Bitmap bitmap = imageSource.getBitmap();
        // Only the orientation of state is used, whereas the library also restores its scale and
        // centre. With no state the library fits the whole picture centred, while this stub fits
        // the width and starts at the top.
        orientation = state != null ? state.getOrientation() : ORIENTATION_0;
        offsetY = 0;
        setImageBitmap(bitmap);
        layoutImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        layoutImage();
        return changed;
    }

    /** Fits the picture to the view's width (or crops it to fill), top first, then the scroll. */
    private void layoutImage() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = getDrawable().getIntrinsicWidth();
        float dh = getDrawable().getIntrinsicHeight();
        if (orientation == ORIENTATION_90 || orientation == ORIENTATION_270) {
            float t = dw;
            dw = dh;
            dh = t;
        }
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float scale = getWidth() / dw;
        if (minimumScaleType == SCALE_TYPE_CENTER_CROP) {
            scale = Math.max(scale, getHeight() / dh);
        }
        float maxOffset = Math.max(0, dh * scale - getHeight());
        offsetY = Math.max(0, Math.min(offsetY, maxOffset));
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation, getDrawable().getIntrinsicWidth() / 2f, getDrawable().getIntrinsicHeight() / 2f);
        if (orientation == ORIENTATION_90 || orientation == ORIENTATION_270) {
            float shift = (getDrawable().getIntrinsicWidth() - getDrawable().getIntrinsicHeight()) / 2f;
            matrix.postTranslate(-shift, shift);
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2f, -offsetY);
        setImageMatrix(matrix);
    }
}
