/*
 * Connects each view field of a calendar log row holder to the view with the matching id in the
 * row layout, and later releases them. The constructor runs on the UI thread and fills all ten
 * fields before the holder is used. unbind first clears the stored target, so it can succeed only
 * once. It then nulls every field so the holder no longer keeps the row's views.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class CalendarLogAdapter$ActivityListHolder_ViewBinding implements Unbinder {
  private CalendarLogAdapter.ActivityListHolder target;

  @UiThread
  public CalendarLogAdapter$ActivityListHolder_ViewBinding(CalendarLogAdapter.ActivityListHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has a different type, so a layout
    // change fails when the row is created rather than when it is bound.
    target.calendar_log_title = Utils.findRequiredViewAsType(source, R.id.calendar_log_title, "field 'calendar_log_title'", CustomerTextView.class);
    target.calendar_log_track = Utils.findRequiredViewAsType(source, R.id.calendar_log_track, "field 'calendar_log_track'", CustomerTextView.class);
    target.calendar_log_content = Utils.findRequiredViewAsType(source, R.id.calendar_log_content, "field 'calendar_log_content'", CustomerTextView.class);
    target.calendar_log_avator = Utils.findRequiredViewAsType(source, R.id.calendar_log_avator, "field 'calendar_log_avator'", CircleImageView.class);
    target.calendar_log_linear = Utils.findRequiredViewAsType(source, R.id.calendar_log_linear, "field 'calendar_log_linear'", LinearLayout.class);
    // This is the only field looked up without a type check, since the holder declares it as a
    // plain View.
    target.view_last = Utils.findRequiredView(source, R.id.view_last, "field 'view_last'");
    target.calendar_status = Utils.findRequiredViewAsType(source, R.id.calendar_status, "field 'calendar_status'", CustomerTextView.class);
    target.calendar_ll_pdf = Utils.findRequiredViewAsType(source, R.id.calendar_ll_pdf, "field 'calendar_ll_pdf'", LinearLayout.class);
    target.calendar_log_pdf_name = Utils.findRequiredViewAsType(source, R.id.calendar_log_pdf_name, "field 'calendar_log_pdf_name'", CustomerTextView.class);
    target.calendar_log_pic_name = Utils.findRequiredViewAsType(source, R.id.calendar_log_pic_name, "field 'calendar_log_pic_name'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarLogAdapter.ActivityListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields makes any later unbind call fail the check
    // above.
    this.target = null;

    target.calendar_log_title = null;
    target.calendar_log_track = null;
    target.calendar_log_content = null;
    target.calendar_log_avator = null;
    target.calendar_log_linear = null;
    target.view_last = null;
    target.calendar_status = null;
    target.calendar_ll_pdf = null;
    target.calendar_log_pdf_name = null;
    target.calendar_log_pic_name = null;
  }
}
