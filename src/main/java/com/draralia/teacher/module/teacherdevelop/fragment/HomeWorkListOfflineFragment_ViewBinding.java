/*
 * Connects the offline fragment's rvDetail field to the rv_list view when constructed, and nulls
 * the field again on unbind.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class HomeWorkListOfflineFragment_ViewBinding implements Unbinder {
  private HomeWorkListOfflineFragment target;

  @UiThread
  public HomeWorkListOfflineFragment_ViewBinding(HomeWorkListOfflineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if rv_list is absent from the view or is not a RecyclerView.
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkListOfflineFragment target = this.target;
    // unbind works once: target is cleared first, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetail = null;
  }
}
