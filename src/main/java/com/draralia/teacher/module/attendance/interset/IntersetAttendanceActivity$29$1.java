/*
 * Click handler that makes the options picker, reached through listener.activity, return its
 * current selection and then dismisses it.
 */
package com.draralia.teacher.module.attendance.interset;

import android.view.View;

class IntersetAttendanceActivity$29$1 implements View.OnClickListener {
    IntersetDatePickListener listener;

    @Override
    public void onClick(View v) {
        listener.activity.optionsPicker.returnData();
        listener.activity.optionsPicker.dismiss();
    }
}
