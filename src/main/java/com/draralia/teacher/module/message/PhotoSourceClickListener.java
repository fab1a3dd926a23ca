/*
 * Handles taps in a photo-source dialog: the take-photo item calls the activity's takePhoto, the
 * choose-photo item opens ImagesActivity through launchActivity, and any tap then cancels the
 * dialog.
 */
package com.draralia.teacher.module.message;

import android.app.Dialog;
import android.view.View;

import com.draralia.teacher.R;
import com.draralia.teacher.module.moment.ImagesActivity;

class PhotoSourceClickListener implements View.OnClickListener {
    CommBookMassMessageActivity activity;
    Dialog dialog;

    @Override
    public void onClick(View source) {
        switch (source.getId()) {
            // 从摄像头拍照
            case R.id.tv_take_photo:
                activity.takePhoto();
                break;
            // 从图库中选择
            case R.id.tv_select_photo:
                activity.launchActivity(ImagesActivity.class, null, true, 0, false);
                break;
        }
        dialog.cancel();
    }
}
