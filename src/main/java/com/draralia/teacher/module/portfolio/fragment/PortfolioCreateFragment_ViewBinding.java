/*
 * Assigns the fragment's RecyclerView from the inflated layout after the base swipe-refresh
 * binding runs, and clears it on unbind before the base binding unbinds.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.SwipeRefreshFragment_ViewBinding;

public class PortfolioCreateFragment_ViewBinding extends SwipeRefreshFragment_ViewBinding {
  private PortfolioCreateFragment target;

  @UiThread
  public PortfolioCreateFragment_ViewBinding(PortfolioCreateFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout has no recycler_view of this type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PortfolioCreateFragment target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
