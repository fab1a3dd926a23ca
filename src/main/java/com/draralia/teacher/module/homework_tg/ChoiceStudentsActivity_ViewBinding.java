/*
 * Connects ChoiceStudentsActivity to its layout for ButterKnife.bind. Starting from a root view,
 * it finds each annotated id, checks its type and stores it in the matching activity field. For
 * the six ids handled by onViewClicked it also installs a DebouncingOnClickListener and keeps the
 * view. unbind reverses this: it nulls every field, detaches the six listeners and then refuses a
 * second call.
 */
package com.draralia.teacher.module.homework_tg;

import android.view.View;
import android.widget.ImageButton;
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
import com.draralia.teacher.view.textview.CustomerTextView;

public class ChoiceStudentsActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound/unbound marker: unbind sets it to null and throws if it already is.
     */
    private ChoiceStudentsActivity target;

    /**
     * Only the six views with click listeners are kept, so unbind can remove those listeners
     * later.
     */
    private View tvChildAddView;
    private View tvConfirmView;
    private View tvCancleTvView;
    private View tvFinishView;
    private View tvCancleView;
    private View tvParentInviteView;

    @UiThread
    public ChoiceStudentsActivity_ViewBinding(ChoiceStudentsActivity target) {
        // Uses the activity window's decor view as the search root, so every id in the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoiceStudentsActivity_ViewBinding(final ChoiceStudentsActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field when the id is absent from the layout or the
        // view has a different type, so a layout change shows up at bind time rather than as a
        // later null.
        target.bBack = Utils.findRequiredViewAsType(source, R.id.b_back, "field 'bBack'", ImageButton.class);
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        // Finding and casting are separate steps because the same view is needed both as the field
        // value and as the click source. The description names both the field and the method for
        // the error message.
        view = Utils.findRequiredView(source, R.id.tv_child_add, "field 'tvChildAdd' and method 'onViewClicked'");
        target.tvChildAdd = Utils.castView(view, R.id.tv_child_add, "field 'tvChildAdd'", TextView.class);
        tvChildAddView = view;
        // The debouncing listener drops a second click that arrives before it re-enables itself on
        // the next main-thread message, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The grids, edit bars and section layouts only get field assignment; their clicks are
        // handled elsewhere or not at all.
        target.rvChild = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'rvChild'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_parent_invite, "field 'tvParentInvite' and method 'onViewClicked'");
        target.tvParentInvite = Utils.castView(view, R.id.tv_parent_invite, "field 'tvParentInvite'", TextView.class);
        tvParentInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvParent = Utils.findRequiredViewAsType(source, R.id.rv_parent, "field 'rvParent'", RecyclerView.class);
        target.rvFinish = Utils.findRequiredViewAsType(source, R.id.rv_finish, "field 'rvFinish'", RecyclerView.class);
        target.clickEditLl01 = Utils.findRequiredViewAsType(source, R.id.click_edit_ll_01, "field 'clickEditLl01'", LinearLayout.class);
        target.clickEditLl = Utils.findRequiredViewAsType(source, R.id.click_edit_ll, "field 'clickEditLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
        target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        tvCancleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancle_tv, "field 'tvCancleTv' and method 'onViewClicked'");
        target.tvCancleTv = Utils.castView(view, R.id.tv_cancle_tv, "field 'tvCancleTv'", TextView.class);
        tvCancleTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        tvFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The section headers, containers and counter texts are bound last; their order here has
        // no effect because each lookup is independent.
        target.hasSendRl = Utils.findRequiredViewAsType(source, R.id.has_send_rl, "field 'hasSendRl'", RelativeLayout.class);
        target.hasSendRecycle = Utils.findRequiredViewAsType(source, R.id.has_send_recycle, "field 'hasSendRecycle'", RelativeLayout.class);
        target.hasFinishRl = Utils.findRequiredViewAsType(source, R.id.has_finish_rl, "field 'hasFinishRl'", RelativeLayout.class);
        target.hasFinishRecycle = Utils.findRequiredViewAsType(source, R.id.has_finish_recycle, "field 'hasFinishRecycle'", RelativeLayout.class);
        target.tvChild = Utils.findRequiredViewAsType(source, R.id.tv_child, "field 'tvChild'", TextView.class);
        target.sendTv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'sendTv'", TextView.class);
        target.finishTv = Utils.findRequiredViewAsType(source, R.id.finish_tv, "field 'finishTv'", TextView.class);
        target.notSendRl = Utils.findRequiredViewAsType(source, R.id.not_send_rl, "field 'notSendRl'", RelativeLayout.class);
        target.notSendRecycle = Utils.findRequiredViewAsType(source, R.id.not_send_recycle, "field 'notSendRecycle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceStudentsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding is marked unbound even if a later step throws.
        this.target = null;

        // Nulling the fields means the activity no longer holds its views after unbind; code that
        // touches them afterwards gets a null.
        target.bBack = null;
        target.tService = null;
        target.tvChildAdd = null;
        target.rvChild = null;
        target.tvParentInvite = null;
        target.rvParent = null;
        target.rvFinish = null;
        target.clickEditLl01 = null;
        target.clickEditLl = null;
        target.tvCancle = null;
        target.tvConfirm = null;
        target.tvCancleTv = null;
        target.tvFinish = null;
        target.hasSendRl = null;
        target.hasSendRecycle = null;
        target.hasFinishRl = null;
        target.hasFinishRecycle = null;
        target.tvChild = null;
        target.sendTv = null;
        target.finishTv = null;
        target.notSendRl = null;
        target.notSendRecycle = null;

        // Each listener captures the activity, so removing them stops the views from reaching the
        // activity through onViewClicked.
        tvChildAddView.setOnClickListener(null);
        tvChildAddView = null;
        tvParentInviteView.setOnClickListener(null);
        tvParentInviteView = null;
        tvCancleView.setOnClickListener(null);
        tvCancleView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvCancleTvView.setOnClickListener(null);
        tvCancleTvView = null;
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
    }
}
