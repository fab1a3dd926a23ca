/*
 * Binds a header holder's two views, the TextView at text_activity_list_header_date and the
 * child_report LinearLayout. unbind nulls both and drops the holder, throwing if it is called a
 * second time.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.draralia.teacher.R;

public class FamilyTaskDetailAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
    private FamilyTaskDetailAdapter.ActivityListHeaderHolder target;

    @UiThread
    public FamilyTaskDetailAdapter$ActivityListHeaderHolder_ViewBinding(FamilyTaskDetailAdapter.ActivityListHeaderHolder target, View source) {
        this.target = target;
        // The field textHeader is bound to an id with a different name, so the layout must keep
        // text_activity_list_header_date.
        target.textHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
        target.child_report = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.child_report, "field 'child_report'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyTaskDetailAdapter.ActivityListHeaderHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Resetting target first is what makes a repeat unbind throw.
            this.target = null;
            target.textHeader = null;
            target.child_report = null;
        }
    }
}
