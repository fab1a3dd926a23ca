/*
 * Connects TestExamSingleFragment to its layout. The constructor finds the ll_survey_detail
 * LinearLayout, the scroll_question ScrollView and the activity_survey_detail RelativeLayout in
 * the given root and stores them in the fragment's fields, and it fails if any of them is missing
 * or has the wrong type.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class TestExamSingleFragment_ViewBinding implements Unbinder {
  private TestExamSingleFragment target;

  @UiThread
  public TestExamSingleFragment_ViewBinding(TestExamSingleFragment target, View source) {
    this.target = target;

    target.llSurveyDetail = Utils.findRequiredViewAsType(source, R.id.ll_survey_detail, "field 'llSurveyDetail'", LinearLayout.class);
    target.scrollQuestion = Utils.findRequiredViewAsType(source, R.id.scroll_question, "field 'scrollQuestion'", ScrollView.class);
    target.activitySurveyDetail = Utils.findRequiredViewAsType(source, R.id.activity_survey_detail, "field 'activitySurveyDetail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestExamSingleFragment target = this.target;
    // A second unbind throws because the first one set the target to null; clearing the fields
    // drops the fragment's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSurveyDetail = null;
    target.scrollQuestion = null;
    target.activitySurveyDetail = null;
  }
}
