package com.draralia.teacher.module.newassessment;

import android.content.DialogInterface;

/**
 * Cancel button: only dismisses the dialog. Nothing is sent and the screen stays open.
 */
class NewAssessmentActivity$2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // 取消退出
        dialog.dismiss();
    }
}
