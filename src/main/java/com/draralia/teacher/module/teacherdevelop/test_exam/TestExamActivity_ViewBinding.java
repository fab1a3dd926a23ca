/*
 * Wires TestExamActivity's annotated fields to views found by id under a root view, and routes
 * clicks on the Previous and Next buttons to onViewClicked. unbind reverses all of it and clears
 * the stored click listeners.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.NoScrollViewPager;
import com.draralia.teacher.view.TitleBar;

public class TestExamActivity_ViewBinding implements Unbinder {
  private TestExamActivity target;

  private View viewTvPre;

  private View viewTvNext;

  @UiThread
  public TestExamActivity_ViewBinding(TestExamActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestExamActivity_ViewBinding(final TestExamActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type throws, and the message names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tvPre' and method 'onViewClicked'");
    target.tvPre = Utils.castView(view, R.id.tv_pre, "field 'tvPre'", TextView.class);
    viewTvPre = view;
    // The debouncing listener drops further clicks while an earlier one is still pending, so a
    // quick double tap moves at most one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'llAction'", LinearLayout.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestExamActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.viewPager = null;
    target.tvPre = null;
    target.tvNext = null;
    target.llAction = null;
    target.tvCurrent = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.llHead = null;
    target.llTitle = null;

    // Clearing the listeners drops the buttons' references back to the activity.
    viewTvPre.setOnClickListener(null);
    viewTvPre = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
