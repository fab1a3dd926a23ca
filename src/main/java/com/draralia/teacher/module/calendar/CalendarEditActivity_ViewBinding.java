/*
 * Connects the title bar, hint overlay, text field and clear button of CalendarEditActivity to its
 * fields. Clicks on the last three are routed to the activity's single onClick method. Each
 * clickable view is kept in its own field so unbind can detach its listener after the activity
 * fields are nulled. unbind is valid only once; a second call throws.
 */
package com.draralia.teacher.module.calendar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class CalendarEditActivity_ViewBinding implements Unbinder {
  private CalendarEditActivity target;

  /**
   * One field per clickable view is needed, because the shared local variable only keeps the last
   * view found.
   */
  private View viewLinearHint;

  private View viewEditCalendarDesc;

  private View viewCalendarDescClear;

  @UiThread
  public CalendarEditActivity_ViewBinding(CalendarEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarEditActivity_ViewBinding(final CalendarEditActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // findRequiredView throws if the id is absent, and castView throws if the view has another
    // type, so a layout mismatch surfaces at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.linear_hint, "field 'linear_hint' and method 'onClick'");
    target.linear_hint = Utils.castView(view, R.id.linear_hint, "field 'linear_hint'", LinearLayout.class);
    viewLinearHint = view;
    // All three listeners call the same target.onClick, which branches on the view id. Each is
    // debounced, so a double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_calendar_desc, "field 'edit_calendar_desc' and method 'onClick'");
    target.edit_calendar_desc = Utils.castView(view, R.id.edit_calendar_desc, "field 'edit_calendar_desc'", EditText.class);
    viewEditCalendarDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_desc_clear, "field 'calendar_desc_clear' and method 'onClick'");
    target.calendar_desc_clear = Utils.castView(view, R.id.calendar_desc_clear, "field 'calendar_desc_clear'", Button.class);
    viewCalendarDescClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.linear_hint = null;
    target.edit_calendar_desc = null;
    target.calendar_desc_clear = null;

    // Detaching each listener releases the activity captured by the anonymous listener classes.
    viewLinearHint.setOnClickListener(null);
    viewLinearHint = null;
    viewEditCalendarDesc.setOnClickListener(null);
    viewEditCalendarDesc = null;
    viewCalendarDescClear.setOnClickListener(null);
    viewCalendarDescClear = null;
  }
}
