/*
 * Looks up the three views of a leave list row and stores them in the holder's fields, then clears
 * them again on unbind. The constructor must run on the UI thread before the holder's fields are
 * read, and unbind may run only once for each binding.
 */
package com.draralia.teacher.module.leave.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class LeaveListAdapter$LeaveViewHolder_ViewBinding implements Unbinder {
    private LeaveListAdapter.LeaveViewHolder target;

    @UiThread
    public LeaveListAdapter$LeaveViewHolder_ViewBinding(LeaveListAdapter.LeaveViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the row lacks that id or the view is
        // of another type.
        target.iv_apply_status = Utils.findRequiredViewAsType(source, R.id.iv_apply_status, "field 'iv_apply_status'", ImageView.class);
        target.tv_apply_date = Utils.findRequiredViewAsType(source, R.id.tv_apply_date, "field 'tv_apply_date'", CustomerTextView.class);
        target.tv_apply_status = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'tv_apply_status'", CustomerTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveListAdapter.LeaveViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_apply_status = null;
        target.tv_apply_date = null;
        target.tv_apply_status = null;
    }
}
