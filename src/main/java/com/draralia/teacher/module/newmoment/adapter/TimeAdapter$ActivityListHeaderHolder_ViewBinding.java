/*
 * Connects a TimeAdapter.ActivityListHeaderHolder to two views of a list header and releases them
 * again. The constructor fills the holder's fields from the header's root view, and unbind clears
 * them and the stored holder, throwing if it is called twice.
 */
package com.draralia.teacher.module.newmoment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class TimeAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
    private TimeAdapter.ActivityListHeaderHolder target;

    @UiThread
    public TimeAdapter$ActivityListHeaderHolder_ViewBinding(TimeAdapter.ActivityListHeaderHolder target, View source) {
        this.target = target;
        // textHeader is bound to the id text_activity_list_header_date, so that id must exist in
        // the header layout as a TextView.
        target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
        target.child_report = Utils.findRequiredViewAsType(source, R.id.child_report, "field 'child_report'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TimeAdapter.ActivityListHeaderHolder activityListHeaderHolder = this.target;
        if (activityListHeaderHolder != null) {
            this.target = null;
            activityListHeaderHolder.textHeader = null;
            activityListHeaderHolder.child_report = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
