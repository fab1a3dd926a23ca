/*
 * Looks up the four views that ThemeDetailActivity needs by id and stores them in its fields.
 * unbind nulls those fields again and throws if it is called a second time.
 */
package com.draralia.teacher.module.assessment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class ThemeDetailActivity_ViewBinding implements Unbinder {
  private ThemeDetailActivity target;

  @UiThread
  public ThemeDetailActivity_ViewBinding(ThemeDetailActivity target) {
    // Binds against the window's decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeDetailActivity_ViewBinding(ThemeDetailActivity target, View source) {
    // Kept so that unbind can find and clear the fields of this same activity.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so a mismatched layout fails at bind time and not later as a null field.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.rv_assessment_theme = Utils.findRequiredViewAsType(source, R.id.rv_assessment_theme, "field 'rv_assessment_theme'", RecyclerView.class);
    target.linear_background = Utils.findRequiredViewAsType(source, R.id.linear_background, "field 'linear_background'", LinearLayout.class);
    target.ref_refresh = Utils.findRequiredViewAsType(source, R.id.ref_refresh, "field 'ref_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.rv_assessment_theme = null;
    target.linear_background = null;
    target.ref_refresh = null;
  }
}
