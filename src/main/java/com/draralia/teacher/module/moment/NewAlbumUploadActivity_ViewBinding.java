/*
 * Connects NewAlbumUploadActivity's title field and its onClick handler to views found under a
 * root view. The constructor looks up the title and both clickable views and routes each click
 * through a debouncing listener to target.onClick. It keeps the clickable views so that unbind can
 * later detach their listeners and clear the references. unbind may run only once per binding.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewAlbumUploadActivity_ViewBinding implements Unbinder {
  private NewAlbumUploadActivity target;

  private View uploadPhotoView;

  private View backView;

  @UiThread
  public NewAlbumUploadActivity_ViewBinding(NewAlbumUploadActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAlbumUploadActivity_ViewBinding(final NewAlbumUploadActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception if the id is absent from the layout, naming the
    // field or method in the message.
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_upload_photo, "method 'onClick'");
    uploadPhotoView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAlbumUploadActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServiceTitle = null;

    // Removing the listeners drops the anonymous classes that still hold the activity.
    uploadPhotoView.setOnClickListener(null);
    uploadPhotoView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
