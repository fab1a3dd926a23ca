/*
 * Binds PhysicalTestFragment's rv_healthdata from the inflated view and nulls it in unbind; a
 * missing id makes the lookup throw, and a second unbind throws IllegalStateException.
 */
package com.draralia.teacher.module.health.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PhysicalTestFragment_ViewBinding implements Unbinder {
    @UiThread
    public PhysicalTestFragment_ViewBinding(PhysicalTestFragment target, View view) {
        this.target = target;
        target.rv_healthdata = Utils.findRequiredViewAsType(view, R.id.rv_healthdata, "field 'rv_healthdata'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhysicalTestFragment target = this.target;
        // target is cleared first, so any later unbind takes the exception branch.
        if (target != null) {
            this.target = null;
            target.rv_healthdata = null;
        } else
            throw new IllegalStateException("Bindings already cleared.");
    }

    private PhysicalTestFragment target;
}
