/*
 * Posts a center log from a two-field dialog to CalendarFragment.postCenterLog when the text is
 * non-empty, then always dismisses the dialog.
 */
package com.draralia.teacher.module.calendar.fragment;

import android.app.Dialog;
import android.text.TextUtils;

import com.draralia.teacher.view.Dialog.Dialog2ClickListener;

class CenterLogDialogListener implements Dialog2ClickListener {
  /**
   * Must be set before onClick runs with non-empty text.
   */
  CalendarFragment fragment;
  @Override
  public void onClick(Dialog dialog3, String log_content, String date) {
    if (!TextUtils.isEmpty(log_content)) {
      fragment.postCenterLog(log_content, date);
    }
    dialog3.dismiss();

  }
}
