/*
 * Looks up the ten views of a medicine request card and stores them on the holder, then nulls each
 * one on unbind. The views are the avatar, name, times, nested request list, notes, denial area,
 * status and class name. The holder's bind method uses every field, so item_medicine_apply_new
 * must contain each id with the matching view type.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;

public class NewMedicineRecordAdapter$MedicineRecordHolder_ViewBinding implements Unbinder {
  private NewMedicineRecordAdapter.MedicineRecordHolder target;

  @UiThread
  public NewMedicineRecordAdapter$MedicineRecordHolder_ViewBinding(NewMedicineRecordAdapter.MedicineRecordHolder target,
      View source) {
    this.target = target;

    // iv_avatar must be the project's CircleImageView, not a plain ImageView, or the lookup
    // throws.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // The nested RecyclerView found here gets a new layout manager and adapter each time the
    // holder binds.
    target.rv_medicine_record = Utils.findRequiredViewAsType(source, R.id.rv_medicine_record, "field 'rv_medicine_record'", RecyclerView.class);
    target.tv_hint_text = Utils.findRequiredViewAsType(source, R.id.tv_hint_text, "field 'tv_hint_text'", TextView.class);
    // rl_1 is the container for the deny reason, and the holder shows it only when the status is
    // 1.
    target.rl_1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_1'", RelativeLayout.class);
    target.tv_hint_text1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_text1, "field 'tv_hint_text1'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
    target.tv_request_time = Utils.findRequiredViewAsType(source, R.id.tv_request_time, "field 'tv_request_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMedicineRecordAdapter.MedicineRecordHolder target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.rv_medicine_record = null;
    target.tv_hint_text = null;
    target.rl_1 = null;
    target.tv_hint_text1 = null;
    target.tv_status = null;
    target.tv_class_name = null;
    target.tv_request_time = null;
  }
}
