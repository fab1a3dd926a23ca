package com.draralia.teacher.module.attendance.interset;

import android.view.View;

/**
 * Requires attendance to be set. Runs only dismiss, without the returnData that confirm runs first.
 */
class OptionsPickerCancelListener implements View.OnClickListener {
    XingQuBanDatePickListener attendance;

    @Override
    public void onClick(View view) {
        attendance.attendance.optionsPicker.dismiss();
    }
}
