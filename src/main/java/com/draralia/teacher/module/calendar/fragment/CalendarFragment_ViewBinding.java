/*
 * Connects the calendar fragment to its layout. The constructor finds each required view by id,
 * stores it on the fragment's fields, and gives twelve of them a debouncing click listener. Each
 * listener forwards to the fragment's single click(View) method, which has to tell the views apart
 * by id. The twelve View members keep those clickable views so that unbind can detach their
 * listeners. The constructor must run once the layout exists and before the fragment uses its
 * fields, and unbind may run only once, after which the fields are null again.
 */
package com.draralia.teacher.module.calendar.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.calendar.month.MonthCalendarView;
import com.draralia.teacher.view.calendar.schedule.ScheduleLayout;
import com.draralia.teacher.view.calendar.schedule.ScheduleRecyclerView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private CalendarFragment target;

  /**
   * Each of these holds a view with a click listener and is kept only so unbind can remove that
   * listener. Four of them (activity type, look enquiry, add enquiry, more attendance) have no
   * matching fragment field.
   */
  private View imgSelectLeftView;
  private View imgSelectRightView;
  private View selectDateView;
  private View addLogView;
  private View addActView;
  private View iconAnnoView;
  private View changeOrgView;
  private View classView;
  private View activityTypeSelectView;
  private View lookEnquiryView;
  private View addEnquiryView;
  private View lookMoreAttendanceView;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing from source or the view has another class. A layout change therefore fails here
    // rather than later with a NullPointerException.
    target.rb_act = Utils.findRequiredViewAsType(source, R.id.rb_act, "field 'rb_act'", AppCompatRadioButton.class);
    target.rb_log = Utils.findRequiredViewAsType(source, R.id.rb_log, "field 'rb_log'", AppCompatRadioButton.class);
    // The field radioGroup is filled from id rg, so the field and the id carry different names.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'radioGroup'", RadioGroup.class);
    // view is reused for each clickable element: it is found untyped, cast for the field, kept in
    // a member and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_select_left, "field 'img_select_left' and method 'click'");
    target.img_select_left = Utils.castView(view, R.id.img_select_left, "field 'img_select_left'", ImageView.class);
    imgSelectLeftView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run the task it
    // posts after the first tap, so a quick double tap does not call click twice. The anonymous
    // class captures the target parameter directly, which is why unbind has to remove the listener
    // to release the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_right, "field 'img_select_right' and method 'click'");
    target.img_select_right = Utils.castView(view, R.id.img_select_right, "field 'img_select_right'", ImageView.class);
    imgSelectRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tv_select_date' and method 'click'");
    target.tv_select_date = Utils.castView(view, R.id.tv_select_date, "field 'tv_select_date'", CustomerTextView.class);
    selectDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // slSchedule through view_log are bound as fields only and get no listener here.
    target.slSchedule = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'slSchedule'", ScheduleLayout.class);
    target.mcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mcvCalendar'", MonthCalendarView.class);
    target.rvScheduleList_act = Utils.findRequiredViewAsType(source, R.id.rvScheduleList_act, "field 'rvScheduleList_act'", ScheduleRecyclerView.class);
    target.rvScheduleList_log = Utils.findRequiredViewAsType(source, R.id.rvScheduleList_log, "field 'rvScheduleList_log'", ScheduleRecyclerView.class);
    // view_act and view_log are kept as plain View, so no type is checked for them.
    target.view_act = Utils.findRequiredView(source, R.id.view_act, "field 'view_act'");
    target.view_log = Utils.findRequiredView(source, R.id.view_log, "field 'view_log'");
    // The add-log control is cast to CustomerTextView, while the add-activity control is a
    // CustomerButton. A layout that swaps these types fails at castView.
    view = Utils.findRequiredView(source, R.id.bt_calendar_add_log, "field 'bt_calendar_add_log' and method 'click'");
    target.bt_calendar_add_log = Utils.castView(view, R.id.bt_calendar_add_log, "field 'bt_calendar_add_log'", CustomerTextView.class);
    addLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.text_status = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'text_status'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_calendar_add_act, "field 'bt_calendar_add_act' and method 'click'");
    target.bt_calendar_add_act = Utils.castView(view, R.id.bt_calendar_add_act, "field 'bt_calendar_add_act'", CustomerButton.class);
    addActView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ref_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.ref_swiperefreshlayout, "field 'ref_swiperefreshlayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_icon_anno, "field 'iv_icon_anno' and method 'click'");
    target.iv_icon_anno = Utils.castView(view, R.id.iv_icon_anno, "field 'iv_icon_anno'", ImageView.class);
    iconAnnoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_changeOrg, "field 'iv_changeOrg' and method 'click'");
    target.iv_changeOrg = Utils.castView(view, R.id.iv_changeOrg, "field 'iv_changeOrg'", ImageView.class);
    changeOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The enquiry header and its two counts are plain fields. Taps on the enquiry area go through
    // rl_look_enquiry and rl_add_enquiry below.
    target.ll_top_ask = Utils.findRequiredViewAsType(source, R.id.ll_top_ask, "field 'll_top_ask'", LinearLayout.class);
    target.tv_add_enquiry = Utils.findRequiredViewAsType(source, R.id.tv_add_enquiry, "field 'tv_add_enquiry'", TextView.class);
    target.tv_hold_enquiry = Utils.findRequiredViewAsType(source, R.id.tv_hold_enquiry, "field 'tv_hold_enquiry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'tv_class' and method 'click'");
    target.tv_class = Utils.castView(view, R.id.tv_class, "field 'tv_class'", TextView.class);
    classView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The five attendance counts only display values and get no listener.
    target.should_out = Utils.findRequiredViewAsType(source, R.id.should_out, "field 'should_out'", TextView.class);
    target.actrue_out = Utils.findRequiredViewAsType(source, R.id.actrue_out, "field 'actrue_out'", TextView.class);
    target.not_attendance = Utils.findRequiredViewAsType(source, R.id.not_attendance, "field 'not_attendance'", TextView.class);
    target.have_vation = Utils.findRequiredViewAsType(source, R.id.have_vation, "field 'have_vation'", TextView.class);
    target.have_sick = Utils.findRequiredViewAsType(source, R.id.have_sick, "field 'have_sick'", TextView.class);
    // The last four views are bound only for their click, so the fragment has no field for them
    // and only these members keep them.
    view = Utils.findRequiredView(source, R.id.fl_activity_type_select, "method 'click'");
    activityTypeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_look_enquiry, "method 'click'");
    lookEnquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_enquiry, "method 'click'");
    addEnquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_moreattendance, "method 'click'");
    lookMoreAttendanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clearing happens in two stages: first the fragment's fields are nulled, then every stored view
   * loses its listener. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_act = null;
    target.rb_log = null;
    target.radioGroup = null;
    target.img_select_left = null;
    target.img_select_right = null;
    target.tv_select_date = null;
    target.slSchedule = null;
    target.mcvCalendar = null;
    target.rvScheduleList_act = null;
    target.rvScheduleList_log = null;
    target.view_act = null;
    target.view_log = null;
    target.bt_calendar_add_log = null;
    target.text_status = null;
    target.bt_calendar_add_act = null;
    target.ref_swiperefreshlayout = null;
    target.iv_icon_anno = null;
    target.iv_changeOrg = null;
    target.ll_top_ask = null;
    target.tv_add_enquiry = null;
    target.tv_hold_enquiry = null;
    target.tv_class = null;
    target.should_out = null;
    target.actrue_out = null;
    target.not_attendance = null;
    target.have_vation = null;
    target.have_sick = null;

    // Each listener holds the fragment. Without this step, a view that outlives the fragment would
    // keep the fragment reachable and would still send taps into click.
    imgSelectLeftView.setOnClickListener(null);
    imgSelectLeftView = null;
    imgSelectRightView.setOnClickListener(null);
    imgSelectRightView = null;
    selectDateView.setOnClickListener(null);
    selectDateView = null;
    addLogView.setOnClickListener(null);
    addLogView = null;
    addActView.setOnClickListener(null);
    addActView = null;
    iconAnnoView.setOnClickListener(null);
    iconAnnoView = null;
    changeOrgView.setOnClickListener(null);
    changeOrgView = null;
    classView.setOnClickListener(null);
    classView = null;
    activityTypeSelectView.setOnClickListener(null);
    activityTypeSelectView = null;
    lookEnquiryView.setOnClickListener(null);
    lookEnquiryView = null;
    addEnquiryView.setOnClickListener(null);
    addEnquiryView = null;
    lookMoreAttendanceView.setOnClickListener(null);
    lookMoreAttendanceView = null;
  }
}
