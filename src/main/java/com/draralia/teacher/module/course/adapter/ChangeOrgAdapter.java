/*
 * Shows one row per MultipleTeacher from the list handed to the constructor. Each row has a
 * checkbox that is ticked for the current account, a center name and a logo. A tap on the row or
 * on its checkbox goes to a shared ItemClickListener, along with the row's position. Call order
 * matters: onCreateViewHolder gives each holder the listener the adapter holds at that moment.
 * setItemClickListener therefore has to run before rows are created, or those rows report no
 * clicks.
 */
package com.draralia.teacher.module.course.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.MultipleTeacher;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;

public class ChangeOrgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener itemClickListener;
    /**
     * The empty list here is replaced by the constructor's argument. A null argument makes
     * getItemCount throw.
     */
    private ArrayList<MultipleTeacher> teachers=new ArrayList<>();

    public ChangeOrgAdapter(ArrayList<MultipleTeacher> multipleTeachers) {
        teachers=multipleTeachers;
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns ChangeOrgHolder.
        ChangeOrgHolder holder=(ChangeOrgHolder)viewHolder;
        holder.bind(teachers.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_change_org, viewGroup,false);
        // The listener is copied into the holder now, so a later setItemClickListener call does
        // not reach this holder.
        ChangeOrgHolder holder=new ChangeOrgHolder(view, itemClickListener);
        return holder;
    }

    static class ChangeOrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;

        private ItemClickListener itemClickListener;
        public ChangeOrgHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            // The binding must fill the @BindView fields before checkbox is used below.
            ButterKnife.bind(this, itemView);
            itemClickListener=listener;
            itemView.setOnClickListener(this);
            // The checkbox gets the same handler as the row, so a tap on either reaches the
            // listener. The listener can tell them apart by the view passed in.
            checkbox.setOnClickListener(this);
        }

        public void bind(MultipleTeacher teacher){
            // Both states are set explicitly because a recycled holder still carries the previous
            // row's check state.
            if (teacher.isCurrent_account()){
                checkbox.setChecked(true);
            }else {
                checkbox.setChecked(false);
            }
            // When the name is empty, the text view keeps whatever it showed before.
            if (!TextUtils.isEmpty(teacher.getCenter_name())) {
                tv_name.setText(teacher.getCenter_name());
            }
            ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), teacher.getCenter_logo(), iv_avatar, 0, R.drawable.icon_avatar);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener!=null){
                itemClickListener.onItemClick(v,getLayoutPosition());
            }
        }
    }

    /**
     * This affects only holders created after the call; see onCreateViewHolder.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }
}
