/*
 * Connects the views of one assessment choice row to the fields of
 * NewAssessmentAdapter.AssessmentContentHolder, and later detaches them. The constructor looks up
 * each of the twelve view ids in the row's root view and stores the typed view in the matching
 * holder field. unbind clears the same fields and its own target reference, so it can succeed only
 * once per binding.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewAssessmentAdapter$AssessmentContentHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It stays non-null from construction until unbind, which uses null to
     * detect a second call.
     */
    private NewAssessmentAdapter.AssessmentContentHolder target;

    @UiThread
    public NewAssessmentAdapter$AssessmentContentHolder_ViewBinding(NewAssessmentAdapter.AssessmentContentHolder target, View source) {
        this.target = target;
        // Each lookup searches source for the id and casts the result to the given class. The
        // quoted text names the field in the exception ButterKnife raises when the view is missing
        // or has another type, so a layout that lacks any of these ids fails here rather than at
        // first use.
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_perfect = Utils.findRequiredViewAsType(source, R.id.iv_perfect, "field 'iv_perfect'", ImageView.class);
        target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", ImageView.class);
        target.iv_commom = Utils.findRequiredViewAsType(source, R.id.iv_commom, "field 'iv_commom'", ImageView.class);
        target.iv_four = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'iv_four'", ImageView.class);
        target.iv_five = Utils.findRequiredViewAsType(source, R.id.iv_five, "field 'iv_five'", ImageView.class);
        target.linear_perfect = Utils.findRequiredViewAsType(source, R.id.linear_perfect, "field 'linear_perfect'", LinearLayout.class);
        target.linear_good = Utils.findRequiredViewAsType(source, R.id.linear_good, "field 'linear_good'", LinearLayout.class);
        target.linear_commom = Utils.findRequiredViewAsType(source, R.id.linear_commom, "field 'linear_commom'", LinearLayout.class);
        target.linear_four = Utils.findRequiredViewAsType(source, R.id.linear_four, "field 'linear_four'", LinearLayout.class);
        target.linear_five = Utils.findRequiredViewAsType(source, R.id.linear_five, "field 'linear_five'", LinearLayout.class);
        target.main_remarks = Utils.findRequiredViewAsType(source, R.id.main_remarks, "field 'main_remarks'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local and nulled before the views are cleared, so a repeated
        // call throws IllegalStateException instead of touching the holder again.
        NewAssessmentAdapter.AssessmentContentHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the row's views be collected even while the holder
        // object is still reachable.
        target.tv_content = null;
        target.iv_perfect = null;
        target.iv_good = null;
        target.iv_commom = null;
        target.iv_four = null;
        target.iv_five = null;
        target.linear_perfect = null;
        target.linear_good = null;
        target.linear_commom = null;
        target.linear_four = null;
        target.linear_five = null;
        target.main_remarks = null;
    }
}
