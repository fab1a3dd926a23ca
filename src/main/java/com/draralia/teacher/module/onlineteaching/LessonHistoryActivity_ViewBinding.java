/*
 * Binds the title bar, list and refresh layout fields of LessonHistoryActivity from a root view,
 * using the window's decor view when none is given, and clears them again on unbind.
 */
package com.draralia.teacher.module.onlineteaching;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class LessonHistoryActivity_ViewBinding implements Unbinder {
  private LessonHistoryActivity target;

  @UiThread
  public LessonHistoryActivity_ViewBinding(LessonHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonHistoryActivity_ViewBinding(LessonHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so the layout must contain all three ids.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvClassList = Utils.findRequiredViewAsType(source, R.id.rv_class_list, "field 'rvClassList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LessonHistoryActivity target = this.target;
    // unbind may run once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target and the three fields drops the references to the views.
    this.target = null;

    target.titleBar = null;
    target.rvClassList = null;
    target.refreshLayout = null;
  }
}
