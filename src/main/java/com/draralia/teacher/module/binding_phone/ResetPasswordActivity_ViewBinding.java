/*
 * Fills ResetPasswordActivity's three EditText fields from the layout and routes clicks on the
 * submit button to its click method, through a debouncing listener. unbind clears the fields and
 * detaches the listener, and may run only once.
 */
package com.draralia.teacher.module.binding_phone;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks a binding that has already
   * been released.
   */
  private ResetPasswordActivity target;

  private View viewBtnResetPasswordSubmit;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editPassword1 = Utils.findRequiredViewAsType(source, R.id.edit_reset_password_password1, "field 'editPassword1'", EditText.class);
    target.editPassword2 = Utils.findRequiredViewAsType(source, R.id.edit_reset_password_password2, "field 'editPassword2'", EditText.class);
    target.editVerificationCode = Utils.findRequiredViewAsType(source, R.id.edit_reset_password_verification_code, "field 'editVerificationCode'", EditText.class);
    // The submit button has no field on the activity, so this reference exists only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_reset_password_submit, "method 'click'");
    viewBtnResetPasswordSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // Calling unbind twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPassword1 = null;
    target.editPassword2 = null;
    target.editVerificationCode = null;

    // Detaching the listener releases its captured target as well as the button.
    viewBtnResetPasswordSubmit.setOnClickListener(null);
    viewBtnResetPasswordSubmit = null;
  }
}
