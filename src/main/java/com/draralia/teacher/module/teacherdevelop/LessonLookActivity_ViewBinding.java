/*
 * Assigns LessonLookActivity's titleBar and rvList by looking up R.id.title_bar and R.id.rv_list
 * under a root view, and unbind sets both back to null.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class LessonLookActivity_ViewBinding implements Unbinder {
  private LessonLookActivity target;

  @UiThread
  public LessonLookActivity_ViewBinding(LessonLookActivity target) {
    // Uses the activity window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonLookActivity_ViewBinding(LessonLookActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonLookActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
  }
}
