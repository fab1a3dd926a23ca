package com.draralia.teacher.module.message;

import android.content.DialogInterface;

/**
 * Runs submitForbidSettings with whatever pendingAction the activity currently holds.
 */
class ManageGroupActivity$10 implements DialogInterface.OnClickListener {
    ManageGroupActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitForbidSettings();
    }
}
