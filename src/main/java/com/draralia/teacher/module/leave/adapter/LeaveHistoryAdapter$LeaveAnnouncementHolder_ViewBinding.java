/*
 * Finds the seven views of one leave-record row, including the approval-status text, and assigns
 * them to the holder's fields; unbind nulls them again. ButterKnife.bind in the holder's
 * constructor loads this class by the holder's binary name with "_ViewBinding" appended.
 */
package com.draralia.teacher.module.leave.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class LeaveHistoryAdapter$LeaveAnnouncementHolder_ViewBinding implements Unbinder {
  private LeaveHistoryAdapter.LeaveAnnouncementHolder target;

  @UiThread
  public LeaveHistoryAdapter$LeaveAnnouncementHolder_ViewBinding(LeaveHistoryAdapter.LeaveAnnouncementHolder target,
      View source) {
    this.target = target;

    // The lookup throws while the holder is being constructed if an id is missing from the row
    // layout or a view has another type. The quoted text only labels the field in that message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_leave_type = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tv_leave_type'", CustomerTextView.class);
    target.tv_from_date = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'tv_from_date'", CustomerTextView.class);
    target.tv_to_date = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'tv_to_date'", CustomerTextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", CustomerTextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomerTextView.class);
    target.tv_approve = Utils.findRequiredViewAsType(source, R.id.tv_approve, "field 'tv_approve'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveHistoryAdapter.LeaveAnnouncementHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_leave_type = null;
    target.tv_from_date = null;
    target.tv_to_date = null;
    target.tv_date = null;
    target.tv_name = null;
    target.tv_approve = null;
  }
}
