/*
 * Wires the four views of a picture row holder to their ids and releases them again. The
 * constructor finds each view by id and type in the row and stores it in the holder's field,
 * failing if a view is absent or of another type. unbind nulls the fields and may run only once,
 * since a second call throws IllegalStateException.
 */
package com.draralia.teacher.module.observation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class UnMarkPicAdapter$UnMarkPicHolder_ViewBinding implements Unbinder {
  private UnMarkPicAdapter.UnMarkPicHolder target;

  @UiThread
  public UnMarkPicAdapter$UnMarkPicHolder_ViewBinding(UnMarkPicAdapter.UnMarkPicHolder target,
      View source) {
    this.target = target;

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.rl_select = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.rl_border = Utils.findRequiredViewAsType(source, R.id.rl_border, "field 'rl_border'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnMarkPicAdapter.UnMarkPicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.iv_pic = null;
    target.rl_select = null;
    target.iv_select = null;
    target.rl_border = null;
  }
}
