// Stand-in for OnViewTapListener of the photo view in the app's PictureSelector fork
// (PictureSelector 2.5.x renamed com.luck.picturenew), which is not served here.
package com.luck.picturenew.lib.photoview;

import android.view.View;

public interface OnViewTapListener {

    /** A tap anywhere in the view, at view coordinates x, y. */
    void onViewTap(View view, float x, float y);
}
