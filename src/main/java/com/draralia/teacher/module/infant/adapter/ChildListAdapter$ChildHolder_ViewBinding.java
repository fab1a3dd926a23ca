/*
 * Finds the avatar image view in a child row's layout, stores it on the holder, and clears that
 * reference again on unbind.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ChildListAdapter$ChildHolder_ViewBinding implements Unbinder {
  private ChildListAdapter.ChildHolder target;

  @UiThread
  public ChildListAdapter$ChildHolder_ViewBinding(ChildListAdapter.ChildHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks img_child_avatar or if that view is not an ImageView.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_child_avatar, "field 'imgAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildListAdapter.ChildHolder target = this.target;
    // Unbinding twice throws, because the first call has already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
  }
}
