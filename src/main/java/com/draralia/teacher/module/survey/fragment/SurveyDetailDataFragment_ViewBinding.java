/*
 * Wires a SurveyDetailDataFragment to its inflated layout. The constructor looks up the list, the
 * refresh layout and two text views by id and stores them in the fragment's fields. It also routes
 * clicks on both text views to the fragment's click method through debounced listeners. unbind
 * reverses this once, nulling the fragment's fields and detaching the listeners, and throws if
 * called a second time.
 */
package com.draralia.teacher.module.survey.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SurveyDetailDataFragment_ViewBinding implements Unbinder {
  private SurveyDetailDataFragment target;

  /**
   * The clickable views are kept here so unbind can still reach them to remove their listeners
   * after the fragment's fields are nulled.
   */
  private View tvClassView;

  private View tvAllStatusView;

  @UiThread
  public SurveyDetailDataFragment_ViewBinding(final SurveyDetailDataFragment target, View source) {
    this.target = target;

    View view;
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.refRefresh = Utils.findRequiredViewAsType(source, R.id.ref_refresh, "field 'refRefresh'", TwinklingRefreshLayout.class);
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'tvClass' and method 'click'");
    target.tvClass = Utils.castView(view, R.id.tv_class, "field 'tvClass'", TextView.class);
    tvClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_status, "field 'tv_all_status' and method 'click'");
    target.tv_all_status = Utils.castView(view, R.id.tv_all_status, "field 'tv_all_status'", TextView.class);
    tvAllStatusView = view;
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
    SurveyDetailDataFragment target = this.target;
    // Clearing target first makes any repeated unbind hit this check instead of running on
    // already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.refRefresh = null;
    target.tvClass = null;
    target.tv_all_status = null;

    tvClassView.setOnClickListener(null);
    tvClassView = null;
    tvAllStatusView.setOnClickListener(null);
    tvAllStatusView = null;
  }
}
