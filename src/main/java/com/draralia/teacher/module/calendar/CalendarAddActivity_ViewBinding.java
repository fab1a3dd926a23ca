/*
 * Connects the activity's view fields to views found under a root view, and sends clicks on six
 * views to the activity's single onClick method. The one-argument constructor uses the window's
 * decor view as the root. Each clickable view is also kept in a field of its own, so unbind can
 * remove its listener later. unbind clears every activity field and then every kept view. Calling
 * it twice throws, because the activity reference is cleared first.
 */
package com.draralia.teacher.module.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class CalendarAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the binding as already cleared.
   */
  private CalendarAddActivity activity;

  /**
   * Each of the six clickable views is kept here only so unbind can detach its listener.
   */
  private View leftTimeView;

  private View rightTimeView;

  private View titleRowView;

  private View descRowView;

  private View remindRowView;

  private View addButtonView;

  @UiThread
  public CalendarAddActivity_ViewBinding(CalendarAddActivity activity) {
    // Searching from the decor view finds any id in the activity's whole window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CalendarAddActivity_ViewBinding(final CalendarAddActivity activity, View source) {
    this.activity = activity;

    // The quoted text names the field in the exception thrown when the id is missing or the view
    // has the wrong type.
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    // The view is found and cast in two steps, so the same View instance both fills the field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.linear_left_selecttime, "field 'linear_left_selecttime' and method 'onClick'");
    activity.linear_left_selecttime = Utils.castView(view, R.id.linear_left_selecttime, "field 'linear_left_selecttime'", LinearLayout.class);
    leftTimeView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap runs onClick only once. Every handler passes the view on, and onClick
    // tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_right_selecttime, "field 'linear_right_selecttime' and method 'onClick'");
    activity.linear_right_selecttime = Utils.castView(view, R.id.linear_right_selecttime, "field 'linear_right_selecttime'", LinearLayout.class);
    rightTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.img_calendar_type = Utils.findRequiredViewAsType(source, R.id.img_calendar_type, "field 'img_calendar_type'", ImageView.class);
    activity.tv_calendar_type = Utils.findRequiredViewAsType(source, R.id.tv_calendar_type, "field 'tv_calendar_type'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.calendar_add_title, "field 'calendar_add_title' and method 'onClick'");
    activity.calendar_add_title = Utils.castView(view, R.id.calendar_add_title, "field 'calendar_add_title'", LinearLayout.class);
    titleRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_add_desc, "field 'calendar_add_desc' and method 'onClick'");
    activity.calendar_add_desc = Utils.castView(view, R.id.calendar_add_desc, "field 'calendar_add_desc'", LinearLayout.class);
    descRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_add_remind, "field 'calendar_add_remind' and method 'onClick'");
    activity.calendar_add_remind = Utils.castView(view, R.id.calendar_add_remind, "field 'calendar_add_remind'", LinearLayout.class);
    remindRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // These views are fields only. They get no click listener and so are not kept for unbind.
    activity.tv_calendar_add_title = Utils.findRequiredViewAsType(source, R.id.tv_calendar_add_title, "field 'tv_calendar_add_title'", CustomerTextView.class);
    activity.tv_calendar_add_desc = Utils.findRequiredViewAsType(source, R.id.tv_calendar_add_desc, "field 'tv_calendar_add_desc'", CustomerTextView.class);
    activity.tv_right_date = Utils.findRequiredViewAsType(source, R.id.tv_right_date, "field 'tv_right_date'", CustomerTextView.class);
    activity.tv_left_date = Utils.findRequiredViewAsType(source, R.id.tv_left_date, "field 'tv_left_date'", CustomerTextView.class);
    activity.tv_calendar_add_remind = Utils.findRequiredViewAsType(source, R.id.tv_calendar_add_remind, "field 'tv_calendar_add_remind'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_calendar_add, "field 'btn_calendar_add' and method 'onClick'");
    activity.btn_calendar_add = Utils.castView(view, R.id.btn_calendar_add, "field 'btn_calendar_add'", CustomerButton.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied and then cleared before any other work, so a repeated unbind fails
    // at the null check.
    CalendarAddActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Clearing the fields drops the activity's references to its views.
    activity.titleBar = null;
    activity.linear_left_selecttime = null;
    activity.linear_right_selecttime = null;
    activity.img_calendar_type = null;
    activity.tv_calendar_type = null;
    activity.calendar_add_title = null;
    activity.calendar_add_desc = null;
    activity.calendar_add_remind = null;
    activity.tv_calendar_add_title = null;
    activity.tv_calendar_add_desc = null;
    activity.tv_right_date = null;
    activity.tv_left_date = null;
    activity.tv_calendar_add_remind = null;
    activity.btn_calendar_add = null;

    // Removing the listeners breaks the link from each view back to the activity through its click
    // handler.
    leftTimeView.setOnClickListener(null);
    leftTimeView = null;
    rightTimeView.setOnClickListener(null);
    rightTimeView = null;
    titleRowView.setOnClickListener(null);
    titleRowView = null;
    descRowView.setOnClickListener(null);
    descRowView = null;
    remindRowView.setOnClickListener(null);
    remindRowView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
