/*
 * Binds the activity's RecyclerView field to the view with id rv_portfolio and clears that field
 * again on unbind; all other bindings are handled by the parent binding class.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.SwipeRefreshActivity_ViewBinding;

public class PortfolioSingleChildrenActivity_ViewBinding extends SwipeRefreshActivity_ViewBinding {
  private PortfolioSingleChildrenActivity target;

  @UiThread
  public PortfolioSingleChildrenActivity_ViewBinding(PortfolioSingleChildrenActivity target) {
    // The one-argument form searches the window's decor view, so the whole activity layout is the
    // search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortfolioSingleChildrenActivity_ViewBinding(PortfolioSingleChildrenActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PortfolioSingleChildrenActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
