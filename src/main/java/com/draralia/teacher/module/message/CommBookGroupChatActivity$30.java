/*
 * Routes a photo-source dialog click for the group chat screen. Selecting a photo launches
 * ImagesActivity, taking a photo calls takePhoto, and the dialog is then cancelled for any view
 * id. The dialog and activity must be assigned before use.
 */
package com.draralia.teacher.module.message;

import android.app.Dialog;
import android.view.View;

import com.draralia.teacher.R;
import com.draralia.teacher.module.moment.ImagesActivity;

class CommBookGroupChatActivity$30 implements View.OnClickListener {
    Dialog dialog;
    CommBookGroupChatActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_photo:
                this.activity.launchActivity(ImagesActivity.class, null, true, 0, false);
                break;
            case R.id.tv_take_photo:
                this.activity.takePhoto();
                break;
        }
        // The dialog closes even when the clicked id matches neither case.
        this.dialog.cancel();
    }
}
