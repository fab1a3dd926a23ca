/*
 * Binds a NewAccountLogActivity's two text fields, reset button and toggle by id. It routes the
 * button's clicks through a debouncing listener to the activity's click method. Only the button
 * gets a listener here, because the activity attaches the toggle's listener itself in initViews.
 * unbind clears the four fields and the button listener, and it can run only once.
 */
package com.draralia.teacher.module.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewAccountLogActivity_ViewBinding implements Unbinder {
  private NewAccountLogActivity target;

  /**
   * Kept so unbind can still reach the button and remove its listener after the activity's
   * btn_reset_password field is cleared.
   */
  private View viewBtnResetPassword;

  @UiThread
  public NewAccountLogActivity_ViewBinding(NewAccountLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAccountLogActivity_ViewBinding(final NewAccountLogActivity target, View source) {
    this.target = target;

    View view;
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_find_password_username, "field 'editUsername'", EditText.class);
    target.edit_find_confirm_password_username = Utils.findRequiredViewAsType(source, R.id.edit_find_confirm_password_username, "field 'edit_find_confirm_password_username'", EditText.class);
    // The same view object fills btn_reset_password and receives the listener, so both refer to
    // one button.
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'click'");
    target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", Button.class);
    viewBtnResetPassword = view;
    // The debouncing listener suppresses rapid repeated taps, which limits how often
    // linkOtherAccount requests can be started.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tb2 = Utils.findRequiredViewAsType(source, R.id.tb2, "field 'tb2'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAccountLogActivity target = this.target;
    // Fails fast on a second unbind, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUsername = null;
    target.edit_find_confirm_password_username = null;
    target.btn_reset_password = null;
    target.tb2 = null;

    // Removing the listener drops the button's reference to the anonymous listener, which captures
    // target.
    viewBtnResetPassword.setOnClickListener(null);
    viewBtnResetPassword = null;
  }
}
