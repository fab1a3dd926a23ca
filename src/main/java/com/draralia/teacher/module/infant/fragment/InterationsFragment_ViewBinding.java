/*
 * Binds the four views that InterationsFragment declares with BindView, looking each up by id in
 * the given root view, and unbind clears them again. unbind may run only once, after which the
 * binder no longer refers to the fragment.
 */
package com.draralia.teacher.module.infant.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class InterationsFragment_ViewBinding implements Unbinder {
  private InterationsFragment target;

  @UiThread
  public InterationsFragment_ViewBinding(InterationsFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.refRefresh = Utils.findRequiredViewAsType(source, R.id.ref_refresh, "field 'refRefresh'", TwinklingRefreshLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterationsFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.refRefresh = null;
    target.tv_tips = null;
    target.rv_history = null;
  }
}
