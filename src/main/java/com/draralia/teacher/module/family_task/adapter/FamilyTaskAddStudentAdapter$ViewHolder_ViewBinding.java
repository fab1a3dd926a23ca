/*
 * Attaches the avatar, name and check box views of a FamilyTaskAddStudentAdapter.ViewHolder, and
 * detaches them in unbind so the holder no longer points at the row's views.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;

public class FamilyTaskAddStudentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FamilyTaskAddStudentAdapter.ViewHolder viewHolder;

  @UiThread
  public FamilyTaskAddStudentAdapter$ViewHolder_ViewBinding(
      FamilyTaskAddStudentAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    viewHolder.imHead = Utils.findRequiredViewAsType(view, R.id.im_head, ("field 'imHead'"), CircleImageView.class);
    viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, ("field 'tvName'"), TextView.class);
    // A missing or wrongly typed id in the row layout throws here.
    viewHolder.checkBox = Utils.findRequiredViewAsType(view, R.id.check_box, ("field 'checkBox'"), CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyTaskAddStudentAdapter.ViewHolder viewHolder = this.viewHolder;
    // A second unbind throws, since the first one set the holder reference to null.
    if (viewHolder == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.viewHolder = null;
    viewHolder.imHead = null;
    viewHolder.tvName = null;
    viewHolder.checkBox = null;
  }
}
