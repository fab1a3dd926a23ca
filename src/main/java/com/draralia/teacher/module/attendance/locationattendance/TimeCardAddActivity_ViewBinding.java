/*
 * Binds the add screen's views by id and sends clicks on the commit button and the end-time text
 * to onViewClicked. unbind reverses all of this. It throws if called a second time, because the
 * target is cleared on the first call.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.EditTextWithScrollView;
import com.draralia.teacher.view.TitleBar;

public class TimeCardAddActivity_ViewBinding implements Unbinder {
    private TimeCardAddActivity target;
    /**
     * Both clickable views are kept here so unbind can remove their listeners after the target's
     * fields are nulled.
     */
    private View commitButtonView;
    private View endTimeView;

    @UiThread
    public TimeCardAddActivity_ViewBinding(TimeCardAddActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimeCardAddActivity_ViewBinding(final TimeCardAddActivity target, View source) {
        this.target = target;

        // The required lookups fail if any id is missing from the layout, instead of leaving the
        // field null.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        View btnCommitView = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(btnCommitView, R.id.btn_commit, "field 'btnCommit'", CustomerButton.class);
        this.commitButtonView = btnCommitView;
        // DebouncingOnClickListener drops repeat taps that come in quick succession, so one fast
        // double tap causes one submit.
        btnCommitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rvApprove = Utils.findRequiredViewAsType(source, R.id.rv_approve, "field 'rvApprove'", RecyclerView.class);
        target.approveRl = Utils.findRequiredViewAsType(source, R.id.approve_rl, "field 'approveRl'", RelativeLayout.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        View tvEndTimeView = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
        target.tvEndTime = Utils.castView(tvEndTimeView, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        this.endTimeView = tvEndTimeView;
        tvEndTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
        target.etInputReason = Utils.findRequiredViewAsType(source, R.id.et_input_reason, "field 'etInputReason'", EditTextWithScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeCardAddActivity target = this.target;
        // A null target means the bindings were already cleared, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.titleBar = null;
        target.btnCommit = null;
        target.rvApprove = null;
        target.approveRl = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tv_hint = null;
        target.etInputReason = null;
        // Listeners are removed before the references are dropped, so the views no longer point
        // back to the activity.
        commitButtonView.setOnClickListener(null);
        this.commitButtonView = null;
        endTimeView.setOnClickListener(null);
        this.endTimeView = null;
    }
}
