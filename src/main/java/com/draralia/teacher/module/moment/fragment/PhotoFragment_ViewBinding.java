/*
 * Binds PhotoFragment's gridPhoto to the gv_photo GridView in the inflated view and fails if that
 * view is missing or of another type. unbind clears the field and throws if it is called a second
 * time.
 */
package com.draralia.teacher.module.moment.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  @UiThread
  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    this.target = target;

    target.gridPhoto = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'gridPhoto'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridPhoto = null;
  }
}
