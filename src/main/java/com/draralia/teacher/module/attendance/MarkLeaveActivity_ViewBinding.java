/*
 * Butter Knife binding for MarkLeaveActivity. The constructor finds each required view by id,
 * stores it in the activity's annotated field, and routes taps on five views to the activity's
 * single onClick through debouncing listeners. The clickable views are also kept here so that
 * unbind can detach their listeners. unbind clears everything and may run only once.
 */
package com.draralia.teacher.module.attendance;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.textview.CustomerTextView;

public class MarkLeaveActivity_ViewBinding implements Unbinder {
  private MarkLeaveActivity target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View viewStartTime;

  private View viewTypeChoose;

  private View viewEndTime;

  private View viewLeaveAdd;

  private View viewLeftIcon;

  @UiThread
  public MarkLeaveActivity_ViewBinding(MarkLeaveActivity target) {
    // Binds against the window's decor view, so the content view must already be set or the
    // required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkLeaveActivity_ViewBinding(final MarkLeaveActivity target, View source) {
    this.target = target;

    View view;
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", CustomerTextView.class);
    // The description string is used in the exception raised when the id is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time' and method 'onClick'");
    target.tv_start_time = Utils.castView(view, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    viewStartTime = view;
    // Debouncing drops taps that arrive before the previous one has been handled, so a double tap
    // cannot open two pickers or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'onClick'");
    target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_choose, "field 'tv_type_choose' and method 'onClick'");
    target.tv_type_choose = Utils.castView(view, R.id.tv_type_choose, "field 'tv_type_choose'", TextView.class);
    viewTypeChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit_leave_reaseon = Utils.findRequiredViewAsType(source, R.id.edit_leave_reaseon, "field 'edit_leave_reaseon'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_leave_add, "field 'btn_leave_add' and method 'onClick'");
    target.btn_leave_add = Utils.castView(view, R.id.btn_leave_add, "field 'btn_leave_add'", CustomerButton.class);
    viewLeaveAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_right_action = Utils.findRequiredViewAsType(source, R.id.text_right_action, "field 'text_right_action'", CustomerTextView.class);
    // The back icon has no field, only a click route, so only its listener holder is stored.
    view = Utils.findRequiredView(source, R.id.img_left_icon, "method 'onClick'");
    viewLeftIcon = view;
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
    MarkLeaveActivity target = this.target;
    // target is nulled below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_type_choose = null;
    target.edit_leave_reaseon = null;
    target.btn_leave_add = null;
    target.text_right_action = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // classes.
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewTypeChoose.setOnClickListener(null);
    viewTypeChoose = null;
    viewLeaveAdd.setOnClickListener(null);
    viewLeaveAdd = null;
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
  }
}
