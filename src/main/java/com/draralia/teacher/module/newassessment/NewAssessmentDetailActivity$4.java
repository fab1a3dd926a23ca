package com.draralia.teacher.module.newassessment;

import android.content.DialogInterface;

/**
 * Dialog button that closes the screen without saving.
 */
class NewAssessmentDetailActivity$4 implements DialogInterface.OnClickListener{
    NewAssessmentDetailActivity activity;

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.finish();
    }
}
