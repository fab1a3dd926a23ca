/*
 * Connects CalendarRemindActivity's annotated fields to views in the layout and forwards clicks on
 * six views to the activity's click method. The constructor looks up each view, casts it to the
 * field's type, and keeps a reference to every clickable view. unbind later clears the fields and
 * removes those listeners. Clicks go through ButterKnife's DebouncingOnClickListener, which
 * ignores a second click that arrives before the first one has been handled.
 */
package com.draralia.teacher.module.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * Holds the bound activity and the six clickable views, so unbind can detach their listeners.
 */
public class CalendarRemindActivity_ViewBinding implements Unbinder {
  private CalendarRemindActivity target;

  private View viewRelativeChangeDay;

  private View viewRelativeChangeHour;

  private View viewRelativeTeacher;

  private View viewTotalParent;

  private View viewTotalTeacher;

  private View viewRelativeClass;

  /**
   * Uses the activity's window decor view as the root for looking up views.
   */
  @UiThread
  public CalendarRemindActivity_ViewBinding(CalendarRemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field if its view id is missing from the layout
   * or the view has a different type.
   */
  @UiThread
  public CalendarRemindActivity_ViewBinding(final CalendarRemindActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // One view serves both as a field and as a click source, so it is found once, cast, kept for
    // unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.relative_change_day, "field 'relative_change_day' and method 'click'");
    target.relative_change_day = Utils.castView(view, R.id.relative_change_day, "field 'relative_change_day'", LinearLayout.class);
    viewRelativeChangeDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_change_hour, "field 'relative_change_hour' and method 'click'");
    target.relative_change_hour = Utils.castView(view, R.id.relative_change_hour, "field 'relative_change_hour'", LinearLayout.class);
    viewRelativeChangeHour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // change_change_hour is bound to tv_change_change_our, and change_change_day to
    // tv_change_change_day.
    target.tv_change_change_our = Utils.findRequiredViewAsType(source, R.id.change_change_hour, "field 'tv_change_change_our'", CustomerTextView.class);
    target.tv_change_change_day = Utils.findRequiredViewAsType(source, R.id.change_change_day, "field 'tv_change_change_day'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.relative_teacher, "field 'relative_teacher' and method 'click'");
    target.relative_teacher = Utils.castView(view, R.id.relative_teacher, "field 'relative_teacher'", RelativeLayout.class);
    viewRelativeTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.linear_total_parent = Utils.findRequiredViewAsType(source, R.id.linear_total_parent, "field 'linear_total_parent'", LinearLayout.class);
    target.linear_total_teacher = Utils.findRequiredViewAsType(source, R.id.linear_total_teacher, "field 'linear_total_teacher'", LinearLayout.class);
    target.rv_remind_parent = Utils.findRequiredViewAsType(source, R.id.rv_remind_parent, "field 'rv_remind_parent'", RecyclerView.class);
    target.rv_remind_teacher = Utils.findRequiredViewAsType(source, R.id.rv_remind_teacher, "field 'rv_remind_teacher'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_total_parent, "field 'iv_total_parent' and method 'click'");
    target.iv_total_parent = Utils.castView(view, R.id.iv_total_parent, "field 'iv_total_parent'", ImageView.class);
    viewTotalParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_total_teacher, "field 'iv_total_teacher' and method 'click'");
    target.iv_total_teacher = Utils.castView(view, R.id.iv_total_teacher, "field 'iv_total_teacher'", ImageView.class);
    viewTotalTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // relative_class has no field in the activity; it is looked up only to attach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.relative_class, "method 'click'");
    viewRelativeClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  /**
   * May be called only once: the target is cleared first, so a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CalendarRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.relative_change_day = null;
    target.relative_change_hour = null;
    target.tv_change_change_our = null;
    target.tv_change_change_day = null;
    target.relative_teacher = null;
    target.linear_total_parent = null;
    target.linear_total_teacher = null;
    target.rv_remind_parent = null;
    target.rv_remind_teacher = null;
    target.iv_total_parent = null;
    target.iv_total_teacher = null;

    // Each listener is removed and its reference dropped, so the views no longer point back to the
    // activity.
    viewRelativeChangeDay.setOnClickListener(null);
    viewRelativeChangeDay = null;
    viewRelativeChangeHour.setOnClickListener(null);
    viewRelativeChangeHour = null;
    viewRelativeTeacher.setOnClickListener(null);
    viewRelativeTeacher = null;
    viewTotalParent.setOnClickListener(null);
    viewTotalParent = null;
    viewTotalTeacher.setOnClickListener(null);
    viewTotalTeacher = null;
    viewRelativeClass.setOnClickListener(null);
    viewRelativeClass = null;
  }
}
