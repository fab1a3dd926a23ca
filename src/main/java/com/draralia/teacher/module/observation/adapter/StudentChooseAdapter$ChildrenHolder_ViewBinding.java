/*
 * Connects a StudentChooseAdapter.ChildrenHolder to its item layout. The constructor finds the
 * name text, selection background, round avatar and delete icon by id and assigns each one to the
 * holder field of the matching type. It throws if a view is missing or of another class. unbind
 * nulls those four fields and the target.
 */
package com.draralia.teacher.module.observation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class StudentChooseAdapter$ChildrenHolder_ViewBinding implements Unbinder {
  private StudentChooseAdapter.ChildrenHolder target;

  @UiThread
  public StudentChooseAdapter$ChildrenHolder_ViewBinding(StudentChooseAdapter.ChildrenHolder target,
      View source) {
    this.target = target;

    target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
    target.rl_select_bg = Utils.findRequiredViewAsType(source, R.id.rl_select_bg, "field 'rl_select_bg'", RelativeLayout.class);
    target.civ_child_name = Utils.findRequiredViewAsType(source, R.id.civ_child_name, "field 'civ_child_name'", CircleImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentChooseAdapter.ChildrenHolder target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_child_name = null;
    target.rl_select_bg = null;
    target.civ_child_name = null;
    target.iv_delete = null;
  }
}
