/*
 * Connects a StudentLeaveActivity's tab strip, view pager and title bar fields to the views with
 * matching ids, and clears them on unbind. The one-argument constructor searches the activity's
 * window decor view. unbind may run only once: it nulls the stored target first, so a second call
 * throws IllegalStateException.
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

public class StudentLeaveActivity_ViewBinding implements Unbinder {
  private StudentLeaveActivity target;

  @UiThread
  public StudentLeaveActivity_ViewBinding(StudentLeaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentLeaveActivity_ViewBinding(StudentLeaveActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the searched views, so the layout must contain
    // all three ids.
    target.tab_strip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentLeaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_strip = null;
    target.mViewPager = null;
    target.title_bar = null;
  }
}
