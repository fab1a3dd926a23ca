package com.draralia.teacher.module.attendance.interset;

import android.view.View;

/**
 * Requires attendance to be set. Runs returnData, then dismiss, on the activity's options picker.
 */
class OptionsPickerConfirmListener implements View.OnClickListener {
    XingQuBanDatePickListener attendance;
    @Override
    public void onClick(View view) {
        attendance.attendance.optionsPicker.returnData();
        attendance.attendance.optionsPicker.dismiss();
    }
}
