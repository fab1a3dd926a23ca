/*
 * Lists teachers' leave requests. Each row shows an avatar, the leave type, the date range, the
 * application date and a formatted name, plus confirm and refuse buttons that appear only when the
 * item grants permission. The adapter keeps three listeners: a row tap listener passed into each
 * holder when it is created, and confirm and refuse listeners that bind reads on every bind. A
 * button click reaches its listener with the row's adapter position stored as a view tag, under a
 * separate tag id for each button, so a shared listener can look up which item was acted on.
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
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class TeacherLeaveApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TeacherLeaveApply.DataBean> items = new ArrayList<>();
    /**
     * Captured by each holder at creation, so it must be set before rows are created.
     */
    private ItemClickListener listener;
    /**
     * Read on every bind, so setting it later reaches rows as they are next bound; while it is
     * null, the buttons keep whatever click listener they already had.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener refuseListener;

    public TeacherLeaveApplyAdapter(List<TeacherLeaveApply.DataBean> items) {
        this.items = items;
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
        private ItemClickListener listener;

        public LeaveAnnouncementHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }

        /**
         * Rebinds every view for the item and clears text and the avatar when values are empty,
         * because a recycled holder may still show a previous item.
         */
        public void bind(TeacherLeaveApply.DataBean teacherLeaveApply) {
            if (!TextUtils.isEmpty(teacherLeaveApply.getTeacher_avatar())) {
                ImageLoader.loadCenterInside(itemView.getContext(), teacherLeaveApply.getTeacher_avatar(), iv_avatar);
            } else {
                // Clearing cancels any pending load for this view, so an earlier teacher's avatar
                // cannot appear on this row.
                Glide.with(itemView.getContext()).clear(iv_avatar);
            }

            // Only type 0 is shown as sick leave; every other value, including unknown ones, is
            // shown as compassionate leave.
            if (teacherLeaveApply.getLeave_type() == 0) {
                tv_leave_type.setText(itemView.getResources().getString(R.string.sick_leave));
            } else {
                tv_leave_type.setText(itemView.getResources().getString(R.string.compassionate_leave));
            }
            // Empty dates and names clear the text of their views.
            if (!TextUtils.isEmpty(teacherLeaveApply.getFrom_date())) {
                tv_from_date.setText(teacherLeaveApply.getFrom_date());
            } else {
                tv_from_date.setText("");
            }

            if (!TextUtils.isEmpty(teacherLeaveApply.getTo_date())) {
                tv_to_date.setText(teacherLeaveApply.getTo_date());
            } else {
                tv_to_date.setText("");
            }

            if (!TextUtils.isEmpty(teacherLeaveApply.getDate_of_application())) {
                tv_date.setText(teacherLeaveApply.getDate_of_application());
            } else {
                tv_date.setText("");
            }

            if (!TextUtils.isEmpty(teacherLeaveApply.getTeacher_name())) {
                // The name fills the placeholder in the text_people_leave string resource.
                tv_name.setText(String.format(itemView.getContext().getResources().getString(R.string.text_people_leave),
                        teacherLeaveApply.getTeacher_name()));
            } else {
                tv_name.setText("");
            }

            // These set the tag to the position at bind time and attach the listener directly. The
            // wrapper installed next replaces that click listener, while the tag keeps the
            // bind-time value until a tap rewrites it.
            bindConfirmButton(btn_confirm, getLayoutPosition());
            bindRefuseButton(btn_refuse, getLayoutPosition());
            // The tags are refreshed to the current adapter position on every tap.
            bindCurrentPosition(btn_confirm, R.id.tag_leave_agree_position, confirmListener);
            bindCurrentPosition(btn_refuse, R.id.tag_leave_refuse_position, refuseListener);
            // Only has_permission 1 shows the buttons; any other value hides them with GONE, so
            // they take no layout space.
            if (teacherLeaveApply.getHas_permission() == 1) {
                btn_confirm.setVisibility(View.VISIBLE);
                btn_refuse.setVisibility(View.VISIBLE);
            } else {
                btn_confirm.setVisibility(View.GONE);
                btn_refuse.setVisibility(View.GONE);
            }
        }

        /**
         * Wraps the delegate so that on a tap the tag under tagKey holds the holder's current
         * adapter position, and taps made while the holder has no position, such as during
         * removal, are dropped. For example, a row bound at position 4 that shifts to 5 after an
         * item is inserted above it reports 5.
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
                        v.setTag(tagKey, position);
                        delegate.onClick(v);
                    }
                }
            });
        }
    }

    private void bindConfirmButton(CustomerButton customerButton, int i) {
        if (confirmListener != null) {
            customerButton.setTag(R.id.tag_leave_agree_position, i);
            customerButton.setOnClickListener(confirmListener);
        }
    }

    private void bindRefuseButton(CustomerButton customerButton, int i) {
        if (refuseListener != null) {
            customerButton.setTag(R.id.tag_leave_refuse_position, i);
            customerButton.setOnClickListener(refuseListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        LeaveAnnouncementHolder leaveAnnouncementHolder = (LeaveAnnouncementHolder) holder;
        leaveAnnouncementHolder.bind(items.get(position));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return new LeaveAnnouncementHolder(layoutInflater.inflate(R.layout.item_leave_student, viewGroup, false), listener);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setRefuseListener(View.OnClickListener refuseListener) {
        this.refuseListener = refuseListener;
    }
}
