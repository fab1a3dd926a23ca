/*
 * Connects the four views of the subject list screen (title bar, list, empty text, refresh layout)
 * to AssessmentThemeActivity's fields by id. unbind nulls those fields and drops the activity
 * reference.
 */
package com.draralia.teacher.module.assessment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AssessmentThemeActivity_ViewBinding implements Unbinder {
    private AssessmentThemeActivity target;

    @UiThread
    public AssessmentThemeActivity_ViewBinding(AssessmentThemeActivity target) {
        // Searches the whole window by using the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssessmentThemeActivity_ViewBinding(AssessmentThemeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, so a layout change shows up as soon as the binding is created.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
        target.rv_assessment_theme = Utils.findRequiredViewAsType(source, R.id.rv_assessment_theme, "field 'rv_assessment_theme'", RecyclerView.class);
        target.nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'nodata'", CustomerTextView.class);
        target.ref_refresh = Utils.findRequiredViewAsType(source, R.id.ref_refresh, "field 'ref_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssessmentThemeActivity target = this.target;
        // Unbinding twice throws, because target is already null after the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title_bar = null;
        target.rv_assessment_theme = null;
        target.nodata = null;
        target.ref_refresh = null;
    }
}
