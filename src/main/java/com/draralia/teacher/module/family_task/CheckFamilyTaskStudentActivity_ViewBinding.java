/*
 * Connects CheckFamilyTaskStudentActivity's seven view fields to a layout and routes clicks on the
 * two tab containers to its onViewClicked, which switches on the view id. The two containers are
 * held here so unbind can detach their listeners; unbind also nulls the activity's fields and
 * throws if called a second time.
 */
package com.draralia.teacher.module.family_task;

import android.view.View;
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

public class CheckFamilyTaskStudentActivity_ViewBinding implements Unbinder {
  private CheckFamilyTaskStudentActivity target;

  private View llNoPunchView;

  private View llPunchedView;

  /**
   * Searches the window's decor view, so the activity's layout must already be set.
   */
  @UiThread
  public CheckFamilyTaskStudentActivity_ViewBinding(CheckFamilyTaskStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckFamilyTaskStudentActivity_ViewBinding(final CheckFamilyTaskStudentActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvNoPunchCount = Utils.findRequiredViewAsType(source, R.id.tv_no_punch_count, "field 'tvNoPunchCount'", TextView.class);
    // The activity declares the two indicator views as plain View, so they are looked up without a
    // type check.
    target.viewNoPunch = Utils.findRequiredView(source, R.id.view_no_punch, "field 'viewNoPunch'");
    target.tvPunchedCount = Utils.findRequiredViewAsType(source, R.id.tv_punched_count, "field 'tvPunchedCount'", TextView.class);
    target.viewPunched = Utils.findRequiredView(source, R.id.view_punched, "field 'viewPunched'");
    target.rcStudent = Utils.findRequiredViewAsType(source, R.id.rc_student, "field 'rcStudent'", RecyclerView.class);
    target.relEmpty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'relEmpty'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_no_punch, "method 'onViewClicked'");
    llNoPunchView = view;
    // Debouncing drops a click that arrives while another is pending, so rapid taps on the two
    // tabs do not both run onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_punched, "method 'onViewClicked'");
    llPunchedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a repeat unbind fail with IllegalStateException
    // instead of running twice.
    CheckFamilyTaskStudentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvNoPunchCount = null;
    target.viewNoPunch = null;
    target.tvPunchedCount = null;
    target.viewPunched = null;
    target.rcStudent = null;
    target.relEmpty = null;

    llNoPunchView.setOnClickListener(null);
    llNoPunchView = null;
    llPunchedView.setOnClickListener(null);
    llPunchedView = null;
  }
}
