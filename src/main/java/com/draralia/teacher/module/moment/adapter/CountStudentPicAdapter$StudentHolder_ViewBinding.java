/*
 * Binds the day text, count text and bar container of one per-day photo count row to a
 * CountStudentPicAdapter.StudentHolder by resource id. A missing id or wrong view type throws
 * during construction; unbind() nulls all three fields and throws if called again.
 */
package com.draralia.teacher.module.moment.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class CountStudentPicAdapter$StudentHolder_ViewBinding implements Unbinder {
  private CountStudentPicAdapter.StudentHolder target;

  @UiThread
  public CountStudentPicAdapter$StudentHolder_ViewBinding(CountStudentPicAdapter.StudentHolder target,
      View source) {
    this.target = target;

    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", CustomerTextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", CustomerTextView.class);
    target.linear_totalcount = Utils.findRequiredViewAsType(source, R.id.linear_totalcount, "field 'linear_totalcount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountStudentPicAdapter.StudentHolder target = this.target;
    // A null target means unbind() already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_day = null;
    target.tv_count = null;
    target.linear_totalcount = null;
  }
}
