package com.draralia.teacher.module.attendance.interset;

import android.view.View;

/**
 * Requires attendance to be set. Runs z, then f, on the activity's options picker.
 */
class OptionsPickerConfirmListener implements View.OnClickListener {
    XingQuBanDatePickListener attendance;
    @Override
    public void onClick(View view) {
        attendance.attendance.optionsPicker.z();
        attendance.attendance.optionsPicker.f();
    }
}
