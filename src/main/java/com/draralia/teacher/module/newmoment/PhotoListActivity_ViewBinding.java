/*
 * Assigns PhotoListActivity's titleBar and mRecyclerView from the views with ids title_bar and
 * rv_list, and nulls both on unbind. Each lookup fails if its view is missing or of another class.
 */
package com.draralia.teacher.module.newmoment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class PhotoListActivity_ViewBinding implements Unbinder {
  private PhotoListActivity target;

  @UiThread
  public PhotoListActivity_ViewBinding(PhotoListActivity target) {
    // The one-argument form searches from the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoListActivity_ViewBinding(PhotoListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoListActivity target = this.target;
    // Clearing the target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
  }
}
