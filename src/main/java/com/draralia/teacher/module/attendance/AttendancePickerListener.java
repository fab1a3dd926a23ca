/*
 * Attendance picker hook that holds an attendance activity reference; its layout callback does
 * nothing.
 */
package com.draralia.teacher.module.attendance;

import android.view.View;
import com.bigkoo.pickerview.listener.CustomListener;


class AttendancePickerListener implements CustomListener {
    AttendanceActivity activity;

    @Override
    public void customLayout(View view) {
    }
}
