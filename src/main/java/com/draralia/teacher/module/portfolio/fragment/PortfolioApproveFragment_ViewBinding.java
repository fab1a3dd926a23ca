/*
 * Looks up the fragment's grid list and approve-all label in the inflated layout and assigns them
 * to the fragment, wiring a debounced click on the label to the fragment's click(). unbind
 * reverses this before the base swipe-refresh binding clears its own views.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.SwipeRefreshFragment_ViewBinding;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;

public class PortfolioApproveFragment_ViewBinding extends SwipeRefreshFragment_ViewBinding {
  private PortfolioApproveFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own field has been nulled.
   */
  private View viewApproveAll;

  @UiThread
  public PortfolioApproveFragment_ViewBinding(final PortfolioApproveFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.approve_all, "field 'approveAll' and method 'click'");
    target.approveAll = Utils.castView(view, R.id.approve_all, "field 'approveAll'", TextView.class);
    viewApproveAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    PortfolioApproveFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.approveAll = null;

    viewApproveAll.setOnClickListener(null);
    viewApproveAll = null;

    super.unbind();
  }
}
