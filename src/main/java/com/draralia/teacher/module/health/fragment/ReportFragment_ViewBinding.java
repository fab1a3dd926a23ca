/*
 * Binds ReportFragment's views from a given root view. rv_healthdata goes into the rv_report
 * field, and clicks on relative_unfinish pass through a debouncing listener to the fragment's
 * onClick; unbind releases both, and only once.
 */
package com.draralia.teacher.module.health.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View viewRelativeUnfinish;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    target.rv_report = Utils.findRequiredViewAsType(source, R.id.rv_healthdata, "field 'rv_report'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.relative_unfinish, "method 'onClick'");
    viewRelativeUnfinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second unbind throws here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_report = null;

    // Removing the listener stops the view from keeping a reference to the fragment after unbind.
    viewRelativeUnfinish.setOnClickListener(null);
    viewRelativeUnfinish = null;
  }
}
