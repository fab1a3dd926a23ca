/*
 * Binds the fragment's web view field to the view with the matching id when created, and clears
 * that field on unbind.
 */
package com.draralia.teacher.module.survey.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class SurveryRuleFragment_ViewBinding implements Unbinder {
  private SurveryRuleFragment target;

  @UiThread
  public SurveryRuleFragment_ViewBinding(SurveryRuleFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveryRuleFragment target = this.target;
    // A second unbind throws, because the first one nulled the target, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
