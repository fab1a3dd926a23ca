/*
 * Fills the avatar image and name text of a ChildAssessAdapter.ChildHolder by looking both up by
 * id in the row view. unbind sets both fields back to null and throws if the bindings were already
 * cleared.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class ChildAssessAdapter$ChildHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ChildAssessAdapter.ChildHolder target;

  @UiThread
  public ChildAssessAdapter$ChildHolder_ViewBinding(ChildAssessAdapter.ChildHolder target,
      View source) {
    this.target = target;

    // A missing id makes this required lookup throw, so the row layout must define both views.
    target.civ_child_name = Utils.findRequiredViewAsType(source, R.id.civ_child_name, "field 'civ_child_name'", CircleImageView.class);
    target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildAssessAdapter.ChildHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_child_name = null;
    target.tv_child_name = null;
  }
}
