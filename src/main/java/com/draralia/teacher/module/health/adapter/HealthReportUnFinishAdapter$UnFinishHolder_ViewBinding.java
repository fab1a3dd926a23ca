/*
 * Connects the two avatar image views of an unfinished-list cell to the holder's fields by id, and
 * releases them on unbind.
 */
package com.draralia.teacher.module.health.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;

public class HealthReportUnFinishAdapter$UnFinishHolder_ViewBinding implements Unbinder {
    private HealthReportUnFinishAdapter.UnFinishHolder target;

    @UiThread
    public HealthReportUnFinishAdapter$UnFinishHolder_ViewBinding(HealthReportUnFinishAdapter.UnFinishHolder target, View source) {
        this.target = target;

        // Throws, with the quoted field name in the message, if the id is missing from the cell or
        // the view is not a CircleImageView.
        target.civ_avator = Utils.findRequiredViewAsType(source, R.id.civ_avator, "field 'civ_avator'", CircleImageView.class);
        target.civ_avator_unfinish = Utils.findRequiredViewAsType(source, R.id.civ_avator_unfinish, "field 'civ_avator_unfinish'", CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthReportUnFinishAdapter.UnFinishHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here makes a second unbind fail at the null check.
        this.target = null;

        target.civ_avator = null;
        target.civ_avator_unfinish = null;
    }
}
