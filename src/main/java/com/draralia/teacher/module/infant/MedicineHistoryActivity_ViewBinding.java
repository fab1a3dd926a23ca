/*
 * Connects three views of MedicineHistoryActivity's layout to its refreshLayout, rvList and
 * title_bar fields when constructed, and unbind sets them back to null. The one-argument
 * constructor searches from the window's decor view; the two-argument one searches from any root
 * the caller passes.
 */
package com.draralia.teacher.module.infant;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.MedicineSelectTitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MedicineHistoryActivity_ViewBinding implements Unbinder {
  private MedicineHistoryActivity target;

  @UiThread
  public MedicineHistoryActivity_ViewBinding(MedicineHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineHistoryActivity_ViewBinding(MedicineHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or holds a
    // different view type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'rvList'", RecyclerView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", MedicineSelectTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineHistoryActivity target = this.target;
    // Nulling target before the fields makes a second unbind fail here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvList = null;
    target.title_bar = null;
  }
}
