/*
 * Sends a tap in the photo dialog to the activity's gallery or camera action by view id, then
 * cancels the activity's dialog whichever view was tapped.
 */
package com.draralia.teacher.module.home.studentinfo;

import android.view.View;

import com.draralia.teacher.R;

class PhotoDialogClickListener implements View.OnClickListener {

    StudentInforNewActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_photo:
                activity.pickImageFromGallery();
                break;
            case R.id.tv_take_photo:
                activity.takePhoto();
                break;
            default:
                break;
        }
        activity.dialog.cancel();
    }
}
