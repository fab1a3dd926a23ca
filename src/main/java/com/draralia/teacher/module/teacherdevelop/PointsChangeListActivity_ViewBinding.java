/*
 * Connects PointsChangeListActivity's title bar and list fields to views in its layout, and sets
 * them back to null on unbind.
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

public class PointsChangeListActivity_ViewBinding implements Unbinder {
  private PointsChangeListActivity target;

  @UiThread
  public PointsChangeListActivity_ViewBinding(PointsChangeListActivity target) {
    // With no explicit source view, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsChangeListActivity_ViewBinding(PointsChangeListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, so neither
    // field is left null after construction.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsChangeListActivity target = this.target;
    // target is cleared by the first unbind call, so any further call throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
  }
}
