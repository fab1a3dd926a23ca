/*
 * Connects the leave-detail layout to NewLeaveContent2Activity. The constructor finds each
 * required view by id and assigns it to the activity's fields. Three of those views also get click
 * listeners that forward to the activity's onClick. Only those three are kept in this object's
 * fields, because unbind needs them to detach their listeners. unbind may run once; it clears
 * every field it set on the activity and then removes the listeners.
 */
package com.draralia.teacher.module.leave;

import android.view.View;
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
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.TitleBar;

public class NewLeaveContent2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind nulls it first, so a repeated call throws.
   */
  private NewLeaveContent2Activity target;

  /**
   * Views carrying click listeners from this binding, kept so unbind can reset their listeners to
   * null.
   */
  private View btnLeaveChangeView;
  private View btnLeaveSubmitView;
  private View linearAttachView;

  /**
   * Uses the activity window's decor view as the search root, so the layout must already be set.
   */
  @UiThread
  public NewLeaveContent2Activity_ViewBinding(NewLeaveContent2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLeaveContent2Activity_ViewBinding(final NewLeaveContent2Activity target, View source) {
    this.target = target;

    // The title bar is looked up by id title_leave but stored in mTitleBar, so renaming the layout
    // id or the field means changing this line. The description string is what the exception
    // reports if the id is missing.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_leave, "field 'mTitleBar'", TitleBar.class);
    target.tv_apply_name = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tv_apply_name'", TextView.class);
    target.tv_start_time_value = Utils.findRequiredViewAsType(source, R.id.tv_start_time_value, "field 'tv_start_time_value'", TextView.class);
    target.tv_end_time_value = Utils.findRequiredViewAsType(source, R.id.tv_end_time_value, "field 'tv_end_time_value'", TextView.class);
    target.tv_before_days = Utils.findRequiredViewAsType(source, R.id.tv_before_days, "field 'tv_before_days'", TextView.class);
    target.tv_apply_for_value = Utils.findRequiredViewAsType(source, R.id.tv_apply_for_value, "field 'tv_apply_for_value'", TextView.class);
    target.tv_date_type_value = Utils.findRequiredViewAsType(source, R.id.tv_date_type_value, "field 'tv_date_type_value'", TextView.class);
    target.tv_apply_for_info_value = Utils.findRequiredViewAsType(source, R.id.tv_apply_for_info_value, "field 'tv_apply_for_info_value'", TextView.class);
    target.iv_leave_attach = Utils.findRequiredViewAsType(source, R.id.iv_leave_attach, "field 'iv_leave_attach'", ImageView.class);
    target.tv_leave_type = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tv_leave_type'", TextView.class);
    target.tv_leave_type_value = Utils.findRequiredViewAsType(source, R.id.tv_leave_type_value, "field 'tv_leave_type_value'", TextView.class);
    target.linear_bottom_submit = Utils.findRequiredViewAsType(source, R.id.linear_bottom_submit, "field 'linear_bottom_submit'", LinearLayout.class);
    // Declared just before the clickable views: each is looked up, cast into its activity field,
    // remembered here, then wired.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_leave_change, "field 'btn_leave_change' and method 'onClick'");
    target.btn_leave_change = Utils.castView(view, R.id.btn_leave_change, "field 'btn_leave_change'", CustomerButton.class);
    btnLeaveChangeView = view;
    // Debounced: clicks arriving before the listener re-enables itself on the main thread are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same onClick with the tapped view, so the activity tells
        // change, submit and attachment taps apart from that view.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_leave_submit, "field 'btn_leave_submit' and method 'onClick'");
    target.btn_leave_submit = Utils.castView(view, R.id.btn_leave_submit, "field 'btn_leave_submit'", CustomerButton.class);
    btnLeaveSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_attach_name = Utils.findRequiredViewAsType(source, R.id.tv_attach_name, "field 'tv_attach_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_attach, "field 'linear_attach' and method 'onClick'");
    target.linear_attach = Utils.castView(view, R.id.linear_attach, "field 'linear_attach'", LinearLayout.class);
    linearAttachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining lookups are plain fields with no listener, so unbind only needs to null them
    // on the activity.
    target.linear_pic = Utils.findRequiredViewAsType(source, R.id.linear_pic, "field 'linear_pic'", LinearLayout.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    target.tv_approve_teacher = Utils.findRequiredViewAsType(source, R.id.tv_approve_teacher, "field 'tv_approve_teacher'", TextView.class);
    target.tv_approve_result = Utils.findRequiredViewAsType(source, R.id.tv_approve_result, "field 'tv_approve_result'", TextView.class);
    target.tv_approve_reason = Utils.findRequiredViewAsType(source, R.id.tv_approve_reason, "field 'tv_approve_reason'", TextView.class);
    target.linear_teacher = Utils.findRequiredViewAsType(source, R.id.linear_teacher, "field 'linear_teacher'", LinearLayout.class);
    target.linear_reason = Utils.findRequiredViewAsType(source, R.id.linear_reason, "field 'linear_reason'", LinearLayout.class);
    target.tv_approve_date = Utils.findRequiredViewAsType(source, R.id.tv_approve_date, "field 'tv_approve_date'", TextView.class);
    target.rv_approve = Utils.findRequiredViewAsType(source, R.id.rv_approve, "field 'rv_approve'", RecyclerView.class);
    target.rl_2 = Utils.findRequiredViewAsType(source, R.id.rl_2, "field 'rl_2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local copy so clearing can proceed while the nulled field already marks the bindings
    // as gone.
    NewLeaveContent2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tv_apply_name = null;
    target.tv_start_time_value = null;
    target.tv_end_time_value = null;
    target.tv_before_days = null;
    target.tv_apply_for_value = null;
    target.tv_date_type_value = null;
    target.tv_apply_for_info_value = null;
    target.iv_leave_attach = null;
    target.tv_leave_type = null;
    target.tv_leave_type_value = null;
    target.linear_bottom_submit = null;
    target.btn_leave_change = null;
    target.btn_leave_submit = null;
    target.tv_attach_name = null;
    target.linear_attach = null;
    target.linear_pic = null;
    target.iv_status = null;
    target.tv_approve_teacher = null;
    target.tv_approve_result = null;
    target.tv_approve_reason = null;
    target.linear_teacher = null;
    target.linear_reason = null;
    target.tv_approve_date = null;
    target.rv_approve = null;
    target.rl_2 = null;

    // Clearing the listeners releases the activity captured by the anonymous listeners. All three
    // fields are set by the constructor, so they are non-null on the single call that gets past
    // the guard.
    btnLeaveChangeView.setOnClickListener(null);
    btnLeaveChangeView = null;
    btnLeaveSubmitView.setOnClickListener(null);
    btnLeaveSubmitView = null;
    linearAttachView.setOnClickListener(null);
    linearAttachView = null;
  }
}
