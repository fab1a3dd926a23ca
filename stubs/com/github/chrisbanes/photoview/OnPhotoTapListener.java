// Stand-in for PhotoView 2.x's OnPhotoTapListener (com.github.chrisbanes:PhotoView 2.3.0), which is
// not served here.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * A tap on the photo; x and y are fractions (0 to 1) of the displayed drawable.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
