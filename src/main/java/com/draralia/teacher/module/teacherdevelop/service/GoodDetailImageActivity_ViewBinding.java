/*
 * Connects GoodDetailImageActivity's viewPager and tvNumTags fields to views in its window, and
 * nulls them again on unbind. A lookup throws if the id is missing or the view is of another type,
 * and unbind may succeed only once per binding.
 */
package com.draralia.teacher.module.teacherdevelop.service;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class GoodDetailImageActivity_ViewBinding implements Unbinder {
  private GoodDetailImageActivity target;

  @UiThread
  public GoodDetailImageActivity_ViewBinding(GoodDetailImageActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodDetailImageActivity_ViewBinding(GoodDetailImageActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomerViewPager.class);
    target.tvNumTags = Utils.findRequiredViewAsType(source, R.id.tv_num_tags, "field 'tvNumTags'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodDetailImageActivity target = this.target;
    // A cleared target marks a binding that was already released, so a second unbind throws
    // instead of silently passing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewPager = null;
    target.tvNumTags = null;
  }
}
