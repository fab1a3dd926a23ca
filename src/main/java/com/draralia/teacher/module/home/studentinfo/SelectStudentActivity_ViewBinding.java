/*
 * Binds the student selection screen's expandable list and title bar into the activity, and nulls
 * them on unbind. Either lookup throws if its id is missing or the view has another type.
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

public class SelectStudentActivity_ViewBinding implements Unbinder {
  private SelectStudentActivity target;

  @UiThread
  public SelectStudentActivity_ViewBinding(SelectStudentActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStudentActivity_ViewBinding(SelectStudentActivity target, View source) {
    this.target = target;

    target.exLvChild = Utils.findRequiredViewAsType(source, R.id.ex_lv_child, "field 'exLvChild'", ExpandableListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStudentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exLvChild = null;
    target.titleBar = null;
  }
}
