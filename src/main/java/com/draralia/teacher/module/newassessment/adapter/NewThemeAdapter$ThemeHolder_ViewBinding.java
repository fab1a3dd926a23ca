/*
 * Wires the five views of a theme row into the holder's fields from the row's root view, and nulls
 * them all on unbind so the holder keeps no view references.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewThemeAdapter$ThemeHolder_ViewBinding implements Unbinder {
  private NewThemeAdapter.ThemeHolder target;

  @UiThread
  public NewThemeAdapter$ThemeHolder_ViewBinding(NewThemeAdapter.ThemeHolder target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from the source view or the view has a
    // different class; the quoted text names the field in that message.
    target.tv_theme_name = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", TextView.class);
    target.tv_theme_time = Utils.findRequiredViewAsType(source, R.id.tv_theme_time, "field 'tv_theme_time'", CustomerTextView.class);
    target.tv_unread_num = Utils.findRequiredViewAsType(source, R.id.tv_unread_num, "field 'tv_unread_num'", CustomerTextView.class);
    target.linear_status = Utils.findRequiredViewAsType(source, R.id.linear_status, "field 'linear_status'", LinearLayout.class);
    target.relative_all = Utils.findRequiredViewAsType(source, R.id.relative_all, "field 'relative_all'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewThemeAdapter.ThemeHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_theme_name = null;
    target.tv_theme_time = null;
    target.tv_unread_num = null;
    target.linear_status = null;
    target.relative_all = null;
  }
}
