/*
 * Binds the time radio button of a medicine time row onto its holder and clears it again on
 * unbind. The holder then attaches its click handler to that button.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class MedicineTimeAdapter$MedicineTimeHolder_ViewBinding implements Unbinder {
  private MedicineTimeAdapter.MedicineTimeHolder target;

  @UiThread
  public MedicineTimeAdapter$MedicineTimeHolder_ViewBinding(MedicineTimeAdapter.MedicineTimeHolder target,
      View source) {
    this.target = target;

    // Throws if check_time is missing from the layout or is not an AppCompatRadioButton.
    target.check_time = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'check_time'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineTimeAdapter.MedicineTimeHolder target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_time = null;
  }
}
