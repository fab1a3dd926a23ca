/*
 * Opens MarkStudentActivity from a dialog button with the activity's picker list, grid entries and
 * class roster, then dismisses the dialog. The activity field must be assigned before the button
 * is pressed.
 */
package com.draralia.teacher.module.observation;

import android.content.DialogInterface;
import android.content.Intent;

class OpenMarkStudentListener implements DialogInterface.OnClickListener {

    EditObservationActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.hostActivity, MarkStudentActivity.class);
        intent.putParcelableArrayListExtra("selectPics", activity.localMediaList);
        intent.putParcelableArrayListExtra("pictures", activity.mediaList);
        intent.putParcelableArrayListExtra("students", activity.classStudents);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
