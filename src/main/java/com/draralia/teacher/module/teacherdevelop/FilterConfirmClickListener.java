/*
 * Sets the activity back to page 1, closes the filter popup if it is showing, then reloads the
 * lessons from the start.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

class FilterConfirmClickListener implements View.OnClickListener {
  HomeTopMenuLessonActivity  activity;
  @Override
  public void onClick(View view) {
    activity.pageIndex = 1;
    if (activity.filterPopup != null && activity.filterPopup.isShowing()) {
      activity.filterPopup.dismiss();
    }
    activity.loadLessons();
  }
}
