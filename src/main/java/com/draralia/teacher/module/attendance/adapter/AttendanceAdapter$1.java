/*
 * On click, obtains a Message from the adapter's handler, sets what 0 and arg1 to position, and
 * sends it; both fields must be set first.
 */
package com.draralia.teacher.module.attendance.adapter;

import android.os.Message;
import android.view.View;

class AttendanceAdapter$1 implements View.OnClickListener {
        int position;
        HandlerExpandableListAdapter adapter;

        @Override
        public void onClick(View v) {
            Message message = adapter.handler.obtainMessage();
            message.what = 0;
            message.arg1 = position;
            adapter.handler.sendMessage(message);
        }
    }
