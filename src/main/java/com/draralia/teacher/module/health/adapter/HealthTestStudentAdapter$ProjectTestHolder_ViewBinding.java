/*
 * Binds a student row holder's name view and point input by id and nulls both on unbind. A missing
 * view or one of another type throws with the field named in the message, and a second unbind
 * throws because the first one clears the target.
 */
package com.draralia.teacher.module.health.adapter;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class HealthTestStudentAdapter$ProjectTestHolder_ViewBinding implements Unbinder {
  private HealthTestStudentAdapter.ProjectTestHolder target;

  @UiThread
  public HealthTestStudentAdapter$ProjectTestHolder_ViewBinding(
      HealthTestStudentAdapter.ProjectTestHolder target, View source) {
    this.target = target;

    target.tv_health_student_name = Utils.findRequiredViewAsType(source, R.id.tv_health_student_name, "field 'tv_health_student_name'", CustomerTextView.class);
    // The point view must be an EditText in the layout, or the lookup throws.
    target.edt_student_point = Utils.findRequiredViewAsType(source, R.id.edt_student_point, "field 'edt_student_point'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthTestStudentAdapter.ProjectTestHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_health_student_name = null;
    target.edt_student_point = null;
  }
}
