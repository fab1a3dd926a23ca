/*
 * Handles a popup choice: while the activity's firstPage is true it passes itemId, narrowed to
 * int, to onItemDeleted, otherwise it passes the two ranges to onRangeSelected, and in both cases
 * it dismisses the popup.
 */
package com.draralia.teacher.module.home.newfeedback;

import android.view.View;

class SelectionClickListener implements View.OnClickListener {
    long itemId;
    long rangeStart1;
    long rangeEnd1;
    long rangeStart2;
    long rangeEnd2;
    FeedBackDetailActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.firstPage) {
            activity.onItemDeleted((int) itemId);
        } else {
            activity.onRangeSelected(rangeStart1, rangeEnd1, rangeStart2, rangeEnd2);
        }
        activity.popupWindow.dismiss();
    }
}
