/*
 * Connects the enrollment detail layout to the fields of EnrollmentDetailActivity and sends taps
 * on the commit button to its onViewClicked. The constructor looks up each view by id and throws
 * if any is missing or of the wrong class. unbind nulls those fields and detaches the commit
 * listener, and may run only once.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class EnrollmentDetailActivity_ViewBinding implements Unbinder {
    private EnrollmentDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener from the commit view.
     */
    private View commitView;

    @UiThread
    public EnrollmentDetailActivity_ViewBinding(EnrollmentDetailActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set when
        // this is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnrollmentDetailActivity_ViewBinding(final EnrollmentDetailActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
        target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
        target.tvChildGender = Utils.findRequiredViewAsType(source, R.id.tv_child_gender, "field 'tvChildGender'", TextView.class);
        target.tvChildBirth = Utils.findRequiredViewAsType(source, R.id.tv_child_birth, "field 'tvChildBirth'", TextView.class);
        target.tvParentName = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'tvParentName'", TextView.class);
        target.tvParentContact = Utils.findRequiredViewAsType(source, R.id.tv_parent_contact, "field 'tvParentContact'", TextView.class);
        target.tvEnrollmentTime = Utils.findRequiredViewAsType(source, R.id.tv_enrollment_time, "field 'tvEnrollmentTime'", TextView.class);
        target.tvEnrollmentFrom = Utils.findRequiredViewAsType(source, R.id.tv_enrollment_from, "field 'tvEnrollmentFrom'", TextView.class);
        target.tvEnrollmentFocus = Utils.findRequiredViewAsType(source, R.id.tv_enrollment_focus, "field 'tvEnrollmentFocus'", TextView.class);
        target.tvEnrollmentArrow1 = Utils.findRequiredViewAsType(source, R.id.tv_enrollment_arrow1, "field 'tvEnrollmentArrow1'", TextView.class);
        target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
        target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll3'", LinearLayout.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        // Fetched untyped and then cast, so the untyped reference can be stored for unbind while
        // the activity gets a TextView.
        commitView = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
        target.tvCommit = Utils.castView(commitView, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        // The debouncing listener drops a rapid second tap, so a double tap opens the add screen
        // only once.
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnrollmentDetailActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        // The view fields are cleared so the activity holds no views once binding ends.
        target.titleBar = null;
        target.ll1 = null;
        target.tvChildName = null;
        target.tvChildGender = null;
        target.tvChildBirth = null;
        target.tvParentName = null;
        target.tvParentContact = null;
        target.tvEnrollmentTime = null;
        target.tvEnrollmentFrom = null;
        target.tvEnrollmentFocus = null;
        target.tvEnrollmentArrow1 = null;
        target.ll2 = null;
        target.ll3 = null;
        target.rvData = null;
        target.tvCommit = null;
        target.rl1 = null;

        // Removing the listener releases the anonymous class, which captures the activity.
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
