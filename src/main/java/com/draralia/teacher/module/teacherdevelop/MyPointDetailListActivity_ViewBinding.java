/*
 * Binds MyPointDetailListActivity's list, title bar and refresh layout by id into the activity's
 * fields, and unbind nulls them again exactly once. No click listeners are installed, so no view
 * references are kept beyond target.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyPointDetailListActivity_ViewBinding implements Unbinder {
  private MyPointDetailListActivity target;

  @UiThread
  public MyPointDetailListActivity_ViewBinding(MyPointDetailListActivity target) {
    // Looks the views up under the window decor view, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPointDetailListActivity_ViewBinding(MyPointDetailListActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointDetailListActivity target = this.target;
    // A repeated call throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.titleBar = null;
    target.refreshLayout = null;
  }
}
