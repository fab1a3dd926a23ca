/*
 * Finds the web view in PreviewLeaveFileActivity's layout and assigns it to the activity's field,
 * searching the window decor view when only the activity is given. unbind clears the field and
 * throws IllegalStateException if called a second time.
 */
package com.draralia.teacher.module.leave;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

import im.delight.android.webview.AdvancedWebView;

public class PreviewLeaveFileActivity_ViewBinding implements Unbinder {
  private PreviewLeaveFileActivity target;

  @UiThread
  public PreviewLeaveFileActivity_ViewBinding(PreviewLeaveFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewLeaveFileActivity_ViewBinding(PreviewLeaveFileActivity target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not an AdvancedWebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", AdvancedWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewLeaveFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
