/*
 * Binds every view field of StudentLeaveContentActivity by id and wires btn_leave_revoke and
 * btn_leave_change to its OnClick method through debouncing listeners. The two button views are
 * kept in fields so that unbind can remove their listeners later. unbind nulls the stored target
 * first, so a second call throws, then clears every field and both listeners.
 */
package com.draralia.teacher.module.leave;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class StudentLeaveContentActivity_ViewBinding implements Unbinder {
  private StudentLeaveContentActivity target;

  /**
   * Held only so unbind can detach the click listener from this button.
   */
  private View btnLeaveRevoke;

  private View btnLeaveChange;

  @UiThread
  public StudentLeaveContentActivity_ViewBinding(StudentLeaveContentActivity target) {
    // The activity's decor view is the root searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentLeaveContentActivity_ViewBinding(final StudentLeaveContentActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_apply_name = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tv_apply_name'", CustomerTextView.class);
    target.tv_leave_status = Utils.findRequiredViewAsType(source, R.id.tv_leave_status, "field 'tv_leave_status'", CustomerTextView.class);
    target.tv_start_time_value = Utils.findRequiredViewAsType(source, R.id.tv_start_time_value, "field 'tv_start_time_value'", CustomerTextView.class);
    target.tv_end_time_value = Utils.findRequiredViewAsType(source, R.id.tv_end_time_value, "field 'tv_end_time_value'", CustomerTextView.class);
    target.tv_leave_type = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tv_leave_type'", CustomerTextView.class);
    target.tv_apply_for_info_value = Utils.findRequiredViewAsType(source, R.id.tv_apply_for_info_value, "field 'tv_apply_for_info_value'", CustomerTextView.class);
    target.iv_leave_attach = Utils.findRequiredViewAsType(source, R.id.iv_leave_attach, "field 'iv_leave_attach'", ImageView.class);
    target.linear_pic = Utils.findRequiredViewAsType(source, R.id.linear_pic, "field 'linear_pic'", LinearLayout.class);
    // view_bg is declared as a plain View, so findRequiredView is used with no type check.
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.linear_bottom_submit = Utils.findRequiredViewAsType(source, R.id.linear_bottom_submit, "field 'linear_bottom_submit'", LinearLayout.class);
    target.iv_apply_owner = Utils.findRequiredViewAsType(source, R.id.iv_apply_owner, "field 'iv_apply_owner'", CircleImageView.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    target.title_leave = Utils.findRequiredViewAsType(source, R.id.title_leave, "field 'title_leave'", TitleBar.class);
    target.tv_approve_teacher = Utils.findRequiredViewAsType(source, R.id.tv_approve_teacher, "field 'tv_approve_teacher'", CustomerTextView.class);
    target.tv_approve_result = Utils.findRequiredViewAsType(source, R.id.tv_approve_result, "field 'tv_approve_result'", CustomerTextView.class);
    target.tv_approve_reason = Utils.findRequiredViewAsType(source, R.id.tv_approve_reason, "field 'tv_approve_reason'", CustomerTextView.class);
    target.linear_teacher = Utils.findRequiredViewAsType(source, R.id.linear_teacher, "field 'linear_teacher'", LinearLayout.class);
    target.linear_reason = Utils.findRequiredViewAsType(source, R.id.linear_reason, "field 'linear_reason'", LinearLayout.class);
    target.tv_approve_date = Utils.findRequiredViewAsType(source, R.id.tv_approve_date, "field 'tv_approve_date'", CustomerTextView.class);
    // The description names the method, so a missing button id reports that OnClick could not be
    // bound rather than naming a field.
    view = Utils.findRequiredView(source, R.id.btn_leave_revoke, "method 'OnClick'");
    btnLeaveRevoke = view;
    // The debouncing listener ignores further clicks until its reset, posted to the main thread
    // after an accepted click, has run, so a quick double tap does not start two approve requests
    // or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_leave_change, "method 'OnClick'");
    btnLeaveChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentLeaveContentActivity target = this.target;
    // target is read into a local first, so every field can still be cleared after this.target has
    // been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_apply_name = null;
    target.tv_leave_status = null;
    target.tv_start_time_value = null;
    target.tv_end_time_value = null;
    target.tv_leave_type = null;
    target.tv_apply_for_info_value = null;
    target.iv_leave_attach = null;
    target.linear_pic = null;
    target.view_bg = null;
    target.linear_bottom_submit = null;
    target.iv_apply_owner = null;
    target.iv_status = null;
    target.title_leave = null;
    target.tv_approve_teacher = null;
    target.tv_approve_result = null;
    target.tv_approve_reason = null;
    target.linear_teacher = null;
    target.linear_reason = null;
    target.tv_approve_date = null;

    // Removing the listeners drops the references their anonymous classes hold to the activity
    // through the final target.
    btnLeaveRevoke.setOnClickListener(null);
    btnLeaveRevoke = null;
    btnLeaveChange.setOnClickListener(null);
    btnLeaveChange = null;
  }
}
