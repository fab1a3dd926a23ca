/*
 * Copies three views of a TeacherLeaveActivity layout into the activity's fields and clears them
 * again on unbind. The single-argument constructor searches the window's decor view, so it only
 * finds the views once the activity's content view has been set. The two-argument form searches
 * any given root view. unbind runs at most once: it drops the stored target before nulling the
 * fields, and a second call throws IllegalStateException.
 */
package com.draralia.teacher.module.leave;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

public class TeacherLeaveActivity_ViewBinding implements Unbinder {
  private TeacherLeaveActivity target;

  @UiThread
  public TeacherLeaveActivity_ViewBinding(TeacherLeaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherLeaveActivity_ViewBinding(TeacherLeaveActivity target, View source) {
    this.target = target;

    target.tab_strip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherLeaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_strip = null;
    target.mViewPager = null;
    target.title_bar = null;
  }
}
