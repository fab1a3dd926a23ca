/*
 * Binds the photo student list screen's expandable list and title bar into the activity, and nulls
 * both again on unbind. Each lookup throws if its id is missing or the view is of another type.
 */
package com.draralia.teacher.module.home.studentinfo;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class PhotoStudentListActivity_ViewBinding implements Unbinder {
  private PhotoStudentListActivity target;

  @UiThread
  public PhotoStudentListActivity_ViewBinding(PhotoStudentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoStudentListActivity_ViewBinding(PhotoStudentListActivity target, View source) {
    this.target = target;

    target.exLvChild = Utils.findRequiredViewAsType(source, R.id.ex_lv_child, "field 'exLvChild'", ExpandableListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored target first makes a second unbind throw rather than repeat the clearing.
    PhotoStudentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exLvChild = null;
    target.titleBar = null;
  }
}
