/*
 * Binds TeacherApplyFragment's recycler_apply field to the RecyclerView with id recycler_apply
 * found under the given root view, and sets that field back to null on unbind.
 */
package com.draralia.teacher.module.leave.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class TeacherApplyFragment_ViewBinding implements Unbinder {
  private TeacherApplyFragment target;

  @UiThread
  public TeacherApplyFragment_ViewBinding(TeacherApplyFragment target, View source) {
    this.target = target;

    target.recycler_apply = Utils.findRequiredViewAsType(source, R.id.recycler_apply, "field 'recycler_apply'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherApplyFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_apply = null;
  }
}
