/*
 * Connects ChildHealthAttendanceActivity's annotated view fields and its onViewClicked handler to
 * the views of a layout. The constructor finds each required view by id under a root view and
 * casts it to the field's type. For the six clickable views it also keeps the view and installs a
 * debouncing listener that forwards to onViewClicked. unbind undoes this by nulling every field
 * and removing those listeners, and it can run only once per binding.
 */
package com.draralia.teacher.module.health_attendance;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.SelectTitleBar;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * The six View fields exist only so unbind can detach the listeners it installed.
 */
public class ChildHealthAttendanceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private ChildHealthAttendanceActivity target;

  private View pendingView;

  private View processedView;

  private View lastDayView;

  private View nextDayView;

  private View refuseDetailView;

  private View dateView;

  /**
   * Uses the window's decor view as the root, so any view in the activity's content can be found.
   */
  @UiThread
  public ChildHealthAttendanceActivity_ViewBinding(ChildHealthAttendanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is cleared before anything else, so a second call throws instead of nulling fields
   * twice.
   */
  @CallSuper
  @Override
  public void unbind() {
    ChildHealthAttendanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvPending = null;
    target.tvProcessed = null;
    target.rvApproval = null;
    target.refreshLayout = null;
    target.ibLastDay = null;
    target.ibNextDay = null;
    target.rlTitleBar = null;
    target.label01 = null;
    target.rl01 = null;
    target.label02 = null;
    target.rl02 = null;
    target.rgMain = null;
    target.normalNum = null;
    target.abnormalNum = null;
    target.rlStatusNum = null;
    target.tvAgree = null;
    target.tvRefuseDetail = null;
    target.rlAction = null;
    target.titleRecords = null;
    target.rlRl = null;
    target.mDateTv = null;

    // Removing the listeners releases the anonymous listeners that hold the activity.
    pendingView.setOnClickListener(null);
    pendingView = null;
    processedView.setOnClickListener(null);
    processedView = null;
    lastDayView.setOnClickListener(null);
    lastDayView = null;
    nextDayView.setOnClickListener(null);
    nextDayView = null;
    refuseDetailView.setOnClickListener(null);
    refuseDetailView = null;
    dateView.setOnClickListener(null);
    dateView = null;
  }

  /**
   * Each required lookup fails with its description string if the id is missing or the view has
   * the wrong type; clickable views are stored before their listener is attached.
   */
  @UiThread
  public ChildHealthAttendanceActivity_ViewBinding(final ChildHealthAttendanceActivity target,
                                                   View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", SelectTitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_pending, "field 'tvPending' and method 'onViewClicked'");
    target.tvPending = Utils.castView(view, R.id.tv_pending, "field 'tvPending'", TextView.class);
    pendingView = view;
    // ButterKnife's debouncing listener ignores further clicks until the previous one has been
    // re-enabled on the main thread, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_processed, "field 'tvProcessed' and method 'onViewClicked'");
    target.tvProcessed = Utils.castView(view, R.id.tv_processed, "field 'tvProcessed'", TextView.class);
    processedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only looked up and cast; no reference is kept beyond the
    // activity field.
    target.rvApproval = Utils.findRequiredViewAsType(source, R.id.rv_approval, "field 'rvApproval'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_last_day, "field 'ibLastDay' and method 'onViewClicked'");
    target.ibLastDay = Utils.castView(view, R.id.ib_last_day, "field 'ibLastDay'", ImageButton.class);
    lastDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_next_day, "field 'ibNextDay' and method 'onViewClicked'");
    target.ibNextDay = Utils.castView(view, R.id.ib_next_day, "field 'ibNextDay'", ImageButton.class);
    nextDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.label01 = Utils.findRequiredViewAsType(source, R.id.label_01, "field 'label01'", TextView.class);
    target.rl01 = Utils.findRequiredViewAsType(source, R.id.rl_01, "field 'rl01'", RelativeLayout.class);
    target.label02 = Utils.findRequiredViewAsType(source, R.id.label_02, "field 'label02'", TextView.class);
    target.rl02 = Utils.findRequiredViewAsType(source, R.id.rl_02, "field 'rl02'", RelativeLayout.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", LinearLayout.class);
    target.normalNum = Utils.findRequiredViewAsType(source, R.id.normal_num, "field 'normalNum'", TextView.class);
    target.abnormalNum = Utils.findRequiredViewAsType(source, R.id.abnormal_num, "field 'abnormalNum'", TextView.class);
    target.rlStatusNum = Utils.findRequiredViewAsType(source, R.id.rl_status_num, "field 'rlStatusNum'", LinearLayout.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refuse_detail, "field 'tvRefuseDetail' and method 'onViewClicked'");
    target.tvRefuseDetail = Utils.castView(view, R.id.tv_refuse_detail, "field 'tvRefuseDetail'", TextView.class);
    refuseDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", LinearLayout.class);
    target.titleRecords = Utils.findRequiredViewAsType(source, R.id.title_records, "field 'titleRecords'", TitleBar.class);
    target.rlRl = Utils.findRequiredViewAsType(source, R.id.rl_rl, "field 'rlRl'", LinearLayout.class);
    // The date text is both a bound field and a click target that opens the date picker through
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mDateTv' and method 'onViewClicked'");
    target.mDateTv = Utils.castView(view, R.id.tv_date, "field 'mDateTv'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
