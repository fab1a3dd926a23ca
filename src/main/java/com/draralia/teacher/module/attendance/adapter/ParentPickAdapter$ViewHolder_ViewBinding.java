/*
 * Fills the avatar and name fields of a ParentPickAdapter.ViewHolder from a row view and clears
 * them again on unbind; both steps share the target reference, which unbind sets to null.
 */
package com.draralia.teacher.module.attendance.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
* ButterKnife 自动生成的控件绑定（ParentPickAdapter.ViewHolder 的注解）
* 无特殊逻辑，逐个查找控件并强制转型
*/
public class ParentPickAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ParentPickAdapter.ViewHolder target;

  @UiThread
  public ParentPickAdapter$ViewHolder_ViewBinding(ParentPickAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the given class,
    // and names the field in the message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentPickAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_name = null;
  }
}
