/*
 * Looks up rv_list, title_bar, search_ll and refresh_layout under the activity's root view, stores
 * them in its fields, and sends debounced clicks on search_ll to onViewClicked. unbind nulls those
 * fields and removes the click listener; a second call throws IllegalStateException.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HomeTopMenuLessonActivity_ViewBinding implements Unbinder {
  private HomeTopMenuLessonActivity target;

  private View searchLlView;

  @UiThread
  public HomeTopMenuLessonActivity_ViewBinding(HomeTopMenuLessonActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeTopMenuLessonActivity_ViewBinding(final HomeTopMenuLessonActivity target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // Throws if search_ll is absent, with a message naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.search_ll, "field 'searchLl' and method 'onViewClicked'");
    target.searchLl = Utils.castView(view, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    searchLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTopMenuLessonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails at the null check.
    this.target = null;

    target.rvList = null;
    target.titleBar = null;
    target.searchLl = null;
    target.refreshLayout = null;

    // Removing the listener stops the view from keeping the activity reachable after unbind.
    searchLlView.setOnClickListener(null);
    searchLlView = null;
  }
}
