/*
 * Click handler that dismisses the options picker, reached through listener.activity, without
 * asking it to return a selection.
 */
package com.draralia.teacher.module.attendance.interset;

import android.view.View;

class IntersetAttendanceActivity$29$2 implements View.OnClickListener {
    IntersetDatePickListener listener;

    @Override
    public void onClick(View v) {
        listener.activity.optionsPicker.dismiss();
    }
}
