/*
 * Lists family tasks in a RecyclerView, one card per FamilyListResultsBean, showing the creator's
 * avatar and name, the title, description and creation time, and a count and tag that depend on
 * the kind. Items live in an internal list that addItems appends to and replaceItems refills, and
 * binding reads them by position. Kind 0 is shown as one type with submission counts; every other
 * kind is shown as the second type with uninterrupted-streak counts. Taps on a card are passed to
 * the OnTaskClickListener given at construction.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.family_task.FamilyListResultsBean;
import com.draralia.teacher.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FamilyTaskListAdapter extends RecyclerView.Adapter<FamilyTaskListAdapter.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so binding relies on a holder having been
     * created first.
     */
    private Context context = null;
    /**
     * Receives the elements of caller lists through addAll, so later changes to a caller's list
     * don't reach the adapter.
     */
    private List<FamilyListResultsBean> items = new ArrayList<>();
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private OnTaskClickListener listener;

    public FamilyTaskListAdapter(OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Appends and notifies only the new range: with 10 items and 5 added, rows 10 to 14 are
     * announced as inserted. An empty list makes addAll return false, so nothing is notified.
     */
    public void addItems(List<FamilyListResultsBean> items) {
        int foot = this.items.size();
        if (this.items.addAll(items)) {
            notifyItemRangeInserted(foot, items.size());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the click listener below can capture it.
        final FamilyListResultsBean item = items.get(position);

        // getCreated_by must be non-null here and for the name below, or binding throws.
        Glide.with(context)
                .asBitmap()
                .load(item.getCreated_by().getAvatar())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_family_task_avatar)
                        .error(R.drawable.default_family_task_avatar))
                .into(holder.imHead);

        holder.tvName.setText(item.getCreated_by().getName());
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getDescription());
        // An empty or null time leaves the recycled view's previous text in place.
        if (!TextUtils.isEmpty(item.getCreated_time())) {
            String time = DateUtils2.formatTime(item.getCreated_time());
            holder.tvTime.setText(time);
        }

        GradientDrawable myGrad = (GradientDrawable) holder.tv_type.getBackground();
        //作业
        if (item.getKind() == 0) {
            holder.tvCount.setText(String.format(context.getString(R.string.family_task_student_count), String.valueOf(item.getTotal_submission()), String.valueOf(item.getTotal_student())));
            holder.tvCountHint.setText(R.string.family_task_1);
            myGrad.setColor(Color.parseColor("#ffa940"));
            holder.tv_type.setText(R.string.family_task_type_1);
        } else {//打卡
            // The count uses the number of students with uninterrupted submissions, and the hint
            // embeds the number of uninterrupted days.
            holder.tvCount.setText(String.format(context.getString(R.string.family_task_student_count2), String.valueOf(item.getUninterrupted_submission()), String.valueOf(item.getTotal_student())));
            holder.tvCountHint.setText(String.format(context.getString(R.string.family_task_2), String.valueOf(item.getUninterrupted_days())));
            myGrad.setColor(Color.parseColor("#4bc37c"));
            holder.tv_type.setText(R.string.family_task_type_2);
        }

        // A new listener on every bind replaces the previous one, so a tap reports the item
        // currently bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTaskClick(item);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for the later Glide and string lookups in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_task_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces all content and redraws every row; unlike addItems, it notifies even when the new
     * list is empty.
     */
    public void replaceItems(List<FamilyListResultsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Views are filled from the BindView annotations when the constructor calls ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_count_hint)
        TextView tvCountHint;
        @BindView(R.id.im_icon)
        ImageView imIcon;
        @BindView(R.id.im_head)
        ImageView imHead;
        @BindView(R.id.tv_type)
        TextView tv_type;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback that receives the bound item of a tapped card.
     */
    public interface OnTaskClickListener {
        void onTaskClick(FamilyListResultsBean item);
    }
}
