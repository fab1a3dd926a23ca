/*
 * Adds the grid's recycler view binding on top of the bindings made by
 * SwipeRefreshActivity_ViewBinding. unbind clears that field first and then hands over to the
 * superclass; calling it twice throws.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.SwipeRefreshActivity_ViewBinding;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;

public class PortfolioCompletedActivity_ViewBinding extends SwipeRefreshActivity_ViewBinding {
  private PortfolioCompletedActivity activity;

  @UiThread
  public PortfolioCompletedActivity_ViewBinding(PortfolioCompletedActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PortfolioCompletedActivity_ViewBinding(PortfolioCompletedActivity target, View source) {
    super(target, source);

    // Kept in its own field so unbind can clear this subclass's binding apart from the
    // superclass's reference.
    this.activity = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GRecyclerView.class);
  }

  @Override
  public void unbind() {
    PortfolioCompletedActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
