// Stand-in for the photo view in the app's PictureSelector fork (PictureSelector 2.5.x renamed
// com.luck.picturenew, a copy of PhotoView 2.x), which is not served here. It is the PhotoView
// stand-in with the fork's view-tap listener.
package com.luck.picturenew.lib.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    private OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    protected void onViewTap(float x, float y) {
        if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }
}
