/*
 * Closes the host activity's filter popup when it exists and is showing; otherwise the click does
 * nothing.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
  HomeTopMenuLessonActivity  activity;
  @Override
  public void onClick(View view) {
    if (activity.filterPopup != null && activity.filterPopup.isShowing()) {
      activity.filterPopup.dismiss();
    }
  }
}
