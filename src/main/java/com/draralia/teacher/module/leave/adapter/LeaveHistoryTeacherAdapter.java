/*
 * Lists past teacher leave applications. Each TeacherLeaveApply.DataBean becomes one row of
 * item_leave_record, the same layout the student history uses, filled with the teacher's avatar
 * and name instead of a student's. The caller's list object is kept directly, so edits to it show
 * after a notify call. Row taps go to the listener each holder received at creation, along with
 * the row's layout position.
 */
package com.draralia.teacher.module.leave.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.draralia.teacher.R;
import com.draralia.teacher.model.TeacherLeaveApply;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.draralia.teacher.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LeaveHistoryTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener itemClickListener;
    /**
     * The constructor overwrites this empty list; with a null argument, getItemCount throws
     * NullPointerException.
     */
    private List<TeacherLeaveApply.DataBean> leaves = new ArrayList<>();

    public LeaveHistoryTeacherAdapter(List<TeacherLeaveApply.DataBean> leaves) {
        this.leaves = leaves;
    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder ignores viewType and builds only this holder
        // type.
        LeaveAnnouncementHolder announcementHolder = (LeaveAnnouncementHolder) holder;
        announcementHolder.bind(leaves.get(position));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The listener is copied into the holder now, so setItemClickListener must be called
        // before rows are created if every row is to report taps.
        return new LeaveAnnouncementHolder(inflater.inflate(R.layout.item_leave_record, parent, false), itemClickListener);
    }

    class LeaveAnnouncementHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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

        @BindView(R.id.tv_approve)
        CustomerTextView tv_approve;

        private ItemClickListener itemClickListener;

        public LeaveAnnouncementHolder(@NonNull View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * Rebinding a recycled holder overwrites every view: each text has a fallback, and every
         * status branch sets both text and colour.
         */
        public void bind(TeacherLeaveApply.DataBean leaveBean) {
            // An empty avatar clears any image already in iv_avatar.
            if (!TextUtils.isEmpty(leaveBean.getTeacher_avatar())) {
                ImageLoader.loadCenterInside(itemView.getContext(), leaveBean.getTeacher_avatar(), iv_avatar);
            } else {
                Glide.with(itemView.getContext()).clear(iv_avatar);
            }
            // Type 0 gives sick leave; every other value gives compassionate leave.
            if (leaveBean.getLeave_type() == 0) {
                tv_leave_type.setText(itemView.getResources().getString(R.string.sick_leave));
            } else {
                tv_leave_type.setText(itemView.getResources().getString(R.string.compassionate_leave));
            }
            if (!TextUtils.isEmpty(leaveBean.getFrom_date())) {
                tv_from_date.setText(leaveBean.getFrom_date());
            } else {
                tv_from_date.setText("");
            }
            if (!TextUtils.isEmpty(leaveBean.getTo_date())) {
                tv_to_date.setText(leaveBean.getTo_date());
            } else {
                tv_to_date.setText("");
            }
            if (!TextUtils.isEmpty(leaveBean.getDate_of_application())) {
                tv_date.setText(leaveBean.getDate_of_application());
            } else {
                tv_date.setText("");
            }
            //0:尚未批准 1:批准 2:不批准
            if (leaveBean.getLeave_status() == 1) {
                // Only statuses 1 and 2 have their own branch here, unlike the student history
                // adapter. Every other value, 3 included, shows txt_padding in leave_padding.
                tv_approve.setText(itemView.getResources().getString(R.string.leave_approve));
                tv_approve.setTextColor(itemView.getResources().getColor(R.color.leave_approve));
            } else if (leaveBean.getLeave_status() == 2) {
                tv_approve.setText(itemView.getResources().getString(R.string.leave_refuse));
                tv_approve.setTextColor(itemView.getResources().getColor(R.color.leave_refuse));
            } else {
                tv_approve.setText(itemView.getResources().getString(R.string.txt_padding));
                tv_approve.setTextColor(itemView.getResources().getColor(R.color.leave_padding));
            }
            if (!TextUtils.isEmpty(leaveBean.getTeacher_name())) {
                // The teacher's name fills the placeholder of text_people_leave, the same format
                // string the student lists use.
                tv_name.setText(String.format(itemView.getContext().getResources().getString(R.string.text_people_leave), leaveBean.getTeacher_name()));
            } else {
                tv_name.setText("");
            }
        }

        /**
         * Reports getLayoutPosition, which can trail the adapter data while updates are pending.
         * Without a listener, the tap is ignored.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Holders created before this call keep the listener they were built with.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
