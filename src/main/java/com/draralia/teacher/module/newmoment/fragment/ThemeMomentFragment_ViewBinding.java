/*
 * Binds ThemeMomentFragment's list and swipe-refresh views by id and clears them on unbind. The
 * target reference is nulled first, so a second unbind throws.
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

public class ThemeMomentFragment_ViewBinding implements Unbinder {
  private ThemeMomentFragment target;

  @UiThread
  public ThemeMomentFragment_ViewBinding(ThemeMomentFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type raises an exception naming the field at bind time, rather
    // than leaving a null field.
    target.rv_moment = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rv_moment'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeMomentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_moment = null;
    target.refreshLayout = null;
  }
}
