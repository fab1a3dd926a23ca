/*
 * Connects ActivityListHeaderHolder's textHeader field to the TextView with id
 * text_activity_list_header_date, using ButterKnife's Utils lookup, which throws if that id is
 * absent or is not a TextView. unbind clears the field and the stored target.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class CalendarActivityAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
  private CalendarActivityAdapter.ActivityListHeaderHolder target;

  @UiThread
  public CalendarActivityAdapter$ActivityListHeaderHolder_ViewBinding(
      CalendarActivityAdapter.ActivityListHeaderHolder target, View source) {
    this.target = target;

    target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarActivityAdapter.ActivityListHeaderHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails at the check above.
    this.target = null;

    target.textHeader = null;
  }
}
