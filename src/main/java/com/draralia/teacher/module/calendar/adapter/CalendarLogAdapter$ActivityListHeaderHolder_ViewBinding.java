/*
 * Connects the header holder's date text to its layout view and releases it again. The constructor
 * looks the view up by id and throws if it is missing or is not a TextView. unbind can succeed
 * only once, and a second call throws.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class CalendarLogAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
  private CalendarLogAdapter.ActivityListHeaderHolder target;

  @UiThread
  public CalendarLogAdapter$ActivityListHeaderHolder_ViewBinding(
      CalendarLogAdapter.ActivityListHeaderHolder target, View source) {
    this.target = target;

    target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarLogAdapter.ActivityListHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textHeader = null;
  }
}
