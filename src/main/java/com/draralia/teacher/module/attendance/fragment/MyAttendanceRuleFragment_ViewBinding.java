/*
 * Binds the nine views of MyAttendanceRuleFragment with ButterKnife: the constructor finds each
 * required view by id and type and stores it in the fragment's fields, and unbind nulls those
 * fields again. None of these views gets a listener here, so unbind has nothing to detach.
 */
package com.draralia.teacher.module.attendance.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class MyAttendanceRuleFragment_ViewBinding implements Unbinder {
  private MyAttendanceRuleFragment target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has another type, so the
   * layout must contain all nine views.
   */
  @UiThread
  public MyAttendanceRuleFragment_ViewBinding(MyAttendanceRuleFragment target, View source) {
    this.target = target;

    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    target.num01 = Utils.findRequiredViewAsType(source, R.id.num_01, "field 'num01'", TextView.class);
    target.num02 = Utils.findRequiredViewAsType(source, R.id.num_02, "field 'num02'", TextView.class);
    target.num03 = Utils.findRequiredViewAsType(source, R.id.num_03, "field 'num03'", TextView.class);
    target.num04 = Utils.findRequiredViewAsType(source, R.id.num_04, "field 'num04'", TextView.class);
    target.num05 = Utils.findRequiredViewAsType(source, R.id.num_05, "field 'num05'", TextView.class);
    target.num06 = Utils.findRequiredViewAsType(source, R.id.num_06, "field 'num06'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.numAndNum = Utils.findRequiredViewAsType(source, R.id.num_and_num, "field 'numAndNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttendanceRuleFragment target = this.target;
    // A second unbind fails here, because the first call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's null check on numAndNum stops late network
    // replies from writing to the released views.
    target.rvMonth = null;
    target.num01 = null;
    target.num02 = null;
    target.num03 = null;
    target.num04 = null;
    target.num05 = null;
    target.num06 = null;
    target.rvData = null;
    target.numAndNum = null;
  }
}
