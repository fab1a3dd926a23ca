/*
 * Connects ChildAssessmentActivity's save button, submit button and list to their fields by id. No
 * click listeners are attached here, so taps on the two buttons reach no method through this
 * binding. unbind nulls the three fields and releases the activity.
 */
package com.draralia.teacher.module.assessment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;

public class ChildAssessmentActivity_ViewBinding implements Unbinder {
    private ChildAssessmentActivity target;

    @UiThread
    public ChildAssessmentActivity_ViewBinding(ChildAssessmentActivity target) {
        // Searches the activity's whole window, taking its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildAssessmentActivity_ViewBinding(ChildAssessmentActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or has the wrong type, naming the field in the
        // message.
        target.btn_assessment_save = Utils.findRequiredViewAsType(source, R.id.btn_assessment_save, "field 'btn_assessment_save'", CustomerButton.class);
        target.btn_assessment_submit = Utils.findRequiredViewAsType(source, R.id.btn_assessment_submit, "field 'btn_assessment_submit'", CustomerButton.class);
        target.rv_assessment = Utils.findRequiredViewAsType(source, R.id.rv_assessment, "field 'rv_assessment'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildAssessmentActivity target = this.target;
        // Only the first unbind succeeds; target is null afterwards, so a later call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_assessment_save = null;
        target.btn_assessment_submit = null;
        target.rv_assessment = null;
    }
}
