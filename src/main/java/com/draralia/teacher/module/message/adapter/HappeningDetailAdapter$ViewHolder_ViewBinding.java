/*
 * Binds and releases the imgHappening field of HappeningDetailAdapter.ViewHolder. The constructor
 * looks up iv_happening_img in the row view as a required ImageView. unbind nulls both the field
 * and the stored target, and a second unbind throws IllegalStateException.
 */
package com.draralia.teacher.module.message.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class HappeningDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HappeningDetailAdapter.ViewHolder target;

  @UiThread
  public HappeningDetailAdapter$ViewHolder_ViewBinding(HappeningDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgHappening = Utils.findRequiredViewAsType(source, R.id.iv_happening_img, "field 'imgHappening'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HappeningDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHappening = null;
  }
}
