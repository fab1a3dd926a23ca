/*
 * Fills the title text and score-header row fields of an AssessmentTitleHolder from its item view.
 * unbind clears the fields again and throws if it runs twice.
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

public class AssessmentAdapter$AssessmentTitleHolder_ViewBinding implements Unbinder {
  private AssessmentAdapter.AssessmentTitleHolder target;

  @UiThread
  public AssessmentAdapter$AssessmentTitleHolder_ViewBinding(AssessmentAdapter.AssessmentTitleHolder target,
      View source) {
    this.target = target;

    // Both views must exist in the title item layout with these types, or binding throws while the
    // holder is being created.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CustomerTextView.class);
    target.linear_point = Utils.findRequiredViewAsType(source, R.id.linear_point, "field 'linear_point'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentAdapter.AssessmentTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.linear_point = null;
  }
}
