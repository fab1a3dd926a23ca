/*
 * Closes the popup of the FeedBackDetailActivity held in activity when clicked; activity must be
 * assigned first.
 */
package com.draralia.teacher.module.home.newfeedback;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    FeedBackDetailActivity activity;

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
