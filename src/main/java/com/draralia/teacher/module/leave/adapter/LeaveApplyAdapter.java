/*
 * Shows student leave applications, one row per LeaveApply.DataBean, with avatar, leave type,
 * dates, student name and agree/refuse buttons. The adapter keeps the caller's list object rather
 * than a copy, so edits to that list appear after a notify call. The row listener is handed to
 * each holder when the holder is created, while the agree and refuse listeners are read each time
 * a row is bound. On a button tap, the row's current adapter position is written as a tag on the
 * button before the shared agree or refuse listener runs.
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
import com.draralia.teacher.model.LeaveApply;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.draralia.teacher.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LeaveApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener itemClickListener;
    private View.OnClickListener agreeClickListener;
    private View.OnClickListener refuseClickListener;
    /**
     * The constructor replaces this empty list; a null argument makes getItemCount throw
     * NullPointerException.
     */
    private List<LeaveApply.DataBean> leaves = new ArrayList<>();

    public LeaveApplyAdapter(List<LeaveApply.DataBean> leaves) {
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
        // itemClickListener is copied into each holder here, so setItemClickListener must be
        // called before holders are created for it to reach every row.
        return new LeaveAnnouncementHolder(inflater.inflate(R.layout.item_leave_student, parent, false), itemClickListener);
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

        @BindView(R.id.btn_confirm)
        CustomerButton btn_confirm;

        @BindView(R.id.btn_refuse)
        CustomerButton btn_refuse;

        private ItemClickListener itemClickListener;

        public LeaveAnnouncementHolder(@NonNull View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * Each text field is set only when its value is non-empty. An empty value clears the
         * view's text.
         */
        public void bind(LeaveApply.DataBean leaveBean) {
            // Clearing through Glide stops a recycled row from still showing an earlier row's
            // avatar.
            if (!TextUtils.isEmpty(leaveBean.getStudent_avatar())) {
                ImageLoader.loadCenterInside(itemView.getContext(), leaveBean.getStudent_avatar(), iv_avatar);
            } else {
                Glide.with(itemView.getContext()).clear(iv_avatar);
            }
            // Leave type 0 shows sick leave; any other value shows compassionate leave.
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
            if (!TextUtils.isEmpty(leaveBean.getStudent_name())) {
                // The student name fills the placeholder of the text_people_leave format string.
                tv_name.setText(String.format(itemView.getContext().getResources().getString(R.string.text_people_leave), leaveBean.getStudent_name()));
            } else {
                tv_name.setText("");
            }
            // These store the bind-time layout position as a tag and attach the shared listeners.
            // A View keeps only one click listener, so the bindCurrentPosition calls below then
            // replace it with a wrapper around the same listener.
            bindAgreeButton(btn_confirm, getLayoutPosition());
            bindRefuseButton(btn_refuse, getLayoutPosition());
            // The tags are refreshed to the current adapter position on every tap.
            bindCurrentPosition(btn_confirm, R.id.tag_leave_agree_position, agreeClickListener);
            bindCurrentPosition(btn_refuse, R.id.tag_leave_refuse_position, refuseClickListener);
        }

        /**
         * With a null delegate, the button keeps its current listener and tag. Otherwise the
         * wrapper reads getAdapterPosition at tap time and drops the tap while the holder has no
         * position. Example: a row bound at position 3 is tapped after the row above it was
         * removed; the tag becomes 2, not the bind-time 3.
         */
        private void bindCurrentPosition(CustomerButton button, final int tagKey, final View.OnClickListener delegate) {
            if (delegate == null) {
                return;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Storing the position under tagKey lets the one listener shared by all
                        // rows learn which row was tapped.
                        v.setTag(tagKey, position);
                        delegate.onClick(v);
                    }
                }
            });
        }

        /**
         * The row callback gets getLayoutPosition, the position as last drawn, whereas the buttons
         * report the adapter position.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Does nothing when no agree listener is set, and the button's tag is then left as it was.
     */
    private void bindAgreeButton(CustomerButton btnAgree, int position) {
        if (agreeClickListener != null) {
            btnAgree.setTag(R.id.tag_leave_agree_position, position);
            btnAgree.setOnClickListener(agreeClickListener);
        }
    }

    private void bindRefuseButton(CustomerButton btnReject, int position) {
        if (refuseClickListener != null) {
            btnReject.setTag(R.id.tag_leave_refuse_position, position);
            btnReject.setOnClickListener(refuseClickListener);
        }
    }


    /**
     * The listener is captured at each bind, so rows already on screen keep the previous one until
     * they are rebound, for example by notifyDataSetChanged. setRefuseClickListener behaves the
     * same way.
     */
    public void setAgreeClickListener(View.OnClickListener agreeClickListener) {
        this.agreeClickListener = agreeClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRefuseClickListener(View.OnClickListener refuseClickListener) {
        this.refuseClickListener = refuseClickListener;
    }
}
