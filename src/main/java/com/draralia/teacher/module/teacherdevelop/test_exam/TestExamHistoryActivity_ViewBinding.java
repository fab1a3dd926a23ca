/*
 * Looks up the list, title bar and refresh layout by id under a root view and stores them in
 * TestExamHistoryActivity's fields. unbind nulls those fields and throws if it is called a second
 * time.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class TestExamHistoryActivity_ViewBinding implements Unbinder {
  private TestExamHistoryActivity target;

  @UiThread
  public TestExamHistoryActivity_ViewBinding(TestExamHistoryActivity target) {
    // Uses the decor view, so the whole window's layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestExamHistoryActivity_ViewBinding(TestExamHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestExamHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.titleBar = null;
    target.refreshLayout = null;
  }
}
