// Stand-in for ImageSource of the long-image view in the app's PictureSelector fork
// (PictureSelector 2.5.x renamed com.luck.picturenew; subsampling-scale-image-view), not served.
package com.luck.picturenew.lib.widget.longimage;

import android.graphics.Bitmap;

public final class ImageSource {
    private final Bitmap bitmap;
    private final boolean cached;

    private ImageSource(Bitmap bitmap, boolean cached) {
        this.bitmap = bitmap;
        this.cached = cached;
    }

    /** A bitmap the view may recycle when done with it. */
    public static ImageSource bitmap(Bitmap bitmap) {
        // The library throws NullPointerException for a null bitmap; this stub accepts it.
        return new ImageSource(bitmap, false);
    }

    /** A bitmap owned by a cache: the view never recycles it. */
    public static ImageSource cachedBitmap(Bitmap bitmap) {
        return new ImageSource(bitmap, true);
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
