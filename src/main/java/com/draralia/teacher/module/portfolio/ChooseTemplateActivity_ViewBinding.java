/*
 * Adds the template grid's RecyclerView binding on top of the bindings its superclass makes for
 * SwipeRefreshActivity. On unbind it clears its own field and then lets the superclass clear the
 * rest.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.SwipeRefreshActivity_ViewBinding;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;

public class ChooseTemplateActivity_ViewBinding extends SwipeRefreshActivity_ViewBinding {
  private ChooseTemplateActivity target;

  @UiThread
  public ChooseTemplateActivity_ViewBinding(ChooseTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTemplateActivity_ViewBinding(ChooseTemplateActivity target, View source) {
    // The superclass binds first, so its views are already set before this class looks up the
    // grid.
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'mRecyclerView'", GRecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseTemplateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The superclass unbind runs last, after this class's own field has been cleared.
    super.unbind();
  }
}
