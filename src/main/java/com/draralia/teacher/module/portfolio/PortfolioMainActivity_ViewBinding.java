/*
 * Finds the main activity's pager and tab strip by id, checks their types and stores them in its
 * fields; unbind clears both and refuses a second call.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.NoScrollViewPager;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

/**
 * @描述： {@link PortfolioMainActivity}的ViewBinding实现类
 */

public class PortfolioMainActivity_ViewBinding implements Unbinder {
  private PortfolioMainActivity target;

  @UiThread
  public PortfolioMainActivity_ViewBinding(PortfolioMainActivity target) {
    // Without an explicit root, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortfolioMainActivity_ViewBinding(PortfolioMainActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioMainActivity target = this.target;
    // Clearing target before the fields makes any repeat unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
  }
}
