/*
 * Connects a ThemeDetailAdapter.ChildHolder to the avatar, name and status-icon views of its row,
 * and clears them on unbind. ButterKnife.bind in the holder's constructor finds this class by
 * name.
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

public class ThemeDetailAdapter$ChildHolder_ViewBinding implements Unbinder {
  private ThemeDetailAdapter.ChildHolder target;

  @UiThread
  public ThemeDetailAdapter$ChildHolder_ViewBinding(ThemeDetailAdapter.ChildHolder target, View source) {
    this.target = target;

    // A lookup throws if item_assessment_msg is missing the id or the view has another class, so
    // the layout must provide all three views.
    target.civ_child_name = Utils.findRequiredViewAsType(source, R.id.civ_child_name, "field 'civ_child_name'", CircleImageView.class);
    target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
    // ThemeDetailAdapter.ChildHolder.bindData shows, hides and changes the background of
    // iv_child_select according to each student's status.
    target.iv_child_select = Utils.findRequiredViewAsType(source, R.id.iv_child_select, "field 'iv_child_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeDetailAdapter.ChildHolder target = this.target;
    // Only one unbind is allowed, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_child_name = null;
    target.tv_child_name = null;
    target.iv_child_select = null;
  }
}
