/*
 * Binds the holder's time button and label to views looked up by resource id, and clears them on
 * unbind; a second unbind throws IllegalStateException because target is already null.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewUIMedicineTimeAdapter$MedicineTimeHolder_ViewBinding implements Unbinder {
    private NewUIMedicineTimeAdapter.MedicineTimeHolder target;

    @UiThread
    public NewUIMedicineTimeAdapter$MedicineTimeHolder_ViewBinding(NewUIMedicineTimeAdapter.MedicineTimeHolder target, View source) {
        this.target = target;
        // The button must be declared as an AppCompatRadioButton in the layout, or the typed
        // lookup throws.
        target.check_time = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'check_time'", androidx.appcompat.widget.AppCompatRadioButton.class);
        target.tv_time_define = Utils.findRequiredViewAsType(source, R.id.tv_time_define, "field 'tv_time_define'", android.widget.TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewUIMedicineTimeAdapter.MedicineTimeHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.check_time = null;
        target.tv_time_define = null;
    }
}
