/*
 * Looks up the detail screen's image list and approval menu by id, casts each to its declared type
 * and stores it in the activity's fields; unbind later clears both fields.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.ApproveMenuView;

/**
 * @描述： {@link PortfolioDetailActivity}的ViewBinding实现类
 */

public class PortfolioDetailActivity_ViewBinding implements Unbinder {
  private PortfolioDetailActivity target;

  @UiThread
  public PortfolioDetailActivity_ViewBinding(PortfolioDetailActivity target) {
    // With only the activity given, the window's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortfolioDetailActivity_ViewBinding(PortfolioDetailActivity target, View source) {
    this.target = target;

    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.amvAction = Utils.findRequiredViewAsType(source, R.id.amv_action, "field 'amvAction'", ApproveMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioDetailActivity target = this.target;
    // A second unbind finds the target already cleared and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImage = null;
    target.amvAction = null;
  }
}
