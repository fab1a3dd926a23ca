/*
 * Finds CommitDailyInfoActivity's title bar, two lists, layout containers and the refresh and
 * commit texts in a root view, and assigns them to the activity's fields. Clicks on both texts go
 * to the same onViewClicked, which must tell them apart by the view passed in. The two private
 * View fields keep the clickable views so unbind can detach their listeners after the activity's
 * fields are nulled. Bind only after the layout is set; unbind may run only once.
 */
package com.draralia.teacher.module.epidemic_clock;

import android.view.View;
import android.widget.LinearLayout;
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
 * Binds CommitDailyInfoActivity's views; the refresh and commit texts both go to onViewClicked.
 */
public class CommitDailyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a second unbind sees null and throws.
   */
  private CommitDailyInfoActivity target;

  private View viewTvRefresh;

  private View viewTvCommit;

  @UiThread
  public CommitDailyInfoActivity_ViewBinding(CommitDailyInfoActivity target) {
    // Searches the decor view, so setContentView must already have run or the first required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommitDailyInfoActivity_ViewBinding(final CommitDailyInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; it holds the found view across the lookup, the cast and the
    // listener setup.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView, with the field name in the message.
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    viewTvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvHomeList = Utils.findRequiredViewAsType(source, R.id.rv_home_list, "field 'rvHomeList'", RecyclerView.class);
    target.rv_home_list_group = Utils.findRequiredViewAsType(source, R.id.rv_home_list_group, "field 'rv_home_list_group'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewTvCommit = view;
    // Same handler as tv_refresh; onViewClicked receives the clicked view, so its id decides the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl_3, "field 'rl3'", RelativeLayout.class);
    target.scrollAll = Utils.findRequiredViewAsType(source, R.id.scroll_all, "field 'scrollAll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommitDailyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvRefresh = null;
    target.rvHomeList = null;
    target.rv_home_list_group = null;
    target.tvCommit = null;
    target.ll1 = null;
    target.tv_1 = null;
    target.rl3 = null;
    target.scrollAll = null;

    // The anonymous listeners capture the activity; removing them drops the last references from
    // these views back to it.
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
  }
}
