// Stand-in for OnImageCompleteCallback of the app's PictureSelector fork (PictureSelector 2.5.x
// renamed com.luck.picturenew), which is not served here.
package com.luck.picturenew.lib.listener;

public interface OnImageCompleteCallback {

    void onShowLoading();

    void onHideLoading();
}
