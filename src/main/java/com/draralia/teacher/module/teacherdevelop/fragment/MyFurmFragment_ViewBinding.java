/*
 * Connects MyFurmFragment to its layout. The constructor finds the title bar, progress bar and
 * WebView by id in the source view, requires each one and casts it to its type, then stores it in
 * the fragment's fields. unbind nulls those three fields and drops the target, so it can run once
 * only; any later call throws IllegalStateException.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class MyFurmFragment_ViewBinding implements Unbinder {
  private MyFurmFragment target;

  @UiThread
  public MyFurmFragment_ViewBinding(MyFurmFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFurmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.progressBar = null;
    target.mWebView = null;
  }
}
