/*
 * Connects PortfolioActivity's annotated fields and its click method to views in the layout: the
 * constructor looks up each required view by id and assigns it, and routes taps on the back button
 * through a debouncing listener to click. unbind reverses this and may run only once; a second
 * call throws because the target has already been cleared.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PortfolioActivity_ViewBinding implements Unbinder {
  private PortfolioActivity target;

  private View backView;

  @UiThread
  public PortfolioActivity_ViewBinding(PortfolioActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortfolioActivity_ViewBinding(final PortfolioActivity target, View source) {
    this.target = target;

    View view;
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
    // Kept so unbind can detach the listener from the back button.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServiceTitle = null;
    target.mRecyclerView = null;
    target.mPullToRefreshFrame = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
