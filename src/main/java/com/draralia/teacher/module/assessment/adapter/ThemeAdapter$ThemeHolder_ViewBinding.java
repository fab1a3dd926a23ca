/*
 * Connects a ThemeAdapter.ThemeHolder to the theme name, date range, unread container and unread
 * count views of its row, and clears them again on unbind. ButterKnife.bind in the holder's
 * constructor finds this class by name.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class ThemeAdapter$ThemeHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.ThemeHolder target;

  @UiThread
  public ThemeAdapter$ThemeHolder_ViewBinding(ThemeAdapter.ThemeHolder target, View source) {
    this.target = target;

    // Each required lookup throws if item_assessment_theme lacks the id or holds a view of another
    // class.
    target.tv_theme_name = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", CustomerTextView.class);
    target.tv_theme_time = Utils.findRequiredViewAsType(source, R.id.tv_theme_time, "field 'tv_theme_time'", CustomerTextView.class);
    // ThemeHolder.bindData shows or hides relative_unread as one unit, and writes the count into
    // tv_unread_num.
    target.relative_unread = Utils.findRequiredViewAsType(source, R.id.relative_unread, "field 'relative_unread'", RelativeLayout.class);
    target.tv_unread_num = Utils.findRequiredViewAsType(source, R.id.tv_unread_num, "field 'tv_unread_num'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAdapter.ThemeHolder target = this.target;
    // The first unbind clears target, so a second call throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_theme_name = null;
    target.tv_theme_time = null;
    target.relative_unread = null;
    target.tv_unread_num = null;
  }
}
