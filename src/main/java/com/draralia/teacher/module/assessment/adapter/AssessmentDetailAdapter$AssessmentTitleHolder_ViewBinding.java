/*
 * Fills the title text and the point row of an AssessmentDetailAdapter.AssessmentTitleHolder by
 * looking both up by id in the source view. unbind later nulls them, and it may run only once per
 * instance.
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

public class AssessmentDetailAdapter$AssessmentTitleHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private AssessmentDetailAdapter.AssessmentTitleHolder target;

  @UiThread
  public AssessmentDetailAdapter$AssessmentTitleHolder_ViewBinding(AssessmentDetailAdapter.AssessmentTitleHolder target,
      View source) {
    this.target = target;

    // Both views are required; a missing id makes the lookup throw before the holder is used.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CustomerTextView.class);
    target.linear_point = Utils.findRequiredViewAsType(source, R.id.linear_point, "field 'linear_point'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentDetailAdapter.AssessmentTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.linear_point = null;
  }
}
