/*
 * Fills the six view fields of ActivityListHolder from the item view by id when ButterKnife binds
 * the holder. Five lookups also check the view type, while view_last is taken as a plain View.
 * unbind clears every field and the stored target, and calling it twice throws
 * IllegalStateException.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class CalendarActivityAdapter$ActivityListHolder_ViewBinding implements Unbinder {
  private CalendarActivityAdapter.ActivityListHolder target;

  @UiThread
  public CalendarActivityAdapter$ActivityListHolder_ViewBinding(CalendarActivityAdapter.ActivityListHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from the layout or, for the typed ones, if
    // the view found has another class.
    target.activity_type = Utils.findRequiredViewAsType(source, R.id.activity_type, "field 'activity_type'", CustomerTextView.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", CustomerTextView.class);
    target.activity_content = Utils.findRequiredViewAsType(source, R.id.activity_content, "field 'activity_content'", CustomerTextView.class);
    target.img_point = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'img_point'", CircleImageView.class);
    target.activity_edit = Utils.findRequiredViewAsType(source, R.id.activity_edit, "field 'activity_edit'", ImageView.class);
    // No type check here, because the field is declared as a plain View.
    target.view_last = Utils.findRequiredView(source, R.id.view_last, "field 'view_last'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarActivityAdapter.ActivityListHolder target = this.target;
    // Guards against a second unbind after the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_type = null;
    target.activity_title = null;
    target.activity_content = null;
    target.img_point = null;
    target.activity_edit = null;
    target.view_last = null;
  }
}
