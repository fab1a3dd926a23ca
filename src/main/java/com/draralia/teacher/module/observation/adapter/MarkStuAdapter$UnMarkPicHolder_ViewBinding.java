/*
 * Binds a student row's select icon, name and avatar views into the holder by ID, and unbind nulls
 * them again. A missing ID or wrong view type makes findRequiredViewAsType fail with a message
 * naming the field. A second unbind throws IllegalStateException since the target is cleared on
 * the first.
 */
package com.draralia.teacher.module.observation.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class MarkStuAdapter$UnMarkPicHolder_ViewBinding implements Unbinder {
  private MarkStuAdapter.UnMarkPicHolder target;

  @UiThread
  public MarkStuAdapter$UnMarkPicHolder_ViewBinding(MarkStuAdapter.UnMarkPicHolder target,
      View source) {
    this.target = target;

    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomerTextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkStuAdapter.UnMarkPicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.tv_name = null;
    target.iv_avatar = null;
  }
}
