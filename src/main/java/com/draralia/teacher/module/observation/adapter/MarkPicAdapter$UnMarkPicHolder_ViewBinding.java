/*
 * Binds the four views of a picture-marking row into its holder's fields by ID, and unbind clears
 * them again. Utils.findRequiredViewAsType fails with an error naming the field when an ID is
 * missing or the view has a different type. unbind may be called once; a second call throws
 * IllegalStateException because the target was already cleared.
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

public class MarkPicAdapter$UnMarkPicHolder_ViewBinding implements Unbinder {
  private MarkPicAdapter.UnMarkPicHolder target;

  @UiThread
  public MarkPicAdapter$UnMarkPicHolder_ViewBinding(MarkPicAdapter.UnMarkPicHolder target,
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
    MarkPicAdapter.UnMarkPicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target before the fields so a repeat call hits the check above.
    this.target = null;

    target.iv_pic = null;
    target.rl_select = null;
    target.iv_select = null;
    target.rl_border = null;
  }
}
