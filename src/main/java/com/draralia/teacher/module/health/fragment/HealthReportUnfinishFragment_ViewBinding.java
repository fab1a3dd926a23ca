/*
 * Binds HealthReportUnfinishFragment's rv_health_child from the inflated view and nulls it again
 * in unbind; the lookup throws if the id is missing, and calling unbind twice throws
 * IllegalStateException.
 */
package com.draralia.teacher.module.health.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class HealthReportUnfinishFragment_ViewBinding implements Unbinder {
    @UiThread
    public HealthReportUnfinishFragment_ViewBinding(HealthReportUnfinishFragment target, View view) {
        this.target = target;
        target.rv_health_child = Utils.findRequiredViewAsType(view, R.id.rv_health_child, "field 'rv_health_child'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthReportUnfinishFragment target = this.target;
        // target is cleared first so a repeated unbind reaches the exception.
        if (target != null) {
            this.target = null;
            target.rv_health_child = null;
        } else
            throw new IllegalStateException("Bindings already cleared.");
    }

    private HealthReportUnfinishFragment target;
}
