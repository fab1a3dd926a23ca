/*
 * Fills the text, three radio buttons and radio group of an
 * AssessmentUpdateAdapter.AssessmentContentHolder. The constructor looks each view up by id in the
 * inflated row. unbind nulls the fields and throws if called a second time.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AssessmentUpdateAdapter$AssessmentContentHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards means the bindings are gone.
   */
  private AssessmentUpdateAdapter.AssessmentContentHolder target;

  @UiThread
  public AssessmentUpdateAdapter$AssessmentContentHolder_ViewBinding(
      AssessmentUpdateAdapter.AssessmentContentHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from source. The choice
    // layout must therefore contain all five ids.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", CustomerTextView.class);
    target.rb_perfect = Utils.findRequiredViewAsType(source, R.id.rb_perfect, "field 'rb_perfect'", AppCompatRadioButton.class);
    target.rb_good = Utils.findRequiredViewAsType(source, R.id.rb_good, "field 'rb_good'", AppCompatRadioButton.class);
    target.rb_commom = Utils.findRequiredViewAsType(source, R.id.rb_commom, "field 'rb_commom'", AppCompatRadioButton.class);
    target.rg_point = Utils.findRequiredViewAsType(source, R.id.rg_point, "field 'rg_point'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentUpdateAdapter.AssessmentContentHolder target = this.target;
    // Rejects a repeated unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.rb_perfect = null;
    target.rb_good = null;
    target.rb_commom = null;
    target.rg_point = null;
  }
}
