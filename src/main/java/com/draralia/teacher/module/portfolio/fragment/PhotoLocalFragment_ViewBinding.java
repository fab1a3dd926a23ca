/*
 * Looks up PhotoLocalFragment's recycler view by id when constructed, throwing if it is absent or
 * of another type, and sets the field back to null in unbind.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;

public class PhotoLocalFragment_ViewBinding implements Unbinder {
  private PhotoLocalFragment target;

  @UiThread
  public PhotoLocalFragment_ViewBinding(PhotoLocalFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoLocalFragment target = this.target;
    // Calling unbind twice throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
