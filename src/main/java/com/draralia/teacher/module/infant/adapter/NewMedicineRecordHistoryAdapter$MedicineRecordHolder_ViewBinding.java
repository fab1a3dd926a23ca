/*
 * Binds the nine views of a history holder (avatar, name, time, nested list, two hint texts, hint
 * panel, status and class name) to views looked up by resource id, and clears them on unbind. The
 * constructor must run first. A second unbind finds target null and throws IllegalStateException.
 * Every field is looked up with findRequiredViewAsType, so the row layout must hold each id with
 * the stated class.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewMedicineRecordHistoryAdapter$MedicineRecordHolder_ViewBinding implements Unbinder {
    private NewMedicineRecordHistoryAdapter.MedicineRecordHolder target;

    @UiThread
    public NewMedicineRecordHistoryAdapter$MedicineRecordHolder_ViewBinding(NewMedicineRecordHistoryAdapter.MedicineRecordHolder target, View source) {
        this.target = target;
        // The avatar must be declared as the project's CircleImageView in the layout, not a plain
        // ImageView, or the typed lookup throws.
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", com.draralia.teacher.view.imageview.CircleImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", android.widget.TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", android.widget.TextView.class);
        target.rv_medicine_record = Utils.findRequiredViewAsType(source, R.id.rv_medicine_record, "field 'rv_medicine_record'", androidx.recyclerview.widget.RecyclerView.class);
        target.tv_hint_text = Utils.findRequiredViewAsType(source, R.id.tv_hint_text, "field 'tv_hint_text'", android.widget.TextView.class);
        target.rl_1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_1'", android.widget.RelativeLayout.class);
        target.tv_hint_text1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_text1, "field 'tv_hint_text1'", android.widget.TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", android.widget.TextView.class);
        target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", android.widget.TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is copied to a local first so its fields can still be cleared after
        // this.target is set to null.
        NewMedicineRecordHistoryAdapter.MedicineRecordHolder target = this.target;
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
    }
}
