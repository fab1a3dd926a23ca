package com.draralia.teacher.module.attendance;

import android.view.View;

import com.bigkoo.pickerview.d.a;

/**
 * Empty callback; the view passed in is ignored.
 */
class AttendancePickerListener implements a {
    AttendanceActivity activity;

    @Override
    public void a(View view) {
    }
}
