/*
 * Finds the title bar, course list and refresh layout of NewTeacherLessonActivity by id and stores
 * them in its fields, then clears them on unbind. No listeners are attached, so unbind only has
 * fields to reset.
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class NewTeacherLessonActivity_ViewBinding implements Unbinder {
  private NewTeacherLessonActivity target;

  @UiThread
  public NewTeacherLessonActivity_ViewBinding(NewTeacherLessonActivity target) {
    // Searches the window's decor view, so the layout must already be set for the required lookups
    // to succeed.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or the view has another class.
   */
  @UiThread
  public NewTeacherLessonActivity_ViewBinding(NewTeacherLessonActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_commbooks, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTeacherLessonActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
    target.refreshLayout = null;
  }
}
