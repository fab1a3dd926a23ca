/*
 * Looks up ApplyLeaveActivity's title bar, swipe-refresh layout and recycler view, and assigns
 * them to its fields; if any is missing, Utils throws. unbind() nulls those fields, and it throws
 * if the binding was already cleared.
 */
package com.draralia.teacher.module.leave;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class ApplyLeaveActivity_ViewBinding implements Unbinder {
  private ApplyLeaveActivity target;

  @UiThread
  public ApplyLeaveActivity_ViewBinding(ApplyLeaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyLeaveActivity_ViewBinding(ApplyLeaveActivity target, View source) {
    this.target = target;

    // The title_bar field is filled from the id R.id.title_application, not from an id that
    // matches the field name.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_application, "field 'title_bar'", TitleBar.class);
    target.ref_application_refresh = Utils.findRequiredViewAsType(source, R.id.ref_application_refresh, "field 'ref_application_refresh'", SwipeRefreshLayout.class);
    target.rv_appliaction = Utils.findRequiredViewAsType(source, R.id.rv_appliaction, "field 'rv_appliaction'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyLeaveActivity target = this.target;
    // target is null only after an earlier unbind(), so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.ref_application_refresh = null;
    target.rv_appliaction = null;
  }
}
