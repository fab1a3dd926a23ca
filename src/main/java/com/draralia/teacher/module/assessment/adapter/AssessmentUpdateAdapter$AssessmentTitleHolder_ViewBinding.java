/*
 * Fills the title text and point row of an AssessmentUpdateAdapter.AssessmentTitleHolder from its
 * layout by id. unbind clears both fields and may run only once.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AssessmentUpdateAdapter$AssessmentTitleHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run.
   */
  private AssessmentUpdateAdapter.AssessmentTitleHolder target;

  @UiThread
  public AssessmentUpdateAdapter$AssessmentTitleHolder_ViewBinding(
      AssessmentUpdateAdapter.AssessmentTitleHolder target, View source) {
    this.target = target;

    // Both lookups are required and throw when the layout lacks the id.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CustomerTextView.class);
    target.linear_point = Utils.findRequiredViewAsType(source, R.id.linear_point, "field 'linear_point'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentUpdateAdapter.AssessmentTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.linear_point = null;
  }
}
