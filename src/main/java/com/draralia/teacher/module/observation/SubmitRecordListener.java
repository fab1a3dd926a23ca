/*
 * Submits the activity's record from a dialog button, then dismisses the dialog; activity must be
 * set first.
 */
package com.draralia.teacher.module.observation;

import android.content.DialogInterface;

class SubmitRecordListener implements DialogInterface.OnClickListener {
    EditObservationActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitRecord();
        dialog.dismiss();
    }
}
