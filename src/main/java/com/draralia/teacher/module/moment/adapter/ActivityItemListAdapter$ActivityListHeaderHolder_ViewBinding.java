/*
 * Binds and later clears the two view fields of an ActivityListHeaderHolder: a TextView found by
 * the header date id and a LinearLayout found by child_report. unbind() is allowed only once.
 */
package com.draralia.teacher.module.moment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ActivityItemListAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
  private ActivityItemListAdapter.ActivityListHeaderHolder target;

  @UiThread
  public ActivityItemListAdapter$ActivityListHeaderHolder_ViewBinding(ActivityItemListAdapter.ActivityListHeaderHolder target,
      View source) {
    this.target = target;

    // Either lookup throws IllegalStateException if the id is missing under source or the view is
    // not of the requested class.
    target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
    target.child_report = Utils.findRequiredViewAsType(source, R.id.child_report, "field 'child_report'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityItemListAdapter.ActivityListHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textHeader = null;
    target.child_report = null;
  }
}
