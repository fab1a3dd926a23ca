/*
 * Connects the six views of an assessment title row to the fields of
 * NewAssessmentAdapter.AssessmentTitleHolder, and later detaches them. It follows the same pattern
 * as the choice-row binding: the constructor resolves each id in source into a typed field, and
 * unbind nulls those fields once.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewAssessmentAdapter$AssessmentTitleHolder_ViewBinding implements Unbinder {
    private NewAssessmentAdapter.AssessmentTitleHolder target;

    @UiThread
    public NewAssessmentAdapter$AssessmentTitleHolder_ViewBinding(NewAssessmentAdapter.AssessmentTitleHolder target,
            View source) {
        this.target = target;
        // In the layout, tv_title and tv_sub_title must be CustomerTextView or a subclass of it,
        // not a plain TextView, or the typed lookup fails.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CustomerTextView.class);
        target.linear_point = Utils.findRequiredViewAsType(source, R.id.linear_point, "field 'linear_point'", LinearLayout.class);
        target.tablelayout02 = Utils.findRequiredViewAsType(source, R.id.tablelayout02, "field 'tablelayout02'", TableLayout.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", CustomerTextView.class);
        target.main_child_line = Utils.findRequiredViewAsType(source, R.id.main_child_line, "field 'main_child_line'", ImageView.class);
        target.main_remarks = Utils.findRequiredViewAsType(source, R.id.main_remarks, "field 'main_remarks'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewAssessmentAdapter.AssessmentTitleHolder target = this.target;
        // A second unbind finds target already null and throws, because only the first call owns
        // the holder's views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing in the same order as binding keeps the two lists easy to compare when an id is
        // added.
        target.tv_title = null;
        target.linear_point = null;
        target.tablelayout02 = null;
        target.tv_sub_title = null;
        target.main_child_line = null;
        target.main_remarks = null;
    }
}
