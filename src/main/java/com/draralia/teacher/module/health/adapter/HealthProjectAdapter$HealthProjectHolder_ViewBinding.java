/*
 * Connects the four views of a project row to the holder's fields by id, and clears them again.
 * The constructor does the lookups, and unbind may run only once.
 */
package com.draralia.teacher.module.health.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class HealthProjectAdapter$HealthProjectHolder_ViewBinding implements Unbinder {
    private HealthProjectAdapter.HealthProjectHolder target;

    @UiThread
    public HealthProjectAdapter$HealthProjectHolder_ViewBinding(HealthProjectAdapter.HealthProjectHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has another type, and
        // the message names the field.
        target.tv_project_name = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tv_project_name'", CustomerTextView.class);
        target.iv_project_detail = Utils.findRequiredViewAsType(source, R.id.iv_project_detail, "field 'iv_project_detail'", ImageView.class);
        target.tv_project_status = Utils.findRequiredViewAsType(source, R.id.tv_project_status, "field 'tv_project_status'", CustomerTextView.class);
        target.tv_project_content = Utils.findRequiredViewAsType(source, R.id.tv_project_content, "field 'tv_project_content'", CustomerTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthProjectAdapter.HealthProjectHolder target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.tv_project_name = null;
        target.iv_project_detail = null;
        target.tv_project_status = null;
        target.tv_project_content = null;
    }
}
