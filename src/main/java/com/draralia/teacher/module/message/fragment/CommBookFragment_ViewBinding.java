/*
 * Links CommBookFragment's bound fields to views in an inflated layout and releases them later.
 * The constructor looks up each required id in source, casts the view to the field's type and
 * assigns it. unbind drops the target and sets those same fields to null, so the fragment no
 * longer holds the views. Each binding can be unbound only once.
 */
package com.draralia.teacher.module.message.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommBookFragment_ViewBinding implements Unbinder {

    private CommBookFragment target;

    @UiThread
    public CommBookFragment_ViewBinding(CommBookFragment target, View source) {
        this.target = target;
        target.rvComBook = Utils.findRequiredViewAsType(source, R.id.rv_commbooks, "field 'rvComBook'", RecyclerView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrameLayout'", PtrFrameLayout.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.ic_clear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ic_clear'", ImageView.class);

        target.tv_unread_count = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tv_unread_count'", CustomerTextView.class);
        target.rl_item_commbook_grouper = Utils.findRequiredViewAsType(source, R.id.rl_item_commbook_grouper, "field 'rl_item_commbook_grouper'", LinearLayout.class);
        target.tv_sender_name =Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tv_sender_name'", CustomerTextView.class);
        target.tv_latest_message =Utils.findRequiredViewAsType(source, R.id.tv_latest_message, "field 'tv_latest_message'", CustomerTextView.class);
        target.expend_status= Utils.findRequiredViewAsType(source, R.id.expend_status, "field 'expend_status'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        CommBookFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvComBook = null;
        target.ptrFrameLayout = null;
        target.search_et = null;
        target.ic_clear = null;

        target.tv_unread_count = null;
        target.rl_item_commbook_grouper = null;
        target.tv_sender_name = null;
        target.tv_latest_message = null;
        target.expend_status = null;
    }
}
