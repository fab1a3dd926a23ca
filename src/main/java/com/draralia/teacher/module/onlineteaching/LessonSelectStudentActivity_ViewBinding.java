/*
 * Binds the title bar and expandable list fields of LessonSelectStudentActivity from a root view,
 * by default the window's decor view, and sets both to null on unbind.
 */
package com.draralia.teacher.module.onlineteaching;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class LessonSelectStudentActivity_ViewBinding implements Unbinder {
  private LessonSelectStudentActivity target;

  @UiThread
  public LessonSelectStudentActivity_ViewBinding(LessonSelectStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonSelectStudentActivity_ViewBinding(LessonSelectStudentActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // Throws if the layout lacks lv_student or that view is not an ExpandableListView.
    target.lvStudent = Utils.findRequiredViewAsType(source, R.id.lv_student, "field 'lvStudent'", ExpandableListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LessonSelectStudentActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    // After unbind, both fields on the activity are null, so code that runs later must not use
    // them.
    target.lvStudent = null;
  }
}
