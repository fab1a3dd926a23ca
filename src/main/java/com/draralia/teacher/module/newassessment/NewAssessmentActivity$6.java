package com.draralia.teacher.module.newassessment;

import android.content.DialogInterface;

/**
 * Cancels the activity's dialog field, not the DialogInterface passed in, so that field must be
 * set before a click arrives.
 */
class NewAssessmentActivity$6 implements DialogInterface.OnClickListener {
    NewAssessmentActivity activity;

    NewAssessmentActivity$6(NewAssessmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.dialog.cancel();
    }
}
