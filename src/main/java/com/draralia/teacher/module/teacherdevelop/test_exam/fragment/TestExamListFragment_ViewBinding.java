/*
 * Connects TestExamListFragment to its layout. The constructor looks up the rv_list RecyclerView
 * in the given root and stores it in the fragment's rvHot field; unbind clears that field and the
 * stored target, and throws if it is called a second time.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class TestExamListFragment_ViewBinding implements Unbinder {
  private TestExamListFragment target;

  @UiThread
  public TestExamListFragment_ViewBinding(TestExamListFragment target, View source) {
    this.target = target;

    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvHot'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestExamListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHot = null;
  }
}
