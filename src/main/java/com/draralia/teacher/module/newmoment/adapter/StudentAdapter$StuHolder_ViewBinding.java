/*
 * Fills the avatar ImageView and two CustomerTextView fields of StudentAdapter.StuHolder from the
 * item layout, and clears them in unbind.
 */
package com.draralia.teacher.module.newmoment.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class StudentAdapter$StuHolder_ViewBinding implements Unbinder {
  private StudentAdapter.StuHolder target;

  @UiThread
  public StudentAdapter$StuHolder_ViewBinding(StudentAdapter.StuHolder target, View source) {
    this.target = target;

    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
    // tv_name and tv_num must exist in item_monemt_student as CustomerTextView instances, or
    // creating the holder throws. The photo adapters inflate the same layout but do not bind these
    // ids.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomerTextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentAdapter.StuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a second unbind throws before it touches
    // anything.
    this.target = null;

    target.iv_avator = null;
    target.tv_name = null;
    target.tv_num = null;
  }
}
