/*
 * Assigns the refresh layout, the list and the class-selecting title bar of a
 * HomeWorkHostingActivity from its view tree, and nulls them again on unbind. Each id must exist
 * under the source view with the matching type, or the lookup throws with the quoted field name.
 */
package com.draralia.teacher.module.homework_tg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.SelectTitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HomeWorkHostingActivity_ViewBinding implements Unbinder {
  private HomeWorkHostingActivity target;

  @UiThread
  public HomeWorkHostingActivity_ViewBinding(HomeWorkHostingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeWorkHostingActivity_ViewBinding(HomeWorkHostingActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rvPortfolio = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'rvPortfolio'", RecyclerView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", SelectTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkHostingActivity target = this.target;
    // Each binding can be unbound only once: target is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvPortfolio = null;
    target.title_bar = null;
  }
}
