/*
 * Handles a date chosen in the picker: formats it as a day string, shows iv_connect, re-enables
 * the previous-day and next-day controls, and asks the screen to load that day.
 */
package com.draralia.teacher.module.attendance.interset;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.draralia.teacher.util.DateUtils2;

import java.util.Date;

class XingQuBanDatePickListener implements CustomListener {
    /**
     * Must be set before the picker calls onTimeSelect, because every step reads from it.
     */
    XingQuBanAttendance attendance;

    @Override
    public void onTimeSelect(Date stardate, View v) {
        String strDate = DateUtils2.formatDay(stardate);
        attendance.iv_connect.setVisibility(View.VISIBLE);
        attendance.tv_last_day.setEnabled(true);
        attendance.tv_next_day.setEnabled(true);
        attendance.showDaily(strDate);
    }
}
