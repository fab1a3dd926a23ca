/*
 * Assigns the template fragment's GRecyclerView from the inflated layout after the base
 * swipe-refresh binding runs, and nulls it on unbind before the base binding unbinds. Unbinding a
 * second time throws because target is already null.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.SwipeRefreshFragment_ViewBinding;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;

public class PortfolioTemplateManageFragment_ViewBinding extends SwipeRefreshFragment_ViewBinding {
  private PortfolioTemplateManageFragment target;

  @UiThread
  public PortfolioTemplateManageFragment_ViewBinding(PortfolioTemplateManageFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if recycler_view is missing or is not a GRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GRecyclerView.class);
  }

  @Override
  public void unbind() {
    PortfolioTemplateManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
