/*
 * Connects a RecAdapter.ChildrenHolder to its layout by finding the name text view by id and
 * storing it in tv_name; this throws if the view is missing or is not a CustomerTextView. unbind
 * clears the field and the target, and a second call throws because target is already null.
 */
package com.draralia.teacher.module.observation.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class RecAdapter$ChildrenHolder_ViewBinding implements Unbinder {
  private RecAdapter.ChildrenHolder target;

  @UiThread
  public RecAdapter$ChildrenHolder_ViewBinding(RecAdapter.ChildrenHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecAdapter.ChildrenHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
  }
}
