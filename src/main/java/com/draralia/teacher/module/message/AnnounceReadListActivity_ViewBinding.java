/*
 * Looks up the ExpandableListView and TitleBar of AnnounceReadListActivity and stores them in its
 * fields, then sets both fields to null on unbind. The one-argument constructor uses the
 * activity's window decor view as the root, so the content view must already be set.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class AnnounceReadListActivity_ViewBinding implements Unbinder {
  private AnnounceReadListActivity target;

  @UiThread
  public AnnounceReadListActivity_ViewBinding(AnnounceReadListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnounceReadListActivity_ViewBinding(AnnounceReadListActivity target, View source) {
    this.target = target;

    target.exLvChild = Utils.findRequiredViewAsType(source, R.id.ex_lv_child, "field 'exLvChild'", ExpandableListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnounceReadListActivity target = this.target;
    // Unbinding twice throws, because the first call dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exLvChild = null;
    target.titleBar = null;
  }
}
