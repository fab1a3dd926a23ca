/*
 * Binds the six views of an assessment title row to the fields of the matching holder. The
 * constructor finds each view by id in the source view, and unbind clears the fields and the
 * target once. Two of the views are CustomerTextView, so the layout must declare those ids with
 * that exact view class or the lookup fails.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewAssessmentUpdateAdapter$AssessmentTitleHolder_ViewBinding implements Unbinder {
  private NewAssessmentUpdateAdapter.AssessmentTitleHolder target;

  @UiThread
  public NewAssessmentUpdateAdapter$AssessmentTitleHolder_ViewBinding(
      NewAssessmentUpdateAdapter.AssessmentTitleHolder target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or the view has a different class, so a mismatched
    // layout fails as soon as the title row is created.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CustomerTextView.class);
    target.linear_point = Utils.findRequiredViewAsType(source, R.id.linear_point, "field 'linear_point'", LinearLayout.class);
    target.tablelayout02 = Utils.findRequiredViewAsType(source, R.id.tablelayout02, "field 'tablelayout02'", TableLayout.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", CustomerTextView.class);
    target.main_child_line = Utils.findRequiredViewAsType(source, R.id.main_child_line, "field 'main_child_line'", ImageView.class);
    target.main_remarks = Utils.findRequiredViewAsType(source, R.id.main_remarks, "field 'main_remarks'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAssessmentUpdateAdapter.AssessmentTitleHolder target = this.target;
    // Throwing here makes a repeated unbind visible instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.linear_point = null;
    target.tablelayout02 = null;
    target.tv_sub_title = null;
    target.main_child_line = null;
    target.main_remarks = null;
  }
}
