/*
 * Binds the two views of an AddPageAdapter.ViewHolder from its item view through ButterKnife, and
 * clears them again in unbind.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class AddPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddPageAdapter.ViewHolder target;

  @UiThread
  public AddPageAdapter$ViewHolder_ViewBinding(AddPageAdapter.ViewHolder target, View source) {
    this.target = target;

    // These are required lookups, so if the layout lacks the id or the view has another type,
    // ButterKnife throws instead of leaving the field null.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPageAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.index = null;
  }
}
