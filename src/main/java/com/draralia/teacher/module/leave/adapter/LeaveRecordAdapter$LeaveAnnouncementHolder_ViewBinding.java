/*
 * Binds the eight views of a leave request row (an avatar, five text views and the confirm and
 * refuse buttons) into the fields of the LeaveRecordAdapter$LeaveAnnouncementHolder row holder,
 * and releases them in unbind. The constructor keeps the target so that unbind can find it. unbind
 * clears that reference first and then each field, so a second call finds no target and throws.
 */
package com.draralia.teacher.module.leave.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class LeaveRecordAdapter$LeaveAnnouncementHolder_ViewBinding implements Unbinder {
    private LeaveRecordAdapter$LeaveAnnouncementHolder target;

    @UiThread
    public LeaveRecordAdapter$LeaveAnnouncementHolder_ViewBinding(LeaveRecordAdapter$LeaveAnnouncementHolder target,
            View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the row lacks that id or holds a view of
        // another class, so the layout must contain every one of these ids with the matching view
        // type.
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
        target.tv_leave_type = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tv_leave_type'", CustomerTextView.class);
        target.tv_from_date = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'tv_from_date'", CustomerTextView.class);
        target.tv_to_date = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'tv_to_date'", CustomerTextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", CustomerTextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomerTextView.class);
        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", CustomerButton.class);
        target.btn_refuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btn_refuse'", CustomerButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveRecordAdapter$LeaveAnnouncementHolder target = this.target;
        // Guards against a double unbind: the first call nulls target, and the second call reaches
        // this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_avatar = null;
        target.tv_leave_type = null;
        target.tv_from_date = null;
        target.tv_to_date = null;
        target.tv_date = null;
        target.tv_name = null;
        target.btn_confirm = null;
        target.btn_refuse = null;
    }
}
