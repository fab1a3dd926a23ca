/*
 * Dialog button handler that calls ObservationActivity.submitRecord and then dismisses the dialog;
 * its activity field must be set before the button is pressed.
 */
package com.draralia.teacher.module.observation;

import android.content.DialogInterface;

/**
 * 确认提交记录
 */
class SubmitClickListener implements DialogInterface.OnClickListener {
    ObservationActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitRecord();
        dialog.dismiss();
    }
}
