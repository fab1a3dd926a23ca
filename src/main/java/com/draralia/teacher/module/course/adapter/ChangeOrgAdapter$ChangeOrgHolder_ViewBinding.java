/*
 * Finds the holder's checkbox, name text and avatar image in the row view by id and stores them in
 * the holder's fields; unbind then sets those fields back to null. The binding is used once per
 * holder: constructing it fills the fields, and unbind may run only once after that.
 */
package com.draralia.teacher.module.course.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;

public class ChangeOrgAdapter$ChangeOrgHolder_ViewBinding implements Unbinder {
  private ChangeOrgAdapter.ChangeOrgHolder target;

  @UiThread
  public ChangeOrgAdapter$ChangeOrgHolder_ViewBinding(ChangeOrgAdapter.ChangeOrgHolder target,
      View source) {
    this.target = target;

    // The quoted field description appears in the error raised when the id is missing from the row
    // layout or the view has a different type.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChangeOrgAdapter.ChangeOrgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a second unbind call finds null and throws
    // instead of silently running again.
    this.target = null;

    target.checkbox = null;
    target.tv_name = null;
    target.iv_avatar = null;
  }
}
