package com.draralia.teacher.module.newassessment;

import android.content.DialogInterface;

/**
 * Dialog button that saves. Modes 0 and 2 save as incomplete (is_complete 0), and every other mode
 * saves as complete.
 */
class NewAssessmentDetailActivity$3 implements DialogInterface.OnClickListener{
    NewAssessmentDetailActivity activity;

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (this.activity.showType == 0 || this.activity.showType == 2) {
            this.activity.isComplete = 0;
        } else {
            this.activity.isComplete = 1;
        }

        this.activity.saveResult();
    }
}
