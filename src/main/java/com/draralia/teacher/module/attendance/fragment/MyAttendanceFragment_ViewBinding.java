/*
 * Connects MyAttendanceFragment to its inflated layout with ButterKnife: the constructor finds
 * each view by id, stores it in the fragment's fields, and sends clicks on eleven of those views
 * to the fragment's single click(View) method. Each view that gets a listener is also kept in a
 * field of this object, so unbind can detach the listener after the fragment's fields are cleared.
 * The binding is built once the layout exists, and unbind may run only once; a second call throws.
 */
package com.draralia.teacher.module.attendance.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.onlineteaching.CustomTextView;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.calendar.month.MonthCalendarView;
import com.draralia.teacher.view.calendar.schedule.ScheduleLayout;

/**
 * Holds the fragment and the clickable views between construction and unbind, so it works as a
 * one-shot handle that the fragment keeps as an Unbinder.
 */
public class MyAttendanceFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here is how unbind detects that the
   * bindings were already released.
   */
  private MyAttendanceFragment target;

  /**
   * These view fields exist only so unbind can remove the click listener later; the fragment's own
   * field for the same view is nulled separately.
   */
  private View viewImgSelectLeft;

  private View viewImgSelectRight;

  private View viewTvSelectDate;

  private View viewBtCalendarAddAct;

  private View viewIvIconAnno;

  private View viewIvQrcode;

  private View viewTvAgree;

  private View viewTimeCard;

  private View viewLl07;

  private View viewTimeCardOut;

  private View viewTvRefuseDetail;

  /**
   * Must run on the UI thread against a view tree that already contains every id used below,
   * because each lookup is required and fails at once if a view is missing or has another type.
   */
  @UiThread
  public MyAttendanceFragment_ViewBinding(final MyAttendanceFragment target, View source) {
    this.target = target;

    // One local is reused for every clickable view: it is found first as a plain View, cast into
    // the fragment field, saved for unbind, and then given its listener.
    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted text only names the field in
    // the exception message if the lookup fails.
    target.rb_act = Utils.findRequiredViewAsType(source, R.id.rb_act, "field 'rb_act'", AppCompatRadioButton.class);
    target.rb_log = Utils.findRequiredViewAsType(source, R.id.rb_log, "field 'rb_log'", AppCompatRadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.img_select_left, "field 'img_select_left' and method 'click'");
    target.img_select_left = Utils.castView(view, R.id.img_select_left, "field 'img_select_left'", ImageView.class);
    viewImgSelectLeft = view;
    // Every clickable view gets its own DebouncingOnClickListener, and all of them call
    // target.click, so the fragment must tell the views apart by the View it receives; the
    // debouncing drops repeat clicks that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_right, "field 'img_select_right' and method 'click'");
    target.img_select_right = Utils.castView(view, R.id.img_select_right, "field 'img_select_right'", ImageView.class);
    viewImgSelectRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tv_select_date' and method 'click'");
    target.tv_select_date = Utils.castView(view, R.id.tv_select_date, "field 'tv_select_date'", CustomTextView.class);
    viewTvSelectDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The schedule layout and month calendar are only bound to fields and get no click handler
    // here.
    target.slSchedule = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'slSchedule'", ScheduleLayout.class);
    target.mcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mcvCalendar'", MonthCalendarView.class);
    view = Utils.findRequiredView(source, R.id.bt_calendar_add_act, "field 'bt_calendar_add_act' and method 'click'");
    target.bt_calendar_add_act = Utils.castView(view, R.id.bt_calendar_add_act, "field 'bt_calendar_add_act'", CustomerButton.class);
    viewBtCalendarAddAct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon_anno, "field 'iv_icon_anno' and method 'click'");
    target.iv_icon_anno = Utils.castView(view, R.id.iv_icon_anno, "field 'iv_icon_anno'", ImageView.class);
    viewIvIconAnno = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The layout id and the field name differ in style, but only the id decides which view is
    // found.
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode' and method 'click'");
    target.ivQrcode = Utils.castView(view, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    viewIvQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The sign-in and sign-out text views are display-only, so they are bound without listeners
    // and need no retained reference.
    target.dateSignIn = Utils.findRequiredViewAsType(source, R.id.date_sign_in, "field 'dateSignIn'", TextView.class);
    target.dateSignOut = Utils.findRequiredViewAsType(source, R.id.date_sign_out, "field 'dateSignOut'", TextView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", TextView.class);
    target.signInInfo = Utils.findRequiredViewAsType(source, R.id.sign_in_info, "field 'signInInfo'", TextView.class);
    target.signOut = Utils.findRequiredViewAsType(source, R.id.sign_out, "field 'signOut'", TextView.class);
    target.signOutInfo = Utils.findRequiredViewAsType(source, R.id.sign_out_info, "field 'signOutInfo'", TextView.class);
    target.date_go = Utils.findRequiredViewAsType(source, R.id.date_go, "field 'date_go'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tv_agree' and method 'click'");
    target.tv_agree = Utils.castView(view, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    viewTvAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_card, "field 'timeCard' and method 'click'");
    target.timeCard = Utils.castView(view, R.id.time_card, "field 'timeCard'", TextView.class);
    viewTimeCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // ll_07 is a RelativeLayout whose click goes to the same click method, so a tap anywhere
    // inside it that no child consumes reaches the fragment.
    view = Utils.findRequiredView(source, R.id.ll_07, "field 'll_07' and method 'click'");
    target.ll_07 = Utils.castView(view, R.id.ll_07, "field 'll_07'", RelativeLayout.class);
    viewLl07 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_card_out, "field 'timeCardOut' and method 'click'");
    target.timeCardOut = Utils.castView(view, R.id.time_card_out, "field 'timeCardOut'", TextView.class);
    viewTimeCardOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This view has no fragment field; it is found only so its clicks reach click, which makes the
    // retained reference the only way to detach it.
    view = Utils.findRequiredView(source, R.id.tv_refuse_detail, "method 'click'");
    viewTvRefuseDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Marked CallSuper so any subclass that overrides unbind still runs this clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyAttendanceFragment target = this.target;
    // Calling unbind twice reaches this check, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are released, so the fragment is no longer reachable from
    // this object even if a later step throws.
    this.target = null;

    // Nulling every bound field lets the destroyed view tree be collected while the fragment lives
    // on, and lets fragment code detect an unbound state by null checks.
    target.rb_act = null;
    target.rb_log = null;
    target.radioGroup = null;
    target.img_select_left = null;
    target.img_select_right = null;
    target.tv_select_date = null;
    target.slSchedule = null;
    target.mcvCalendar = null;
    target.bt_calendar_add_act = null;
    target.iv_icon_anno = null;
    target.ivQrcode = null;
    target.dateSignIn = null;
    target.dateSignOut = null;
    target.signIn = null;
    target.signInInfo = null;
    target.signOut = null;
    target.signOutInfo = null;
    target.date_go = null;
    target.tv_agree = null;
    target.timeCard = null;
    target.ll_07 = null;
    target.timeCardOut = null;

    // Listeners are removed before the references are dropped; otherwise each view would keep an
    // anonymous listener holding the captured fragment.
    viewImgSelectLeft.setOnClickListener(null);
    viewImgSelectLeft = null;
    viewImgSelectRight.setOnClickListener(null);
    viewImgSelectRight = null;
    viewTvSelectDate.setOnClickListener(null);
    viewTvSelectDate = null;
    viewBtCalendarAddAct.setOnClickListener(null);
    viewBtCalendarAddAct = null;
    viewIvIconAnno.setOnClickListener(null);
    viewIvIconAnno = null;
    viewIvQrcode.setOnClickListener(null);
    viewIvQrcode = null;
    viewTvAgree.setOnClickListener(null);
    viewTvAgree = null;
    viewTimeCard.setOnClickListener(null);
    viewTimeCard = null;
    viewLl07.setOnClickListener(null);
    viewLl07 = null;
    viewTimeCardOut.setOnClickListener(null);
    viewTimeCardOut = null;
    // tv_refuse_detail is released here as well, even though no fragment field ever pointed at it.
    viewTvRefuseDetail.setOnClickListener(null);
    viewTvRefuseDetail = null;
  }
}
