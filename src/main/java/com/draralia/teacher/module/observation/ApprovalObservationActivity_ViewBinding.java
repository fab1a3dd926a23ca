/*
 * Binds the activity's title bar, record list and refresh layout by view ID. It takes them from
 * the window's decor view unless another root view is given, and clears those fields again on
 * unbind.
 */
package com.draralia.teacher.module.observation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ApprovalObservationActivity_ViewBinding implements Unbinder {
  private ApprovalObservationActivity target;

  @UiThread
  public ApprovalObservationActivity_ViewBinding(ApprovalObservationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApprovalObservationActivity_ViewBinding(ApprovalObservationActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or has another type.
    target.titleRecords = Utils.findRequiredViewAsType(source, R.id.title_records, "field 'titleRecords'", TitleBar.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.refRecordsRefresh = Utils.findRequiredViewAsType(source, R.id.ref_records_refresh, "field 'refRecordsRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalObservationActivity target = this.target;
    // A second unbind call throws, since target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRecords = null;
    target.rvRecord = null;
    target.refRecordsRefresh = null;
  }
}
