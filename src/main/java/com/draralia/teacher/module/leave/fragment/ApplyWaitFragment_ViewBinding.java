/*
 * Looks up the two views of ApplyWaitFragment by id in the inflated layout and writes them into
 * its fields. unbind clears those fields and can be called only once.
 */
package com.draralia.teacher.module.leave.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ApplyWaitFragment_ViewBinding implements Unbinder {
  private ApplyWaitFragment target;

  @UiThread public ApplyWaitFragment_ViewBinding(ApplyWaitFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name goes into that error.
    target.recycler_apply = Utils.findRequiredViewAsType(source, R.id.recycler_apply,
        "field 'recycler_apply'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout,
        "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override @CallSuper public void unbind() {
    ApplyWaitFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_apply = null;
    target.refreshLayout = null;
  }
}
