/*
 * Finds DailyEpidemicActivity's title bar, two lists, container, hint and scroll view in a root
 * view, and assigns them to the activity's fields. It wires the promise icon and the commit and
 * add texts to one onViewClicked, which tells them apart by the view's id. Each clickable view is
 * also kept in a private field so unbind can remove its listener after the activity's fields are
 * cleared. Bind after the layout is set; unbind may be called only once.
 */
package com.draralia.teacher.module.epidemic_clock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

/**
 * Binds DailyEpidemicActivity's views; the promise icon, commit and add texts go to
 * onViewClicked.
 */
public class DailyEpidemicActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes a repeated unbind throw IllegalStateException.
   */
  private DailyEpidemicActivity target;

  private View viewIvTouchYes;

  private View viewTvCommit;

  private View viewTvAdd;

  @UiThread
  public DailyEpidemicActivity_ViewBinding(DailyEpidemicActivity target) {
    // Uses the window's decor view as root, which holds views only once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyEpidemicActivity_ViewBinding(final DailyEpidemicActivity target, View source) {
    this.target = target;

    // Shared scratch variable: each clickable view is looked up, cast, stored and given its
    // listener in that order.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl3, "field 'rl3'", RelativeLayout.class);
    // Throws if iv_touch_yes is missing; the description names both the field and the
    // onViewClicked method.
    view = Utils.findRequiredView(source, R.id.iv_touch_yes, "field 'iv_touch_yes' and method 'onViewClicked'");
    target.iv_touch_yes = Utils.castView(view, R.id.iv_touch_yes, "field 'iv_touch_yes'", ImageView.class);
    viewIvTouchYes = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvHomeList = Utils.findRequiredViewAsType(source, R.id.rv_home_list, "field 'rvHomeList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    // All three listeners call the same method, so adding a clickable view means handling its id
    // in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollAll = Utils.findRequiredViewAsType(source, R.id.scroll_all, "field 'scrollAll'", ScrollView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyEpidemicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvChildList = null;
    target.rl3 = null;
    target.iv_touch_yes = null;
    target.rvHomeList = null;
    target.tvCommit = null;
    target.tvAdd = null;
    target.scrollAll = null;
    target.tvHint = null;

    // Each removal cuts the captured reference from the view to the activity held by the anonymous
    // listener.
    viewIvTouchYes.setOnClickListener(null);
    viewIvTouchYes = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
  }
}
