/*
 * Looks up the views of a ForgetPwdActivity layout, stores them in the activity's fields, and
 * sends clicks on six views to the activity's single onClick method. The constructor must run
 * after the layout is in place, and unbind reverses every step. After unbind the activity's view
 * fields are null again. Each click passes through Butterknife's DebouncingOnClickListener, which
 * drops rapid repeat clicks.
 */
package com.draralia.teacher.module.binding_phone;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null here to detect a repeated
   * call.
   */
  private ForgetPwdActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. Three of them (next,
   * confirm, email) have no matching field on the activity, so this is their only reference.
   */
  private View viewBtnGetMsg;

  private View viewTvAreaCode;

  private View viewForgetPasswordEmail;

  private View viewBtnNext;

  private View viewBtnConfirm;

  private View viewTvSelect;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing from the
    // layout or the view is not of the given class. A layout change that renames an id therefore
    // fails here at startup.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.linear_select = Utils.findRequiredViewAsType(source, R.id.linear_select, "field 'linear_select'", LinearLayout.class);
    target.linear_change_pwd = Utils.findRequiredViewAsType(source, R.id.linear_change_pwd, "field 'linear_change_pwd'", LinearLayout.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tv_reset'", CustomerTextView.class);
    target.tv_select_way = Utils.findRequiredViewAsType(source, R.id.tv_select_way, "field 'tv_select_way'", CustomerTextView.class);
    target.linear_phone = Utils.findRequiredViewAsType(source, R.id.linear_phone, "field 'linear_phone'", LinearLayout.class);
    target.relative_num = Utils.findRequiredViewAsType(source, R.id.relative_num, "field 'relative_num'", RelativeLayout.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    target.linear_email = Utils.findRequiredViewAsType(source, R.id.linear_email, "field 'linear_email'", LinearLayout.class);
    // Looked up first as a plain View because this same view both fills a typed field and receives
    // a listener. castView then checks its type separately.
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'onClick'");
    target.tv_select = Utils.castView(view, R.id.tv_select, "field 'tv_select'", CustomerTextView.class);
    viewTvSelect = view;
    // All six listeners call the same target.onClick, so that method must tell the views apart by
    // v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit_username = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'edit_username'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_msg, "field 'btn_get_msg' and method 'onClick'");
    target.btn_get_msg = Utils.castView(view, R.id.btn_get_msg, "field 'btn_get_msg'", CustomerTextView.class);
    viewBtnGetMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
    target.tv_time_start = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tv_time_start'", CustomerTextView.class);
    target.linear_ok = Utils.findRequiredViewAsType(source, R.id.linear_ok, "field 'linear_ok'", LinearLayout.class);
    target.edit_confirpwd = Utils.findRequiredViewAsType(source, R.id.edit_confirpwd, "field 'edit_confirpwd'", EditText.class);
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'onClick'");
    target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", CustomerTextView.class);
    viewTvAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a listener is attached here. The activity gets no field for this button, so it can
    // reach it only through the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password_email, "method 'onClick'");
    viewForgetPasswordEmail = view;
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
    ForgetPwdActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views past unbind. Any later use of
    // these fields raises a NullPointerException.
    target.title_bar = null;
    target.linear_select = null;
    target.linear_change_pwd = null;
    target.tv_reset = null;
    target.tv_select_way = null;
    target.linear_phone = null;
    target.relative_num = null;
    target.edit_code = null;
    target.linear_email = null;
    target.tv_select = null;
    target.edit_username = null;
    target.btn_get_msg = null;
    target.edit_phone = null;
    target.edit_email = null;
    target.tv_time_start = null;
    target.linear_ok = null;
    target.edit_confirpwd = null;
    target.edit_pwd = null;
    target.tv_area_code = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer keep the activity reachable.
    viewTvSelect.setOnClickListener(null);
    viewTvSelect = null;
    viewBtnGetMsg.setOnClickListener(null);
    viewBtnGetMsg = null;
    viewTvAreaCode.setOnClickListener(null);
    viewTvAreaCode = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewForgetPasswordEmail.setOnClickListener(null);
    viewForgetPasswordEmail = null;
  }
}
