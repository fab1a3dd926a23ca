/*
 * Connects a LanguageAdapter.ChildHolder to the avatar, name and selection-mark views of its row,
 * and clears those views on unbind. ButterKnife.bind in the holder's constructor looks up this
 * class by name.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class LanguageAdapter$ChildHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.ChildHolder target;

  @UiThread
  public LanguageAdapter$ChildHolder_ViewBinding(LanguageAdapter.ChildHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view's class does not match, so
    // item_teacher_select_child must provide all three views with these types.
    target.civ_child_name = Utils.findRequiredViewAsType(source, R.id.civ_child_name, "field 'civ_child_name'", CircleImageView.class);
    target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
    // iv_child_select receives the selected or unselected drawable as its background in
    // LanguageAdapter.ChildHolder.bindData.
    target.iv_child_select = Utils.findRequiredViewAsType(source, R.id.iv_child_select, "field 'iv_child_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageAdapter.ChildHolder target = this.target;
    // After a first unbind target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_child_name = null;
    target.tv_child_name = null;
    target.iv_child_select = null;
  }
}
