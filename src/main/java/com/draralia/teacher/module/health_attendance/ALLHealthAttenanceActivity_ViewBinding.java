/*
 * Connects ALLHealthAttenanceActivity's annotated fields and click handler to its layout. The
 * one-argument constructor uses the window's decor view as the search root, and each required view
 * is looked up by id and cast to its field type. Five views get a DebouncingOnClickListener that
 * forwards to the activity's onClick. Views with click listeners are also kept in their own fields
 * so unbind can remove those listeners after clearing the activity's fields; unbind may run once,
 * and a second call throws.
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
import com.draralia.teacher.view.TitleBar;

public class ALLHealthAttenanceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the bindings as released.
   */
  private ALLHealthAttenanceActivity target;

  /**
   * Kept only so unbind can detach the click listener; the same holds for the next four fields.
   */
  private View viewIbLastDay;

  private View viewIbNextDay;

  private View viewTvRefuseDetail;

  private View viewTvDate;

  private View viewTeacherDetail;

  @UiThread
  public ALLHealthAttenanceActivity_ViewBinding(ALLHealthAttenanceActivity target) {
    // The lookups search the window's decor view, so the activity's layout must already be in the
    // window or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ALLHealthAttenanceActivity_ViewBinding(final ALLHealthAttenanceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
    // names the field in that error.
    target.titleRecords = Utils.findRequiredViewAsType(source, R.id.title_records, "field 'titleRecords'", TitleBar.class);
    target.num01 = Utils.findRequiredViewAsType(source, R.id.num_01, "field 'num01'", TextView.class);
    target.num02 = Utils.findRequiredViewAsType(source, R.id.num_02, "field 'num02'", TextView.class);
    target.num03 = Utils.findRequiredViewAsType(source, R.id.num_03, "field 'num03'", TextView.class);
    target.num04 = Utils.findRequiredViewAsType(source, R.id.num_04, "field 'num04'", TextView.class);
    target.num05 = Utils.findRequiredViewAsType(source, R.id.num_05, "field 'num05'", TextView.class);
    target.num06 = Utils.findRequiredViewAsType(source, R.id.num_06, "field 'num06'", TextView.class);
    target.num07 = Utils.findRequiredViewAsType(source, R.id.num_07, "field 'num07'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    // A view that is both a field and a click target is found once, cast into its field, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ib_last_day, "field 'ibLastDay' and method 'onClick'");
    target.ibLastDay = Utils.castView(view, R.id.ib_last_day, "field 'ibLastDay'", ImageButton.class);
    viewIbLastDay = view;
    // Clicks go through the debouncing base class before reaching the activity, so rapid repeat
    // taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_next_day, "field 'ibNextDay' and method 'onClick'");
    target.ibNextDay = Utils.castView(view, R.id.ib_next_day, "field 'ibNextDay'", ImageButton.class);
    viewIbNextDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.staffNum = Utils.findRequiredViewAsType(source, R.id.staff_num, "field 'staffNum'", TextView.class);
    target.classNum = Utils.findRequiredViewAsType(source, R.id.class_num, "field 'classNum'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refuse_detail, "field 'tvRefuseDetail' and method 'onClick'");
    target.tvRefuseDetail = Utils.castView(view, R.id.tv_refuse_detail, "field 'tvRefuseDetail'", TextView.class);
    viewTvRefuseDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mDateTv' and method 'onClick'");
    target.mDateTv = Utils.castView(view, R.id.tv_date, "field 'mDateTv'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // teacher_detail has no field in the activity; it is looked up only for its click.
    view = Utils.findRequiredView(source, R.id.teacher_detail, "method 'onClick'");
    viewTeacherDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ALLHealthAttenanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails at the check above instead of running again.
    this.target = null;

    target.titleRecords = null;
    target.num01 = null;
    target.num02 = null;
    target.num03 = null;
    target.num04 = null;
    target.num05 = null;
    target.num06 = null;
    target.num07 = null;
    target.rvData = null;
    target.ibLastDay = null;
    target.ibNextDay = null;
    target.rlTitleBar = null;
    target.staffNum = null;
    target.classNum = null;
    target.tvAgree = null;
    target.tvRefuseDetail = null;
    target.rlAction = null;
    target.mDateTv = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbind.
    viewIbLastDay.setOnClickListener(null);
    viewIbLastDay = null;
    viewIbNextDay.setOnClickListener(null);
    viewIbNextDay = null;
    viewTvRefuseDetail.setOnClickListener(null);
    viewTvRefuseDetail = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewTeacherDetail.setOnClickListener(null);
    viewTeacherDetail = null;
  }
}
