/*
 * Connects PhotoAlbumFragment to its layout: it looks up the photo grid and the album-name label
 * by id, and sends clicks on the label to the fragment's click method. unbind clears those fields
 * and the listener, and may be called only once.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class PhotoAlbumFragment_ViewBinding implements Unbinder {
  private PhotoAlbumFragment target;

  private View albumNameView;

  @UiThread
  public PhotoAlbumFragment_ViewBinding(final PhotoAlbumFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.mPhotosRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mPhotosRecyclerView'", GRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_album_name, "field 'albumNameTv' and method 'click'");
    target.albumNameTv = Utils.castView(view, R.id.tv_album_name, "field 'albumNameTv'", CustomerTextView.class);
    albumNameView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so quick double
    // taps reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAlbumFragment target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotosRecyclerView = null;
    target.albumNameTv = null;

    // Removes the listener so the label no longer holds a reference to the fragment through it.
    albumNameView.setOnClickListener(null);
    albumNameView = null;
  }
}
