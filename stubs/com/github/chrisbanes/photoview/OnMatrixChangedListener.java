// Stand-in for PhotoView 2.x's OnMatrixChangedListener (com.github.chrisbanes:PhotoView 2.3.0),
// which is not served here.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    /**
     * The display matrix changed; rect is where the drawable now lies in the view.
     */
    void onMatrixChanged(RectF rect);
}
