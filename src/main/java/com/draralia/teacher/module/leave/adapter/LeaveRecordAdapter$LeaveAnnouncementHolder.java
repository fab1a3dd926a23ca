/*
 * Declares a row holder with an avatar, leave type, from and to dates, application date, name, and
 * confirm and refuse buttons, whose view fields are filled through ButterKnife annotations. Its
 * onClick passes the layout position to the listener field when one is set.
 */
package com.draralia.teacher.module.leave.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

class LeaveRecordAdapter$LeaveAnnouncementHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    CircleImageView iv_avatar;
    @BindView(R.id.tv_leave_type)
    CustomerTextView tv_leave_type;
    @BindView(R.id.tv_from_date)
    CustomerTextView tv_from_date;
    @BindView(R.id.tv_to_date)
    CustomerTextView tv_to_date;
    @BindView(R.id.tv_date)
    CustomerTextView tv_date;
    @BindView(R.id.tv_name)
    CustomerTextView tv_name;
    @BindView(R.id.btn_confirm)
    CustomerButton btn_confirm;
    @BindView(R.id.btn_refuse)
    CustomerButton btn_refuse;
    private ItemClickListener listener;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getLayoutPosition gives the row's place as last laid out.
            listener.onItemClick(v, getLayoutPosition());
        }
    }

    protected LeaveRecordAdapter$LeaveAnnouncementHolder() {
        super(null);
    }
}
