/*
 * Connects StudentApplyFragment's two @BindView fields to their views in a source view, and clears
 * them again. The constructor looks up iv_no_data and recycler_apply by id and fails if either is
 * missing or of the wrong type. unbind nulls both fields and works only once; a second call throws
 * IllegalStateException.
 */
package com.draralia.teacher.module.leave.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class StudentApplyFragment_ViewBinding implements Unbinder {
  private StudentApplyFragment target;

  @UiThread
  public StudentApplyFragment_ViewBinding(StudentApplyFragment target, View source) {
    this.target = target;

    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.recycler_apply = Utils.findRequiredViewAsType(source, R.id.recycler_apply, "field 'recycler_apply'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentApplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_no_data = null;
    target.recycler_apply = null;
  }
}
