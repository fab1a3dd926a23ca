/*
 * Binds a child row's avatar image and name text to the holder's two fields. Each view is looked
 * up by id when the row is created, and unbind nulls both fields; it may run only once per binder.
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

public class NewChildAssessAdapter$ChildHolder_ViewBinding implements Unbinder {
  private NewChildAssessAdapter.ChildHolder target;

  @UiThread
  public NewChildAssessAdapter$ChildHolder_ViewBinding(NewChildAssessAdapter.ChildHolder target,
      View source) {
    this.target = target;

    target.civ_child_name = Utils.findRequiredViewAsType(source, R.id.civ_child_name, "field 'civ_child_name'", CircleImageView.class);
    target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChildAssessAdapter.ChildHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_child_name = null;
    target.tv_child_name = null;
  }
}
