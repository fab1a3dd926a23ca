/*
 * Finds the two views of one reminder-teacher row by id and stores them on the holder's image and
 * text fields, and unbind clears them again. A missing view, or one of another class, makes the
 * constructor throw.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class RemindTeacherAdapter$RemindTeacherHolder_ViewBinding implements Unbinder {
  private RemindTeacherAdapter.RemindTeacherHolder target;

  @UiThread
  public RemindTeacherAdapter$RemindTeacherHolder_ViewBinding(RemindTeacherAdapter.RemindTeacherHolder target,
      View source) {
    this.target = target;

    target.iv_total = Utils.findRequiredViewAsType(source, R.id.iv_total, "field 'iv_total'", ImageView.class);
    target.tv_item_value = Utils.findRequiredViewAsType(source, R.id.tv_item_value, "field 'tv_item_value'", TextView.class);
  }

  /**
   * A second call throws, because the first call sets target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    RemindTeacherAdapter.RemindTeacherHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_total = null;
    target.tv_item_value = null;
  }
}
