/*
 * Assigns ActivitiesFragment's tab_strip and mViewPager from the views with the matching ids under
 * a given root view, and nulls them on unbind. findRequiredViewAsType fails when a view is absent
 * or of the wrong class, so the layout must hold both.
 */
package com.draralia.teacher.module.newmoment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

public class ActivitiesFragment_ViewBinding implements Unbinder {
  private ActivitiesFragment target;

  @UiThread
  public ActivitiesFragment_ViewBinding(ActivitiesFragment target, View source) {
    this.target = target;

    target.tab_strip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesFragment target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_strip = null;
    target.mViewPager = null;
  }
}
