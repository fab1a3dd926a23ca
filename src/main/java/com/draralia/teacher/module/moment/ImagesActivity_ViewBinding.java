/*
 * Wires an ImagesActivity to its layout. The constructor looks up the title text, image list and
 * change-group button by id and stores them in the activity's fields. It gives both the
 * change-group and back buttons click handlers that forward to the activity's onClick, and reads a
 * one-dp dimension into itemDecoration as whole pixels. unbind reverses this by clearing the
 * fields and listeners, and it may run only once per binding.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ImagesActivity_ViewBinding implements Unbinder {
  private ImagesActivity target;

  private View changeGroupView;

  private View backView;

  @UiThread
  public ImagesActivity_ViewBinding(ImagesActivity target) {
    // Binding against the window's decor view lets every lookup search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagesActivity_ViewBinding(final ImagesActivity target, View source) {
    this.target = target;

    View view;
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    target.mImagesRV = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mImagesRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.b_change_group, "field 'mChangeGroupBtn' and method 'onClick'");
    target.mChangeGroupBtn = Utils.castView(view, R.id.b_change_group, "field 'mChangeGroupBtn'", Button.class);
    changeGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // getDimensionPixelSize converts the dimension to pixels for the current screen density and
    // rounds it to an integer.
    target.itemDecoration = source.getContext().getResources().getDimensionPixelSize(R.dimen.dp1);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServiceTitle = null;
    target.mImagesRV = null;
    target.mChangeGroupBtn = null;

    // Removing the listeners drops the anonymous handlers that hold the activity, so the views no
    // longer keep it reachable.
    changeGroupView.setOnClickListener(null);
    changeGroupView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
