/*
 * Connects ReceiveDetailActivity's annotated fields to views in its layout, and routes taps on the
 * refuse and approve buttons to onViewClicked. The constructor looks up each view by id, checks
 * its type, stores it on the activity and resolves the dp3 dimension into pixels. unbind reverses
 * this by nulling every field and removing both click listeners, and it may run only once per
 * binding.
 */
package com.draralia.teacher.module.home.studentinvite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;

public class ReceiveDetailActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind clears it, which marks the binding as used up.
     */
    private ReceiveDetailActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the activity
     * fields are nulled.
     */
    private View refuseView;
    private View approveView;

    @UiThread
    public ReceiveDetailActivity_ViewBinding(ReceiveDetailActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceiveDetailActivity_ViewBinding(final ReceiveDetailActivity activity, View source) {
        target = activity;

        // Each lookup fails with an error that quotes the given description when the id is absent
        // from the layout or the view has another type.
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        activity.ivStudentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_student_avatar, "field 'ivStudentAvatar'", CircleImageView.class);
        activity.tvStudentClass = Utils.findRequiredViewAsType(source, R.id.tv_student_class, "field 'tvStudentClass'", TextView.class);
        activity.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
        activity.tvStudentGender = Utils.findRequiredViewAsType(source, R.id.tv_student_gender, "field 'tvStudentGender'", TextView.class);
        activity.tvStudentDay = Utils.findRequiredViewAsType(source, R.id.tv_student_day, "field 'tvStudentDay'", TextView.class);
        activity.tvStudentNumber = Utils.findRequiredViewAsType(source, R.id.tv_student_number, "field 'tvStudentNumber'", TextView.class);
        activity.ivParentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_parent_avatar, "field 'ivParentAvatar'", CircleImageView.class);
        activity.tvParentName = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'tvParentName'", TextView.class);
        activity.tvParentGender = Utils.findRequiredViewAsType(source, R.id.tv_parent_gender, "field 'tvParentGender'", TextView.class);
        activity.tvParentNumber = Utils.findRequiredViewAsType(source, R.id.tv_parent_number, "field 'tvParentNumber'", TextView.class);
        activity.tvParentRelation = Utils.findRequiredViewAsType(source, R.id.tv_parent_relation, "field 'tvParentRelation'", TextView.class);
        // The view is fetched untyped and then cast, because the same view both fills the tvRefuse
        // field and needs a click listener.
        View view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse' and method 'onViewClicked'");
        activity.tvRefuse = Utils.castView(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
        refuseView = view;
        // The debouncing listener ignores a repeat click that arrives before the first one is
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // Approve is wired like refuse, and both lead to the same onViewClicked, which tells them
        // apart by view id.
        view = Utils.findRequiredView(source, R.id.tv_approve, "field 'tvApprove' and method 'onViewClicked'");
        activity.tvApprove = Utils.castView(view, R.id.tv_approve, "field 'tvApprove'", TextView.class);
        approveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
        activity.tvParentIc = Utils.findRequiredViewAsType(source, R.id.tv_parent_ic, "field 'tvParentIc'", TextView.class);
        activity.ivApplyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_apply_avatar, "field 'ivApplyAvatar'", CircleImageView.class);
        activity.tvApplyName = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tvApplyName'", TextView.class);
        activity.tvApplyRelation = Utils.findRequiredViewAsType(source, R.id.tv_apply_relation, "field 'tvApplyRelation'", TextView.class);
        activity.rv_pic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
        // Converts the dimension to whole pixels, giving the int that the itemDecoration field
        // expects.
        activity.itemDecoration = source.getContext().getResources().getDimensionPixelSize(R.dimen.dp3);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Overriding classes must call this through super.
        ReceiveDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before any field, so a second unbind call hits the exception above
        // instead of nulling fields twice.
        this.target = null;

        target.titleBar = null;
        target.ivStudentAvatar = null;
        target.tvStudentClass = null;
        target.tvStudentName = null;
        target.tvStudentGender = null;
        target.tvStudentDay = null;
        target.tvStudentNumber = null;
        target.ivParentAvatar = null;
        target.tvParentName = null;
        target.tvParentGender = null;
        target.tvParentNumber = null;
        target.tvParentRelation = null;
        target.tvRefuse = null;
        target.tvApprove = null;
        target.llBtn = null;
        target.tvParentIc = null;
        target.ivApplyAvatar = null;
        target.tvApplyName = null;
        target.tvApplyRelation = null;
        target.rv_pic = null;

        // Removing the listeners stops the buttons from keeping references to the activity once it
        // is unbound.
        refuseView.setOnClickListener(null);
        refuseView = null;
        approveView.setOnClickListener(null);
        approveView = null;
    }
}
