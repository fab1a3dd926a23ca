/*
 * Connects a ChildCompleteAssessAdapter.ChildHolder to the avatar and name views inside its
 * inflated row, and detaches them again on unbind. ButterKnife.bind(this, itemView) in the
 * holder's constructor finds this class by its name and runs the constructor below.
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

public class ChildCompleteAssessAdapter$ChildHolder_ViewBinding implements Unbinder {
  private ChildCompleteAssessAdapter.ChildHolder target;

  @UiThread
  public ChildCompleteAssessAdapter$ChildHolder_ViewBinding(ChildCompleteAssessAdapter.ChildHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has a different
    // type, so item_child_assessment must contain both views with exactly these classes.
    target.civ_child_name = Utils.findRequiredViewAsType(source, R.id.civ_child_name, "field 'civ_child_name'", CircleImageView.class);
    target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildCompleteAssessAdapter.ChildHolder target = this.target;
    // Only the first unbind succeeds, because it sets target to null; any later call fails here
    // instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_child_name = null;
    target.tv_child_name = null;
  }
}
