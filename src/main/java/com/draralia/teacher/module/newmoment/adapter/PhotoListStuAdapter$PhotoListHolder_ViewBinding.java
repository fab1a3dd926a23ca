/*
 * Binds the two ImageView fields of a PhotoListStuAdapter.PhotoListHolder to views in its item
 * layout when the holder calls ButterKnife.bind, and nulls them again on unbind. The photo field
 * is found under the iv_avator id, the same id StudentAdapter uses for its avatar.
 */
package com.draralia.teacher.module.newmoment.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PhotoListStuAdapter$PhotoListHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a second unbind is detected.
   */
  private PhotoListStuAdapter.PhotoListHolder target;

  @UiThread
  public PhotoListStuAdapter$PhotoListHolder_ViewBinding(PhotoListStuAdapter.PhotoListHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field if the id is missing or the
    // view is not an ImageView, so a layout mismatch fails when the holder is created.
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_photo'", ImageView.class);
    target.img_video_play = Utils.findRequiredViewAsType(source, R.id.img_video_play, "field 'img_video_play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoListStuAdapter.PhotoListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_photo = null;
    target.img_video_play = null;
  }
}
