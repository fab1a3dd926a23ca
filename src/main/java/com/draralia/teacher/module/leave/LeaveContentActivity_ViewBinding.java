/*
 * Finds each view of the leave-detail screen in a view tree, stores it in the matching activity
 * field, and sends clicks on the status, change and submit buttons and on the attachment row to
 * the activity's single onClick. The binding keeps its own references to those four clickable
 * views. This lets unbind remove their listeners after it has already set the activity's fields to
 * null. Construct the binding once the layout is set, and call unbind only once.
 */
package com.draralia.teacher.module.leave;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class LeaveContentActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as a sign of a repeated
     * call.
     */
    private LeaveContentActivity target;

    /**
     * Held apart from the activity's fields because unbind clears those first and still needs
     * these four views to detach their click listeners.
     */
    private View btnLeaveStatusView;
    private View btnLeaveChangeView;
    private View btnLeaveSubmitView;
    private View linearAttachView;

    @UiThread
    public LeaveContentActivity_ViewBinding(LeaveContentActivity target) {
        // Uses the window's decor view as the search root, so the activity must have set its
        // content layout before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaveContentActivity_ViewBinding(final LeaveContentActivity target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted field description if the id is missing from
        // source or the view is not of the named class, so the layout and these fields have to
        // stay in step.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_leave, "field 'mTitleBar'", TitleBar.class);
        target.iv_apply_owner = Utils.findRequiredViewAsType(source, R.id.iv_apply_owner, "field 'iv_apply_owner'", ImageView.class);
        target.tv_apply_name = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tv_apply_name'", CustomerTextView.class);
        target.tv_apply_date = Utils.findRequiredViewAsType(source, R.id.tv_apply_date, "field 'tv_apply_date'", CustomerTextView.class);
        target.tv_start_time_value = Utils.findRequiredViewAsType(source, R.id.tv_start_time_value, "field 'tv_start_time_value'", CustomerTextView.class);
        target.tv_end_time_value = Utils.findRequiredViewAsType(source, R.id.tv_end_time_value, "field 'tv_end_time_value'", CustomerTextView.class);
        target.tv_before_days = Utils.findRequiredViewAsType(source, R.id.tv_before_days, "field 'tv_before_days'", CustomerTextView.class);
        target.tv_apply_for_value = Utils.findRequiredViewAsType(source, R.id.tv_apply_for_value, "field 'tv_apply_for_value'", CustomerTextView.class);
        target.tv_date_type_value = Utils.findRequiredViewAsType(source, R.id.tv_date_type_value, "field 'tv_date_type_value'", CustomerTextView.class);
        target.tv_apply_for_info_value = Utils.findRequiredViewAsType(source, R.id.tv_apply_for_info_value, "field 'tv_apply_for_info_value'", CustomerTextView.class);
        target.iv_leave_attach = Utils.findRequiredViewAsType(source, R.id.iv_leave_attach, "field 'iv_leave_attach'", ImageView.class);
        target.tv_leave_type = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tv_leave_type'", CustomerTextView.class);
        target.tv_leave_type_value = Utils.findRequiredViewAsType(source, R.id.tv_leave_type_value, "field 'tv_leave_type_value'", CustomerTextView.class);
        // Clickable views are first fetched as plain Views so one reference can both receive the
        // listener and be kept for unbind, and then cast for the activity field.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_leave_status, "field 'btn_leave_status' and method 'onClick'");
        target.btn_leave_status = Utils.castView(view, R.id.btn_leave_status, "field 'btn_leave_status'", CustomerButton.class);
        btnLeaveStatusView = view;
        // The debouncing listener ignores a click that arrives before it has re-enabled itself
        // after the previous one, which guards against double taps; all four clickable views
        // forward to the same target.onClick, which has to tell them apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linear_bottom_submit = Utils.findRequiredViewAsType(source, R.id.linear_bottom_submit, "field 'linear_bottom_submit'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_leave_change, "field 'btn_leave_change' and method 'onClick'");
        target.btn_leave_change = Utils.castView(view, R.id.btn_leave_change, "field 'btn_leave_change'", CustomerButton.class);
        btnLeaveChangeView = view;
        // Same forwarding as the status button, so the shared onClick receives this button as v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_leave_submit, "field 'btn_leave_submit' and method 'onClick'");
        target.btn_leave_submit = Utils.castView(view, R.id.btn_leave_submit, "field 'btn_leave_submit'", CustomerButton.class);
        btnLeaveSubmitView = view;
        // Submit clicks also pass through the shared onClick, so adding a new clickable view means
        // adding a new id case there too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.relative_btn_status = Utils.findRequiredViewAsType(source, R.id.relative_btn_status, "field 'relative_btn_status'", RelativeLayout.class);
        target.tv_attach_name = Utils.findRequiredViewAsType(source, R.id.tv_attach_name, "field 'tv_attach_name'", CustomerTextView.class);
        // The attachment row is a LinearLayout, not a button, but it is wired for clicks in the
        // same way.
        view = Utils.findRequiredView(source, R.id.linear_attach, "field 'linear_attach' and method 'onClick'");
        target.linear_attach = Utils.castView(view, R.id.linear_attach, "field 'linear_attach'", LinearLayout.class);
        linearAttachView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linear_pic = Utils.findRequiredViewAsType(source, R.id.linear_pic, "field 'linear_pic'", LinearLayout.class);
        target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
        target.tv_approve_teacher = Utils.findRequiredViewAsType(source, R.id.tv_approve_teacher, "field 'tv_approve_teacher'", CustomerTextView.class);
        target.tv_approve_result = Utils.findRequiredViewAsType(source, R.id.tv_approve_result, "field 'tv_approve_result'", CustomerTextView.class);
        target.tv_approve_reason = Utils.findRequiredViewAsType(source, R.id.tv_approve_reason, "field 'tv_approve_reason'", CustomerTextView.class);
        target.linear_teacher = Utils.findRequiredViewAsType(source, R.id.linear_teacher, "field 'linear_teacher'", LinearLayout.class);
        target.linear_reason = Utils.findRequiredViewAsType(source, R.id.linear_reason, "field 'linear_reason'", LinearLayout.class);
        target.tv_approve_date = Utils.findRequiredViewAsType(source, R.id.tv_approve_date, "field 'tv_approve_date'", CustomerTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before touching any field means a repeated unbind throws
        // IllegalStateException at the check above instead of running the cleanup a second time.
        this.target = null;

        // Once these fields are null the activity no longer holds the unbound views, and any
        // activity code that reads them afterwards sees null.
        target.mTitleBar = null;
        target.iv_apply_owner = null;
        target.tv_apply_name = null;
        target.tv_apply_date = null;
        target.tv_start_time_value = null;
        target.tv_end_time_value = null;
        target.tv_before_days = null;
        target.tv_apply_for_value = null;
        target.tv_date_type_value = null;
        target.tv_apply_for_info_value = null;
        target.iv_leave_attach = null;
        target.tv_leave_type = null;
        target.tv_leave_type_value = null;
        target.btn_leave_status = null;
        target.linear_bottom_submit = null;
        target.btn_leave_change = null;
        target.btn_leave_submit = null;
        target.relative_btn_status = null;
        target.tv_attach_name = null;
        target.linear_attach = null;
        target.linear_pic = null;
        target.iv_status = null;
        target.tv_approve_teacher = null;
        target.tv_approve_result = null;
        target.tv_approve_reason = null;
        target.linear_teacher = null;
        target.linear_reason = null;
        target.tv_approve_date = null;

        // Removing each listener drops the reference that view held to target through its
        // anonymous listener; these four fields cannot be null here, because the constructor
        // either assigned all of them or threw.
        btnLeaveStatusView.setOnClickListener(null);
        btnLeaveStatusView = null;
        btnLeaveChangeView.setOnClickListener(null);
        btnLeaveChangeView = null;
        btnLeaveSubmitView.setOnClickListener(null);
        btnLeaveSubmitView = null;
        linearAttachView.setOnClickListener(null);
        linearAttachView = null;
    }
}
