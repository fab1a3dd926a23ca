/*
 * Assigns the content, tel and feedbackBtn fields of FeedbackActivity from its view tree, and
 * clears them in unbind. No click listeners are bound here.
 */
package com.draralia.teacher.module.home;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.SendButton;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The decor view serves as the root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has another type.
    target.content = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'content'", EditText.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.feedback_tel, "field 'tel'", EditText.class);
    target.feedbackBtn = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedbackBtn'", SendButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.tel = null;
    target.feedbackBtn = null;
  }
}
