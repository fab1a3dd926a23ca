/*
 * Binds the title bar and list fields of a PointsMethodActivity to views found by id under a
 * source view, which is the activity's decor view by default, and clears both fields on unbind.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class PointsMethodActivity_ViewBinding implements Unbinder {
  private PointsMethodActivity target;

  @UiThread
  public PointsMethodActivity_ViewBinding(PointsMethodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsMethodActivity_ViewBinding(PointsMethodActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsMethodActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
  }
}
