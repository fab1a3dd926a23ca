/*
 * Binds the delete container and the image view of a parent picture row onto its holder, and
 * clears both references on unbind. ButterKnife.bind in the holder's constructor is what creates
 * this binding.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class MedicineParentsPicAdapter$ParentPicHolder_ViewBinding implements Unbinder {
  private MedicineParentsPicAdapter.ParentPicHolder target;

  @UiThread
  public MedicineParentsPicAdapter$ParentPicHolder_ViewBinding(MedicineParentsPicAdapter.ParentPicHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the row layout must
    // contain both.
    target.ll_del = Utils.findRequiredViewAsType(source, R.id.ll_del, "field 'll_del'", LinearLayout.class);
    target.fiv = Utils.findRequiredViewAsType(source, R.id.fiv, "field 'fiv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineParentsPicAdapter.ParentPicHolder target = this.target;
    // Throws on a second unbind, because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_del = null;
    target.fiv = null;
  }
}
