/*
 * Binds the colour and image RecyclerViews of ChooseBackgroundActivity from the given root, or
 * from the window's decor view in the one-argument form. Binding fails if either id is missing
 * from the layout. unbind nulls both fields before calling the superclass unbind. A second unbind
 * throws IllegalStateException because the target reference has already been cleared.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.SwipeRefreshActivity_ViewBinding;

public class ChooseBackgroundActivity_ViewBinding extends SwipeRefreshActivity_ViewBinding {
  private ChooseBackgroundActivity target;

  @UiThread
  public ChooseBackgroundActivity_ViewBinding(ChooseBackgroundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBackgroundActivity_ViewBinding(ChooseBackgroundActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_background_color, "field 'mColorRecyclerView'", RecyclerView.class);
    target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_background_image, "field 'mImageRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseBackgroundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorRecyclerView = null;
    target.mImageRecyclerView = null;

    super.unbind();
  }
}
