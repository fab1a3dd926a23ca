/*
 * Binds the twelve views of an assessment choice row to the fields of the matching holder. The
 * constructor looks up each view by id in the source view and stores it in the holder, and unbind
 * clears the same fields. Fields must not be read before construction, and unbind may run only
 * once per binder.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewAssessmentUpdateAdapter$AssessmentContentHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null so that a second unbind can be
   * detected.
   */
  private NewAssessmentUpdateAdapter.AssessmentContentHolder target;

  @UiThread
  public NewAssessmentUpdateAdapter$AssessmentContentHolder_ViewBinding(
      NewAssessmentUpdateAdapter.AssessmentContentHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails if an id is missing from the source layout or if the view
    // has a different class. A layout change that drops or retypes one of these ids therefore
    // fails here, when the row is created, rather than later when the field is used.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_perfect = Utils.findRequiredViewAsType(source, R.id.iv_perfect, "field 'iv_perfect'", ImageView.class);
    target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", ImageView.class);
    target.iv_commom = Utils.findRequiredViewAsType(source, R.id.iv_commom, "field 'iv_commom'", ImageView.class);
    target.iv_four = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'iv_four'", ImageView.class);
    target.iv_five = Utils.findRequiredViewAsType(source, R.id.iv_five, "field 'iv_five'", ImageView.class);
    target.linear_perfect = Utils.findRequiredViewAsType(source, R.id.linear_perfect, "field 'linear_perfect'", LinearLayout.class);
    target.linear_good = Utils.findRequiredViewAsType(source, R.id.linear_good, "field 'linear_good'", LinearLayout.class);
    target.linear_commom = Utils.findRequiredViewAsType(source, R.id.linear_commom, "field 'linear_commom'", LinearLayout.class);
    target.linear_four = Utils.findRequiredViewAsType(source, R.id.linear_four, "field 'linear_four'", LinearLayout.class);
    target.linear_five = Utils.findRequiredViewAsType(source, R.id.linear_five, "field 'linear_five'", LinearLayout.class);
    target.main_remarks = Utils.findRequiredViewAsType(source, R.id.main_remarks, "field 'main_remarks'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAssessmentUpdateAdapter.AssessmentContentHolder target = this.target;
    // A second call finds target already null and throws, so each binder can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call takes the throwing branch above.
    this.target = null;

    // Nulling each field lets the holder stop holding the row's views.
    target.tv_content = null;
    target.iv_perfect = null;
    target.iv_good = null;
    target.iv_commom = null;
    target.iv_four = null;
    target.iv_five = null;
    target.linear_perfect = null;
    target.linear_good = null;
    target.linear_commom = null;
    target.linear_four = null;
    target.linear_five = null;
    target.main_remarks = null;
  }
}
