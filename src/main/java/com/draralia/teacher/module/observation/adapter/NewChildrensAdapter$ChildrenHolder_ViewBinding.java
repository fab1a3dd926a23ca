/*
 * Connects a NewChildrensAdapter.ChildrenHolder to its item layout. The constructor looks up the
 * name text, the avatar image and the selection tick by id and stores them in the holder's fields.
 * unbind clears the same three fields and its own target reference, so the holder no longer keeps
 * those views.
 */
package com.draralia.teacher.module.observation.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.OvalImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewChildrensAdapter$ChildrenHolder_ViewBinding implements Unbinder {
  private NewChildrensAdapter.ChildrenHolder target;

  @UiThread
  public NewChildrensAdapter$ChildrenHolder_ViewBinding(NewChildrensAdapter.ChildrenHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class; the quoted field name appears in that error.
    target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
    target.civ_child_name = Utils.findRequiredViewAsType(source, R.id.civ_child_name, "field 'civ_child_name'", OvalImageView.class);
    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'iv_selected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChildrensAdapter.ChildrenHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_child_name = null;
    target.civ_child_name = null;
    target.iv_selected = null;
  }
}
