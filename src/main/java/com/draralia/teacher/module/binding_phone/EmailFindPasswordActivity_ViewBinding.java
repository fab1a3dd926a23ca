/*
 * Stores the username and email fields of the find-password screen in the activity and sends
 * clicks on the reset button to its click method. unbind clears the fields, detaches the listener
 * and throws if it is called a second time.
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

public class EmailFindPasswordActivity_ViewBinding implements Unbinder {
  private EmailFindPasswordActivity target;

  /**
   * Keeps the button only so unbind can remove its listener; the activity has no field for it.
   */
  private View viewBtnResetPassword;

  @UiThread
  public EmailFindPasswordActivity_ViewBinding(EmailFindPasswordActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailFindPasswordActivity_ViewBinding(final EmailFindPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_find_password_username, "field 'editUsername'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_find_password_email, "field 'editEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'click'");
    viewBtnResetPassword = view;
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
    EmailFindPasswordActivity target = this.target;
    // Clearing target before the rest makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUsername = null;
    target.editEmail = null;

    viewBtnResetPassword.setOnClickListener(null);
    viewBtnResetPassword = null;
  }
}
