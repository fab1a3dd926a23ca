// Stand-in for ImageViewState of the long-image view in the app's PictureSelector fork
// (PictureSelector 2.5.x renamed com.luck.picturenew; subsampling-scale-image-view), not served:
// the scale, centre and orientation a picture opens with.
package com.luck.picturenew.lib.widget.longimage;

import android.graphics.PointF;

import java.io.Serializable;

public class ImageViewState implements Serializable {
    private final float scale;
    private final float centerX;
    private final float centerY;
    private final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    /**
     * The library also has getScale and getCenter; here only the orientation can be read.
     */
    public int getOrientation() {
        return orientation;
    }
}
