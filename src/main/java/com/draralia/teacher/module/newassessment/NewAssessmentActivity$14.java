package com.draralia.teacher.module.newassessment;

import android.content.DialogInterface;

import com.draralia.teacher.module.assessment.AssessmentThemeActivity;

/**
 * Closes the screen and opens AssessmentThemeActivity.
 */
class NewAssessmentActivity$14 implements DialogInterface.OnClickListener {
    NewAssessmentActivity activity;

    NewAssessmentActivity$14(NewAssessmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // finish() only schedules the close, so the start call below still runs.
        activity.finish();
        activity.startActivity2(AssessmentThemeActivity.class);
    }
}
