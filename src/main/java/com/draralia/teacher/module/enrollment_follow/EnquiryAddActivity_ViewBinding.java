/*
 * Connects the enquiry-add screen's layout to the fields of EnquiryAddActivity and sends taps on
 * its clickable rows to the activity's single onViewClicked handler. The constructor looks up
 * every view by id and assigns it to the activity. For each clickable view it also keeps its own
 * reference, so that unbind can later detach the listener. unbind reverses the work in one pass:
 * it nulls every view field on the activity, then clears each stored listener. It may run only
 * once per binding.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.EditTextWithScrollView;
import com.draralia.teacher.view.TitleBar;

public class EnquiryAddActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, which marks the binding as already cleared.
     */
    private EnquiryAddActivity target;

    /**
     * Each View field below holds a clickable view only so that unbind can remove its listener;
     * none of them is read anywhere else.
     */
    private View followTimeView;
    private View followStatusView;
    private View followArrowView;
    private View followSchoolDateView;
    private View followChannelView;
    private View commitView;
    private View intentArrowView;

    @UiThread
    public EnquiryAddActivity_ViewBinding(EnquiryAddActivity target) {
        // Uses the window's decor view as the search root, so the ids are looked up across the
        // whole window content and the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnquiryAddActivity_ViewBinding(final EnquiryAddActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        // The view is fetched untyped and then cast in a separate step, because the untyped
        // reference is what gets stored for unbind. The description string names the field and
        // method in the error ButterKnife raises when the id is missing.
        followTimeView = Utils.findRequiredView(source, R.id.ll_follow_time, "field 'llFollowTime' and method 'onViewClicked'");
        target.llFollowTime = Utils.castView(followTimeView, R.id.ll_follow_time, "field 'llFollowTime'", LinearLayout.class);
        // Clicks go through ButterKnife's debouncing listener, so a rapid second tap is dropped
        // before it reaches onViewClicked. The handler is expected to tell the rows apart by view
        // id.
        followTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the requested class, so a layout edit that changes a widget type breaks binding here.
        target.tvFollowPerson = Utils.findRequiredViewAsType(source, R.id.tv_follow_person, "field 'tvFollowPerson'", EditText.class);
        target.llFollowPerson = Utils.findRequiredViewAsType(source, R.id.ll_follow_person, "field 'llFollowPerson'", LinearLayout.class);
        target.tvFollowStatus = Utils.findRequiredViewAsType(source, R.id.tv_follow_status, "field 'tvFollowStatus'", TextView.class);
        followStatusView = Utils.findRequiredView(source, R.id.ll_follow_status, "field 'llFollowStatus' and method 'onViewClicked'");
        target.llFollowStatus = Utils.castView(followStatusView, R.id.ll_follow_status, "field 'llFollowStatus'", LinearLayout.class);
        followStatusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvFollowArrow = Utils.findRequiredViewAsType(source, R.id.tv_follow_arrow, "field 'tvFollowArrow'", TextView.class);
        followArrowView = Utils.findRequiredView(source, R.id.ll_follow_arrow, "field 'llFollowArrow' and method 'onViewClicked'");
        target.llFollowArrow = Utils.castView(followArrowView, R.id.ll_follow_arrow, "field 'llFollowArrow'", LinearLayout.class);
        followArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.etFollowContact = Utils.findRequiredViewAsType(source, R.id.et_follow_contact, "field 'etFollowContact'", EditText.class);
        target.llFollowContact = Utils.findRequiredViewAsType(source, R.id.ll_follow_contact, "field 'llFollowContact'", LinearLayout.class);
        target.tvFollowRelation = Utils.findRequiredViewAsType(source, R.id.tv_follow_relation, "field 'tvFollowRelation'", EditText.class);
        target.llFollowRelation = Utils.findRequiredViewAsType(source, R.id.ll_follow_relation, "field 'llFollowRelation'", LinearLayout.class);
        target.tvFollowSchoolDate = Utils.findRequiredViewAsType(source, R.id.tv_follow_school_date, "field 'tvFollowSchoolDate'", TextView.class);
        followSchoolDateView = Utils.findRequiredView(source, R.id.ll_follow_school_date, "field 'llFollowSchoolDate' and method 'onViewClicked'");
        target.llFollowSchoolDate = Utils.castView(followSchoolDateView, R.id.ll_follow_school_date, "field 'llFollowSchoolDate'", LinearLayout.class);
        followSchoolDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvFollowChannel = Utils.findRequiredViewAsType(source, R.id.tv_follow_channel, "field 'tvFollowChannel'", TextView.class);
        followChannelView = Utils.findRequiredView(source, R.id.ll_follow_channel, "field 'llFollowChannel' and method 'onViewClicked'");
        target.llFollowChannel = Utils.castView(followChannelView, R.id.ll_follow_channel, "field 'llFollowChannel'", LinearLayout.class);
        followChannelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        //-----绑定控件------

        target.svData = Utils.findRequiredViewAsType(source, R.id.sv_data, "field 'svData'", ScrollView.class);
        // The commit button follows the same pattern: a typed field on the activity plus a stored
        // view for listener cleanup.
        commitView = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
        target.tvCommit = Utils.castView(commitView, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rlFollowCommit = Utils.findRequiredViewAsType(source, R.id.rl_follow_commit, "field 'rlFollowCommit'", RelativeLayout.class);
        target.rvFocus = Utils.findRequiredViewAsType(source, R.id.rv_focus, "field 'rvFocus'", RecyclerView.class);
        // The remarks field is bound as the app's own EditTextWithScrollView, so the layout must
        // declare that class and not a plain EditText.
        target.etOtherRemarks = Utils.findRequiredViewAsType(source, R.id.et_other_remarks, "field 'etOtherRemarks'", EditTextWithScrollView.class);
        target.idEditorRemarkCount = Utils.findRequiredViewAsType(source, R.id.id_editor_remark_count, "field 'idEditorRemarkCount'", TextView.class);
        target.rlOtherRemarks = Utils.findRequiredViewAsType(source, R.id.rl_other_remarks, "field 'rlOtherRemarks'", RelativeLayout.class);
        target.tv_intent_arrow = Utils.findRequiredViewAsType(source, R.id.tv_intent_arrow, "field 'tv_intent_arrow'", TextView.class);
        target.tv_parent_name = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'tv_parent_name'", EditText.class);

        // This row is bound only for its click and gets no field on the activity, so the stored
        // view here is its only reference.
        intentArrowView = Utils.findRequiredView(source, R.id.ll_intent_arrow, "method 'onViewClicked'");
        intentArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before any other cleanup, so a
        // second call hits the guard and throws.
        EnquiryAddActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        // The activity's view fields are cleared so it holds no views after unbinding; any code
        // that touches them afterwards sees null.
        target.titleBar = null;
        target.tvStartTime = null;
        target.llFollowTime = null;
        target.tvFollowPerson = null;
        target.llFollowPerson = null;
        target.tvFollowStatus = null;
        target.llFollowStatus = null;
        target.tvFollowArrow = null;
        target.llFollowArrow = null;
        target.etFollowContact = null;
        target.llFollowContact = null;
        target.tvFollowRelation = null;
        target.llFollowRelation = null;
        target.tvFollowSchoolDate = null;
        target.llFollowSchoolDate = null;
        target.tvFollowChannel = null;
        target.llFollowChannel = null;
        target.svData = null;
        target.tvCommit = null;
        target.rlFollowCommit = null;
        target.rvFocus = null;
        target.etOtherRemarks = null;
        target.idEditorRemarkCount = null;
        target.rlOtherRemarks = null;
        target.tv_intent_arrow = null;
        target.tv_parent_name = null;

        // Each stored view must be non-null here, which holds because the constructor assigns all
        // seven or throws. Removing the listener releases the anonymous class, which captures the
        // activity.
        followTimeView.setOnClickListener(null);
        followTimeView = null;

        followStatusView.setOnClickListener(null);
        followStatusView = null;

        followArrowView.setOnClickListener(null);
        followArrowView = null;

        followSchoolDateView.setOnClickListener(null);
        followSchoolDateView = null;

        followChannelView.setOnClickListener(null);
        followChannelView = null;

        commitView.setOnClickListener(null);
        commitView = null;

        intentArrowView.setOnClickListener(null);
        intentArrowView = null;
    }
}
