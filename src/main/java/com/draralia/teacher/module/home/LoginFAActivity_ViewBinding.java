/*
 * Looks up the five views of a LoginFAActivity by id under a root view, stores them in its fields,
 * and sets those fields back to null on unbind. No listeners are attached here, because the
 * activity sets the send button's listener itself. For that reason unbind has only fields to
 * clear.
 */
package com.draralia.teacher.module.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.SendButton;

public class LoginFAActivity_ViewBinding implements Unbinder {
  private LoginFAActivity target;


  @UiThread
  public LoginFAActivity_ViewBinding(LoginFAActivity target) {
    // The decor view is used as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginFAActivity_ViewBinding(final LoginFAActivity target, View source) {
    this.target = target;

    target.tel = Utils.findRequiredViewAsType(source, R.id.feedback_tel, "field 'tel'", EditText.class);
    target.feedbackBtn = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedbackBtn'", SendButton.class);
    target.fa_tips = Utils.findRequiredViewAsType(source, R.id.fa_tips, "field 'fa_tips'", TextView.class);
    target.fa_error = Utils.findRequiredViewAsType(source, R.id.fa_error, "field 'fa_error'", TextView.class);
    target.input_tips = Utils.findRequiredViewAsType(source, R.id.input_tips, "field 'input_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFAActivity target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tel = null;
    target.feedbackBtn = null;
    target.fa_tips = null;
    target.fa_error = null;
    target.input_tips = null;
  }
}
