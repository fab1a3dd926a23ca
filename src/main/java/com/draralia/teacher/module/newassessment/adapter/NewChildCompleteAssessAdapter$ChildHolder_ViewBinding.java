/*
 * Wires the two views of a child row into the holder's fields from a given root view, and clears
 * them again on unbind.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewChildCompleteAssessAdapter$ChildHolder_ViewBinding implements Unbinder {
  private NewChildCompleteAssessAdapter.ChildHolder target;

  @UiThread
  public NewChildCompleteAssessAdapter$ChildHolder_ViewBinding(NewChildCompleteAssessAdapter.ChildHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the found view is not of the
    // requested class; the quoted text names the field in that error.
    target.civ_child_name = Utils.findRequiredViewAsType(source, R.id.civ_child_name, "field 'civ_child_name'", CircleImageView.class);
    target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChildCompleteAssessAdapter.ChildHolder target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_child_name = null;
    target.tv_child_name = null;
  }
}
