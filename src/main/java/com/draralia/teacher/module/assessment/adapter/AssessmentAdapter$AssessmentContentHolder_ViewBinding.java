/*
 * Fills the five view fields of an AssessmentContentHolder from its item view: the content text,
 * the three score radio buttons and the radio group that holds them. unbind clears the fields
 * again and throws if it is called a second time.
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

public class AssessmentAdapter$AssessmentContentHolder_ViewBinding implements Unbinder {
  private AssessmentAdapter.AssessmentContentHolder target;

  /**
   * This binding has no single-argument constructor, so the holder always passes its item view as
   * the lookup root.
   */
  @UiThread
  public AssessmentAdapter$AssessmentContentHolder_ViewBinding(AssessmentAdapter.AssessmentContentHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the choice item layout or the view there has a
    // different type.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", CustomerTextView.class);
    target.rb_perfect = Utils.findRequiredViewAsType(source, R.id.rb_perfect, "field 'rb_perfect'", AppCompatRadioButton.class);
    target.rb_good = Utils.findRequiredViewAsType(source, R.id.rb_good, "field 'rb_good'", AppCompatRadioButton.class);
    target.rb_commom = Utils.findRequiredViewAsType(source, R.id.rb_commom, "field 'rb_commom'", AppCompatRadioButton.class);
    target.rg_point = Utils.findRequiredViewAsType(source, R.id.rg_point, "field 'rg_point'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentAdapter.AssessmentContentHolder target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.rb_perfect = null;
    target.rb_good = null;
    target.rb_commom = null;
    target.rg_point = null;
  }
}
