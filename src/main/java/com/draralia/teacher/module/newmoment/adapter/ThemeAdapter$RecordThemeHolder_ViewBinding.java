/*
 * Binds the count text, name text and cover ImageView of ThemeAdapter.RecordThemeHolder from
 * item_record_theme, and nulls all three in unbind.
 */
package com.draralia.teacher.module.newmoment.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class ThemeAdapter$RecordThemeHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.RecordThemeHolder target;

  @UiThread
  public ThemeAdapter$RecordThemeHolder_ViewBinding(ThemeAdapter.RecordThemeHolder target,
      View source) {
    this.target = target;

    target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", CustomerTextView.class);
    target.tv_theme_name = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", CustomerTextView.class);
    // iv_theme_pic receives its cover as a background drawable, but this binding only needs the
    // view to be an ImageView. A missing id or a different view type throws when the holder is
    // created.
    target.iv_theme_pic = Utils.findRequiredViewAsType(source, R.id.iv_theme_pic, "field 'iv_theme_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAdapter.RecordThemeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A binding can be unbound once; any further call throws IllegalStateException.
    this.target = null;

    target.tv_pic_num = null;
    target.tv_theme_name = null;
    target.iv_theme_pic = null;
  }
}
