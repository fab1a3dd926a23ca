/*
 * Shows check-in records in a RecyclerView as rows with an avatar and a full name.
 * onCreateViewHolder inflates each row and caches the parent's context, which onBindViewHolder
 * then hands to ImageLoader. Data arrives through setCheckinList, which keeps the caller's list,
 * or through addCheckinList, which copies the items into the list already held.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.family_task.CheckStudentPunchResponse;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CheckFamilyTaskStudentAdapter extends RecyclerView.Adapter<CheckFamilyTaskStudentAdapter.ViewHolder> {


    /**
     * Set by onCreateViewHolder, which RecyclerView runs before any bind, so onBindViewHolder sees
     * it filled in.
     */
    private Context context = null;
    private List<CheckStudentPunchResponse.CheckinListBean> checkinList = new ArrayList<>();

    @Override
    public int getItemCount() {
        // A null list, possible after setCheckinList(null), counts as zero rows.
        return checkinList == null ? 0 : checkinList.size();
    }

    public void setCheckinList(List<CheckStudentPunchResponse.CheckinListBean> checkinList) {
        // Stores the reference itself, so a later addCheckinList clears and refills the caller's
        // list.
        this.checkinList = checkinList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        CheckStudentPunchResponse.CheckinListBean bean=checkinList.get(i);

        holder.tvName.setText(bean.getFullname());
        ImageLoader.loadCenterInsideWithPlaceholders(context, bean.getAvatar(), holder.imHead, R.drawable.choice_students_default, R.drawable.choice_students_default);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_check_family_task_student, viewGroup, false));
    }

    public void addCheckinList(List<CheckStudentPunchResponse.CheckinListBean> checkinList) {
        // Clears and then copies, so the new items replace the rows rather than extend them;
        // passing in the list already held leaves it empty.
        this.checkinList.clear();
        this.checkinList.addAll(checkinList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.im_head)
        CircleImageView imHead;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
