/*
 * Binds the views of EnrollmentListActivity's layout into its fields and sends taps on four views
 * to its single onViewClicked method. The constructor looks each view up inside a source view and
 * throws if a required one is absent. unbind reverses every step and may be called only once. The
 * four clickable views are kept in fields of this object so that unbind can later detach their
 * listeners.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class EnrollmentListActivity_ViewBinding implements Unbinder {
  private EnrollmentListActivity target;

  private View timeView;

  private View yixiangView;

  private View statusView;

  private View addEnquiryView;

  @UiThread
  public EnrollmentListActivity_ViewBinding(EnrollmentListActivity target) {
    // Uses the window's decor view as the source, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnrollmentListActivity_ViewBinding(final EnrollmentListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different class, so the layout and the fields must stay in step.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvYixiang = Utils.findRequiredViewAsType(source, R.id.tv_yixiang, "field 'tvYixiang'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'onViewClicked'");
    timeView = view;
    // All four listeners call the same onViewClicked, which has to tell them apart by the clicked
    // view's id. The debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yixiang, "method 'onViewClicked'");
    yixiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_status, "method 'onViewClicked'");
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_enquiry, "method 'onViewClicked'");
    addEnquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnrollmentListActivity target = this.target;
    // A second unbind is treated as a programming error and rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvDate = null;
    target.tvYixiang = null;
    target.tvStatus = null;
    target.rvList = null;
    target.refreshLayout = null;

    // Listeners are removed so the views stop holding references back to the activity.
    timeView.setOnClickListener(null);
    timeView = null;
    yixiangView.setOnClickListener(null);
    yixiangView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    addEnquiryView.setOnClickListener(null);
    addEnquiryView = null;
  }
}
