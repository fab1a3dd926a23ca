/*
 * Binds the album cover image, name text and select icon of one album-picker row to a
 * ChooseAlbumAdapter.ViewHolder by resource id. Each lookup throws if its id is missing or of the
 * wrong type; unbind() clears all three fields and throws if run a second time.
 */
package com.draralia.teacher.module.moment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ChooseAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseAlbumAdapter.ViewHolder target;

  @UiThread
  public ChooseAlbumAdapter$ViewHolder_ViewBinding(ChooseAlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mAlbumIV = Utils.findRequiredViewAsType(source, R.id.img_album_cover, "field 'mAlbumIV'", ImageView.class);
    target.mAlbumNameTv = Utils.findRequiredViewAsType(source, R.id.text_album_name, "field 'mAlbumNameTv'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAlbumAdapter.ViewHolder target = this.target;
    // A null target means unbind() already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumIV = null;
    target.mAlbumNameTv = null;
    target.imgSelect = null;
  }
}
