/*
 * Binds TimeMonentFragment's list and swipe-refresh views by id and clears them on unbind. Because
 * target is already null after the first call, a second unbind throws.
 */
package com.draralia.teacher.module.newmoment.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class TimeMonentFragment_ViewBinding implements Unbinder {
  private TimeMonentFragment target;

  @UiThread
  public TimeMonentFragment_ViewBinding(TimeMonentFragment target, View source) {
    this.target = target;

    // The rvActivityList field is filled from the same rv_moment id the other moment fragments
    // bind. A missing or mistyped view raises an exception naming the field.
    target.rvActivityList = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeMonentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActivityList = null;
    target.refreshLayout = null;
  }
}
