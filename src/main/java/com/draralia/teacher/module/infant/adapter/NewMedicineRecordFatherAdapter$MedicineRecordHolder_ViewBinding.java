/*
 * Binds the holder's date text and nested list to views looked up by resource id, and clears both
 * on unbind; the constructor must run before unbind, and a second unbind finds target null and
 * throws IllegalStateException.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewMedicineRecordFatherAdapter$MedicineRecordHolder_ViewBinding implements Unbinder {
    private NewMedicineRecordFatherAdapter.MedicineRecordHolder target;

    @UiThread
    public NewMedicineRecordFatherAdapter$MedicineRecordHolder_ViewBinding(NewMedicineRecordFatherAdapter.MedicineRecordHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from the row layout or the view has
        // another class; the quoted field name is used in that error message.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", android.widget.TextView.class);
        target.rv_medicine_record = Utils.findRequiredViewAsType(source, R.id.rv_medicine_record, "field 'rv_medicine_record'", androidx.recyclerview.widget.RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMedicineRecordFatherAdapter.MedicineRecordHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_name = null;
        target.rv_medicine_record = null;
    }
}
