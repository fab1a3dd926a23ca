/*
 * On click, sends the adapter's handler a Message with what 1, position in arg1 and childPosition
 * in arg2; all three fields must be set beforehand.
 */
package com.draralia.teacher.module.attendance.adapter;

import android.os.Message;
import android.view.View;

class AttendanceAdapter$2 implements View.OnClickListener {
        int position;
        int childPosition;
        HandlerExpandableListAdapter adapter;

        @Override
        public void onClick(View v) {
            Message message = adapter.handler.obtainMessage();
            message.what = 1;
            message.arg1 = position;
            message.arg2 = childPosition;
            adapter.handler.sendMessage(message);
        }
    }
