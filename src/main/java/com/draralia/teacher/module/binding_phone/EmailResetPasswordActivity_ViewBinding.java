/*
 * Stores the three input fields of the reset-password screen in the activity and sends clicks on
 * the submit button to its click method. unbind clears the fields, detaches the listener and
 * throws if it is called a second time.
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

public class EmailResetPasswordActivity_ViewBinding implements Unbinder {
  private EmailResetPasswordActivity target;

  /**
   * Held only so unbind can detach the submit button's listener, since the activity keeps no field
   * for this view.
   */
  private View viewBtnResetPasswordSubmit;

  @UiThread
  public EmailResetPasswordActivity_ViewBinding(EmailResetPasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailResetPasswordActivity_ViewBinding(final EmailResetPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.editPassword1 = Utils.findRequiredViewAsType(source, R.id.edit_reset_password_password1, "field 'editPassword1'", EditText.class);
    target.editPassword2 = Utils.findRequiredViewAsType(source, R.id.edit_reset_password_password2, "field 'editPassword2'", EditText.class);
    target.editVerificationCode = Utils.findRequiredViewAsType(source, R.id.edit_reset_password_verification_code, "field 'editVerificationCode'", EditText.class);
    // Each lookup fails at once if the layout lacks the id, so a renamed id surfaces when the
    // screen opens rather than on the first click.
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
    EmailResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a second unbind fail here instead of running on fields
    // already set to null.
    this.target = null;

    target.editPassword1 = null;
    target.editPassword2 = null;
    target.editVerificationCode = null;

    viewBtnResetPasswordSubmit.setOnClickListener(null);
    viewBtnResetPasswordSubmit = null;
  }
}
