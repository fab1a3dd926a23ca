/*
 * Connects the four view fields of a child log row holder (avatar, title, time and content) to the
 * views with matching ids, and releases them in unbind. Lookups throw when an id is missing or the
 * view has the wrong type. unbind works only once, because it clears the target before nulling the
 * fields and a second call throws.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class CalendarLogCommAdapter$ListHolder_ViewBinding implements Unbinder {
  private CalendarLogCommAdapter.ListHolder target;

  @UiThread
  public CalendarLogCommAdapter$ListHolder_ViewBinding(CalendarLogCommAdapter.ListHolder target,
      View source) {
    this.target = target;

    // A missing or mistyped id throws when the row is created, not later when it is bound.
    target.iv_center_log_avatar = Utils.findRequiredViewAsType(source, R.id.iv_center_log_avatar, "field 'iv_center_log_avatar'", CircleImageView.class);
    target.tv_center_log_title = Utils.findRequiredViewAsType(source, R.id.tv_center_log_title, "field 'tv_center_log_title'", CustomerTextView.class);
    target.tv_center_log_time = Utils.findRequiredViewAsType(source, R.id.tv_center_log_time, "field 'tv_center_log_time'", CustomerTextView.class);
    target.tv_center_log_content = Utils.findRequiredViewAsType(source, R.id.tv_center_log_content, "field 'tv_center_log_content'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarLogCommAdapter.ListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_center_log_avatar = null;
    target.tv_center_log_title = null;
    target.tv_center_log_time = null;
    target.tv_center_log_content = null;
  }
}
