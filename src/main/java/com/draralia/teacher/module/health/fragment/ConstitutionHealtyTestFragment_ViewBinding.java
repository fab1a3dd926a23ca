/*
 * Wires the fragment's spinner and period list to their views and routes start-button clicks to
 * the fragment's onClick, undoing all of it on unbind. Each required lookup throws, naming the
 * field or method, if its view is missing.
 */
package com.draralia.teacher.module.health.fragment;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ConstitutionHealtyTestFragment_ViewBinding implements Unbinder {
  private ConstitutionHealtyTestFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View startTestView;

  @UiThread
  public ConstitutionHealtyTestFragment_ViewBinding(final ConstitutionHealtyTestFragment target,
      View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.rv_healthdata = Utils.findRequiredViewAsType(source, R.id.rv_healthdata, "field 'rv_healthdata'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_start_test, "method 'onClick'");
    startTestView = view;
    // DebouncingOnClickListener ignores clicks until it re-enables itself on the next main-thread
    // pass, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstitutionHealtyTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.rv_healthdata = null;

    startTestView.setOnClickListener(null);
    startTestView = null;
  }
}
