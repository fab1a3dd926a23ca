/*
 * Connects an ObservationStudentChooseAdapter.ChildrenHolder to its item layout. The constructor
 * finds five views by id (name text, selection background, round avatar, delete icon and selection
 * image) and assigns them to the holder's fields, checking each view's type. unbind clears all
 * five fields and the stored target, so the views are no longer reachable through this binding.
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

public class ObservationStudentChooseAdapter$ChildrenHolder_ViewBinding implements Unbinder {
  private ObservationStudentChooseAdapter.ChildrenHolder target;

  @UiThread
  public ObservationStudentChooseAdapter$ChildrenHolder_ViewBinding(
      ObservationStudentChooseAdapter.ChildrenHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw as soon as the holder is
    // bound.
    target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
    target.rl_select_bg = Utils.findRequiredViewAsType(source, R.id.rl_select_bg, "field 'rl_select_bg'", RelativeLayout.class);
    target.civ_child_name = Utils.findRequiredViewAsType(source, R.id.civ_child_name, "field 'civ_child_name'", CircleImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.img_child_select_item_select = Utils.findRequiredViewAsType(source, R.id.img_child_select_item_select, "field 'img_child_select_item_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObservationStudentChooseAdapter.ChildrenHolder target = this.target;
    // Unbinding twice is an error: the first call nulls target, so the second throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_child_name = null;
    target.rl_select_bg = null;
    target.civ_child_name = null;
    target.iv_delete = null;
    target.img_child_select_item_select = null;
  }
}
