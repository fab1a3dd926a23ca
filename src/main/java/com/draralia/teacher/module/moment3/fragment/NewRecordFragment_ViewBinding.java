/*
 * Binds ten NewRecordFragment view fields from the inflated layout and clears them again. No
 * listeners are attached, so unbind only nulls the fields.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.ProgressView;
import com.draralia.teacher.view.wheel.CameraSelectTitleBar;

public class NewRecordFragment_ViewBinding implements Unbinder {
  private NewRecordFragment target;

  @UiThread
  public NewRecordFragment_ViewBinding(NewRecordFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CameraSelectTitleBar.class);
    target.tv_recording_time = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tv_recording_time'", TextView.class);
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'mTextureView'", TextureView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", ProgressView.class);
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_takePhoto, "field 'ivTakePhoto'", ImageView.class);
    target.rlTakePhoto = Utils.findRequiredViewAsType(source, R.id.rl_takePhoto, "field 'rlTakePhoto'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvBalanceTime = Utils.findRequiredViewAsType(source, R.id.tv_balanceTime, "field 'tvBalanceTime'", TextView.class);
    target.ivLightOn = Utils.findRequiredViewAsType(source, R.id.iv_lightOn, "field 'ivLightOn'", ImageView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRecordFragment target = this.target;
    // target doubles as the bound flag: it is cleared here, so a second unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once the binding is
    // released.
    target.titleBar = null;
    target.tv_recording_time = null;
    target.mTextureView = null;
    target.mProgressView = null;
    target.ivTakePhoto = null;
    target.rlTakePhoto = null;
    target.ivClose = null;
    target.tvBalanceTime = null;
    target.ivLightOn = null;
    target.rlTime = null;
  }
}
