/*
 * Assigns SurveyTeachersFragment's pull-to-refresh layout and list fields from views found by id
 * in the inflated layout, failing if an id is missing. unbind nulls both fields once and throws on
 * a second call.
 */
package com.draralia.teacher.module.survey.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SurveyTeachersFragment_ViewBinding implements Unbinder {
  private SurveyTeachersFragment target;

  @UiThread
  public SurveyTeachersFragment_ViewBinding(SurveyTeachersFragment target, View source) {
    this.target = target;

    target.ptr_layout_teacher = Utils.findRequiredViewAsType(source, R.id.ptr_layout_teacher, "field 'ptr_layout_teacher'", PtrFrameLayout.class);
    target.rv_survey_teacher = Utils.findRequiredViewAsType(source, R.id.rv_survey_teacher, "field 'rv_survey_teacher'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyTeachersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means the check above catches any repeated unbind.
    this.target = null;

    target.ptr_layout_teacher = null;
    target.rv_survey_teacher = null;
  }
}
