/*
 * Binds the report screen's two text views and two grids to the activity's fields by view id.
 * unbind sets those fields to null and can be called only once.
 */
package com.draralia.teacher.module.health;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class HealthReportActivity_ViewBinding implements Unbinder {
    private HealthReportActivity target;

    @UiThread
    public HealthReportActivity_ViewBinding(HealthReportActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthReportActivity_ViewBinding(HealthReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is missing or the view has
        // another type. The quoted name only appears in that error.
        target.tv_standard_time = Utils.findRequiredViewAsType(source, R.id.tv_standard_time, "field 'tv_standard_time'", CustomerTextView.class);
        target.tv_standard = Utils.findRequiredViewAsType(source, R.id.tv_standard, "field 'tv_standard'", CustomerTextView.class);
        target.rv_report_stand = Utils.findRequiredViewAsType(source, R.id.rv_report_stand, "field 'rv_report_stand'", RecyclerView.class);
        target.rv_report_not_stand = Utils.findRequiredViewAsType(source, R.id.rv_report_not_stand, "field 'rv_report_not_stand'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthReportActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_standard_time = null;
        target.tv_standard = null;
        target.rv_report_stand = null;
        target.rv_report_not_stand = null;
    }
}
