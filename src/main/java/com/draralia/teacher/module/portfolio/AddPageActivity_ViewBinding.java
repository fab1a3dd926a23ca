/*
 * Binds the template RecyclerView of AddPageActivity. The one-argument constructor uses the
 * window's decor view as the search root, and the lookup fails if the layout lacks rv_template.
 * unbind nulls the field before the superclass unbinds, and throws if it is called a second time.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.SwipeRefreshActivity_ViewBinding;

public class AddPageActivity_ViewBinding extends SwipeRefreshActivity_ViewBinding {
  private AddPageActivity target;

  @UiThread
  public AddPageActivity_ViewBinding(AddPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPageActivity_ViewBinding(AddPageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
