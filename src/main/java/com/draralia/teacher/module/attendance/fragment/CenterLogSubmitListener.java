/*
 * Dialog callback that passes non-empty submitted text to the fragment's submitCenterLog and
 * dismisses the dialog in every case; fragment must be set beforehand.
 */
package com.draralia.teacher.module.attendance.fragment;

import android.app.Dialog;
import android.text.TextUtils;

import com.draralia.teacher.view.Dialog.DialogClickListener;

class CenterLogSubmitListener implements DialogClickListener {
    MyAttendanceFragment fragment;

    @Override
    public void onClick(Dialog dialog, String submitText) {

        if(!TextUtils.isEmpty(submitText))
        {
            fragment.submitCenterLog(submitText);
        }

        dialog.dismiss();
    }
}
