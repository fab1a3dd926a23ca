/*
 * Fills SwipeRefreshActivity.mSwipeRefreshLayout from the view tree when ButterKnife binds the
 * activity, and clears it on unbind. The one-argument constructor searches the window's decor
 * view. findRequiredViewAsType throws IllegalStateException when no view has that id, so the
 * layout must contain it. A second unbind throws because the first one nulls target.
 */
package com.draralia.teacher.module.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class SwipeRefreshActivity_ViewBinding implements Unbinder {
  private SwipeRefreshActivity target;

  @UiThread
  public SwipeRefreshActivity_ViewBinding(SwipeRefreshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwipeRefreshActivity_ViewBinding(SwipeRefreshActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwipeRefreshActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
  }
}
