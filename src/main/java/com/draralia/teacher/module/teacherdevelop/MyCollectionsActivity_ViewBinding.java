/*
 * Binds the list, title bar and refresh layout fields of a MyCollectionsActivity to views found by
 * id under a root view. It also sends clicks on the search view to the activity's onViewClicked
 * through a debouncing listener. The one-argument constructor uses the window's decor view as that
 * root. unbind clears the fields and the listener, and it throws if it is called a second time.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyCollectionsActivity_ViewBinding implements Unbinder {
  private MyCollectionsActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View searchView;

  @UiThread
  public MyCollectionsActivity_ViewBinding(MyCollectionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionsActivity_ViewBinding(final MyCollectionsActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    View view;
    // A required lookup throws if the layout has no view with this id, so binding fails at once
    // rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.search_ll, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionsActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.titleBar = null;
    target.refreshLayout = null;

    // Removing the listener here stops a later click from calling back into the activity once it
    // is unbound.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
