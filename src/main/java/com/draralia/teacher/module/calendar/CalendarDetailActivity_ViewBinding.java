/*
 * Wires the views of the CalendarDetailActivity layout into the activity's fields and clears them
 * again. The constructor looks up each view by id inside a source view, casts it to the field's
 * type and assigns it. Only the send view also gets a click listener, which forwards to
 * target.onClick. unbind must run once after construction: it nulls every field, detaches that
 * listener and throws if called a second time.
 */
package com.draralia.teacher.module.calendar;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.draralia.teacher.view.textview.CustomerTextView;

public class CalendarDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value afterwards marks the bindings as cleared.
   */
  private CalendarDetailActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after the activity's own field
   * has been nulled.
   */
  private View viewSendCenterLog;

  @UiThread
  public CalendarDetailActivity_ViewBinding(CalendarDetailActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's content. A missing or wrongly typed view throws from Utils rather than
    // leaving a null field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarDetailActivity_ViewBinding(final CalendarDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.iv_center_log_avatar = Utils.findRequiredViewAsType(source, R.id.iv_center_log_avatar, "field 'iv_center_log_avatar'", ImageView.class);
    target.tv_center_log_title = Utils.findRequiredViewAsType(source, R.id.tv_center_log_title, "field 'tv_center_log_title'", CustomerTextView.class);
    target.tv_center_log_content = Utils.findRequiredViewAsType(source, R.id.tv_center_log_date, "field 'tv_center_log_content'", CustomerTextView.class);
    target.rv_center_log = Utils.findRequiredViewAsType(source, R.id.rv_center_log, "field 'rv_center_log'", RecyclerView.class);
    // The send view is fetched untyped first so the same instance can be cast for the field and
    // also stored for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_send_center_log, "field 'tv_send_center_log' and method 'onClick'");
    target.tv_send_center_log = Utils.castView(view, R.id.tv_send_center_log, "field 'tv_send_center_log'", CustomerTextView.class);
    viewSendCenterLog = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.et_center_log = Utils.findRequiredViewAsType(source, R.id.et_center_log, "field 'et_center_log'", EditText.class);
    target.rl_center_log_input = Utils.findRequiredViewAsType(source, R.id.rl_center_log_input, "field 'rl_center_log_input'", RelativeLayout.class);
    target.tv_center_log_time = Utils.findRequiredViewAsType(source, R.id.tv_center_log_time, "field 'tv_center_log_time'", CustomerTextView.class);
    target.calendar_ll_pdf = Utils.findRequiredViewAsType(source, R.id.calendar_ll_pdf, "field 'calendar_ll_pdf'", LinearLayout.class);
    target.calendar_log_pdf_name = Utils.findRequiredViewAsType(source, R.id.calendar_log_pdf_name, "field 'calendar_log_pdf_name'", CustomerTextView.class);
    target.calendar_log_pic_name = Utils.findRequiredViewAsType(source, R.id.calendar_log_pic_name, "field 'calendar_log_pic_name'", ImageView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarDetailActivity target = this.target;
    // A second unbind finds target already null and fails at once instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.iv_center_log_avatar = null;
    target.tv_center_log_title = null;
    target.tv_center_log_content = null;
    target.rv_center_log = null;
    target.tv_send_center_log = null;
    target.et_center_log = null;
    target.rl_center_log_input = null;
    target.tv_center_log_time = null;
    target.calendar_ll_pdf = null;
    target.calendar_log_pdf_name = null;
    target.calendar_log_pic_name = null;
    target.tv_location = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view
    // tree no longer keeps the activity reachable.
    viewSendCenterLog.setOnClickListener(null);
    viewSendCenterLog = null;
  }
}
