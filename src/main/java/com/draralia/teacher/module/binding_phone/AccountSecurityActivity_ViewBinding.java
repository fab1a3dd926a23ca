/*
 * Looks up the account-security screen's views in the activity's view tree and stores them in the
 * activity's fields. It also routes clicks on five of those views to the activity's single onClick
 * method. Each lookup fails straight away if the layout lacks the id or the view has the wrong
 * type, so the layout and these field types must change together. unbind reverses the work: it
 * clears every field and detaches every listener, and it may run only once per binding.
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
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * Holds the activity until unbind; a null value marks the binding as already cleared.
 */
public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  /**
   * The clickable views are kept here as plain View references so unbind can detach their
   * listeners. btn_confirm has no activity field, so this reference is the only handle to it.
   */
  private View viewBtnNext;

  private View viewBtnGetMsg;

  private View viewBtnConfirm;

  private View viewBtnIgnore;

  private View viewTvSelectCode;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Uses the window's decor view as the search root, so any view the activity has inflated into
    // its window can be found; the activity must already have set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    target.linear_select = Utils.findRequiredViewAsType(source, R.id.linear_select, "field 'linear_select'", LinearLayout.class);
    target.linear_reset_pwd = Utils.findRequiredViewAsType(source, R.id.linear_reset_pwd, "field 'linear_reset_pwd'", LinearLayout.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_verification_code = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'edit_verification_code'", EditText.class);
    // Looks the view up once as a plain View so the same instance can be cast into the field, kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", CustomerButton.class);
    viewBtnNext = view;
    // The debouncing listener keeps a quick double tap from calling onClick twice; the activity
    // tells the buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    target.edit_confirpwd = Utils.findRequiredViewAsType(source, R.id.edit_confirpwd, "field 'edit_confirpwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_msg, "field 'btn_get_msg' and method 'onClick'");
    target.btn_get_msg = Utils.castView(view, R.id.btn_get_msg, "field 'btn_get_msg'", CustomerTextView.class);
    viewBtnGetMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_time_start = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tv_time_start'", CustomerTextView.class);
    target.linear_ok = Utils.findRequiredViewAsType(source, R.id.linear_ok, "field 'linear_ok'", LinearLayout.class);
    target.tv_select_way = Utils.findRequiredViewAsType(source, R.id.tv_select_way, "field 'tv_select_way'", CustomerTextView.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tv_reset'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_code, "field 'tv_select_code' and method 'onClick'");
    target.tv_select_code = Utils.castView(view, R.id.tv_select_code, "field 'tv_select_code'", CustomerTextView.class);
    viewTvSelectCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relative_num = Utils.findRequiredViewAsType(source, R.id.relative_num, "field 'relative_num'", RelativeLayout.class);
    target.linear_phone = Utils.findRequiredViewAsType(source, R.id.linear_phone, "field 'linear_phone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ignore, "field 'btn_ignore' and method 'onClick'");
    target.btn_ignore = Utils.castView(view, R.id.btn_ignore, "field 'btn_ignore'", CustomerTextView.class);
    viewBtnIgnore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linear_way = Utils.findRequiredViewAsType(source, R.id.linear_way, "field 'linear_way'", LinearLayout.class);
    // Only a click handler is bound here, so the activity keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewBtnConfirm = view;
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
    AccountSecurityActivity target = this.target;
    // Clearing target before anything else makes a second unbind call fail here instead of running
    // on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_select = null;
    target.linear_reset_pwd = null;
    target.edit_phone = null;
    target.edit_verification_code = null;
    target.btn_next = null;
    target.edit_pwd = null;
    target.edit_confirpwd = null;
    target.btn_get_msg = null;
    target.tv_time_start = null;
    target.linear_ok = null;
    target.tv_select_way = null;
    target.tv_reset = null;
    target.tv_select_code = null;
    target.relative_num = null;
    target.linear_phone = null;
    target.btn_ignore = null;
    target.linear_way = null;

    // Detaching the listeners matters because each anonymous listener captures the activity, so a
    // view outliving the screen would otherwise keep it reachable.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnGetMsg.setOnClickListener(null);
    viewBtnGetMsg = null;
    viewTvSelectCode.setOnClickListener(null);
    viewTvSelectCode = null;
    viewBtnIgnore.setOnClickListener(null);
    viewBtnIgnore = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
