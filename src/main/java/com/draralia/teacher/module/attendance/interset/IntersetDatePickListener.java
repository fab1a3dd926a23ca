package com.draralia.teacher.module.attendance.interset;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.draralia.teacher.util.DateUtils2;

import java.util.Date;

/**
 * activity must be set before a date is picked. onTimeSelect uses it without a null check and
 * reloads the chosen day.
 */
class IntersetDatePickListener implements CustomListener {
    IntersetAttendanceActivity activity;

    @Override
    public void onTimeSelect(Date stardate, View v) {
        String strDate = DateUtils2.formatDay(stardate);
        activity.iv_connect.setVisibility(View.VISIBLE);
        activity.tv_last_day.setEnabled(true);
        activity.tv_next_day.setEnabled(true);
        activity.showDaily(strDate);
    }
}
