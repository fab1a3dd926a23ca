/*
 * Dialog button listener that dismisses the leave screen's dialog; activity must be set before any
 * click.
 */
package com.draralia.teacher.module.attendance;

import android.content.DialogInterface;

class MarkLeaveActivityDismissListener implements android.content.DialogInterface.OnClickListener {
    MarkLeaveActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
