/*
 * Dialog button handler that opens MarkStudentActivity with the picker entries, the record media
 * and the candidate students read from an ObservationActivity's package-visible fields, then
 * dismisses the dialog. The activity field must be assigned before a click, because onClick reads
 * it directly.
 */
package com.draralia.teacher.module.observation;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 标记学生
 */
class MarkStudentClickListener implements DialogInterface.OnClickListener {
    ObservationActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.hostActivity, MarkStudentActivity.class);
        intent.putParcelableArrayListExtra("selectPics", activity.selectedPics);
        intent.putParcelableArrayListExtra("pictures", activity.mediaList);
        intent.putParcelableArrayListExtra("students", activity.studentList);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
