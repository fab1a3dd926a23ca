/*
 * Binds a VideoFragment to its layout by assigning the required grid view and the spacing
 * dimension in pixels; unbind clears the grid field and throws IllegalStateException if called a
 * second time.
 */
package com.draralia.teacher.module.moment.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.mVideoGridView = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'mVideoGridView'", GridView.class);
    // Read from the source view's resources, so the pixel value matches the device's display
    // density.
    target.itemHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.dp5);
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoGridView = null;
  }
}
