/*
 * Fills the three view fields of an AssessmentDetailAdapter.AssessmentEditHolder from its row
 * layout: the speech input, the speech icon and the language text. The constructor looks each view
 * up by id in the source view. unbind clears the fields again and refuses to run twice.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AssessmentDetailAdapter$AssessmentEditHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already cleared.
   */
  private AssessmentDetailAdapter.AssessmentEditHolder target;

  @UiThread
  public AssessmentDetailAdapter$AssessmentEditHolder_ViewBinding(AssessmentDetailAdapter.AssessmentEditHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source, so all three views must exist in the
    // layout.
    target.edt_speak = Utils.findRequiredViewAsType(source, R.id.edt_speak, "field 'edt_speak'", EditText.class);
    target.iv_speech = Utils.findRequiredViewAsType(source, R.id.iv_speech, "field 'iv_speech'", ImageView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentDetailAdapter.AssessmentEditHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_speak = null;
    target.iv_speech = null;
    target.tv_language = null;
  }
}
