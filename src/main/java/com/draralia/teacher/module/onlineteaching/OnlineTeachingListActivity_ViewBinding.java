/*
 * Connects OnlineTeachingListActivity to its layout. The constructor looks up the four bound views
 * in the decor view, or in a given root, and stores them in the activity's fields. It also routes
 * clicks on the create button to the activity's onClick. unbind reverses all of this and may be
 * called only once.
 */
package com.draralia.teacher.module.onlineteaching;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class OnlineTeachingListActivity_ViewBinding implements Unbinder {
  private OnlineTeachingListActivity target;

  private View createView;

  @UiThread
  public OnlineTeachingListActivity_ViewBinding(OnlineTeachingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineTeachingListActivity_ViewBinding(final OnlineTeachingListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if no view with that ID exists or it has the wrong type, and the
    // message names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvClassList = Utils.findRequiredViewAsType(source, R.id.rv_class_list, "field 'rvClassList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onClick'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    // Kept so unbind can detach the click listener from this view.
    createView = view;
    // The debouncing listener drops clicks that follow too quickly after one already handled, so a
    // double tap launches the create screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineTeachingListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvClassList = null;
    target.refreshLayout = null;
    target.tvCreate = null;

    createView.setOnClickListener(null);
    createView = null;
  }
}
