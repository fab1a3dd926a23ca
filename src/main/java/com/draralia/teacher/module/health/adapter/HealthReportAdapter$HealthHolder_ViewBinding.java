/*
 * Connects the four views of a report row to the holder's fields by id, throwing if any is missing
 * or has another type. It clears them on unbind, which may run only once.
 */
package com.draralia.teacher.module.health.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class HealthReportAdapter$HealthHolder_ViewBinding implements Unbinder {
    private HealthReportAdapter.HealthHolder target;

    @UiThread
    public HealthReportAdapter$HealthHolder_ViewBinding(HealthReportAdapter.HealthHolder target, View source) {
        this.target = target;

        // When this lookup fails, the quoted field description appears in the exception message.
        target.tv_health_project = Utils.findRequiredViewAsType(source, R.id.tv_health_project, "field 'tv_health_project'", CustomerTextView.class);
        target.tv_health_point = Utils.findRequiredViewAsType(source, R.id.tv_health_point, "field 'tv_health_point'", CustomerTextView.class);
        target.tv_grade_unit = Utils.findRequiredViewAsType(source, R.id.tv_grade_unit, "field 'tv_grade_unit'", CustomerTextView.class);
        target.tv_health_grade = Utils.findRequiredViewAsType(source, R.id.tv_health_grade, "field 'tv_health_grade'", CustomerTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthReportAdapter.HealthHolder target = this.target;
        // Target is nulled right after this check, so a repeat call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the references so the holder no longer holds the row's views.
        target.tv_health_project = null;
        target.tv_health_point = null;
        target.tv_grade_unit = null;
        target.tv_health_grade = null;
    }
}
