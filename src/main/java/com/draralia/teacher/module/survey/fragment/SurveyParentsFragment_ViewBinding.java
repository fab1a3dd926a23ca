/*
 * Connects SurveyParentsFragment's list and pull-to-refresh fields to views found by id in the
 * inflated layout, failing if either id is missing. unbind nulls both fields once and throws if it
 * is called again.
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

public class SurveyParentsFragment_ViewBinding implements Unbinder {
  private SurveyParentsFragment target;

  @UiThread
  public SurveyParentsFragment_ViewBinding(SurveyParentsFragment target, View source) {
    this.target = target;

    target.rvSurvey = Utils.findRequiredViewAsType(source, R.id.rv_survey, "field 'rvSurvey'", RecyclerView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyParentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means any repeated call is caught by the check above.
    this.target = null;

    target.rvSurvey = null;
    target.ptrLayout = null;
  }
}
