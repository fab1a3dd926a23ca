/*
 * Shows a row of teacher avatars in a RecyclerView, loading each image from its URL through Glide
 * or falling back to a default icon. Holders take the row click listener when they are created and
 * report taps by layout position. A null list is treated as empty.
 */
package com.draralia.teacher.module.leave.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.LeaveWithTeachers;
import com.draralia.teacher.view.ItemClickListener;

import java.util.List;

public class TeachersListAdapter extends RecyclerView.Adapter<TeachersListAdapter.ChildHolder> {

    private List<LeaveWithTeachers.ResultBean> items;
    /**
     * Handed to holders as they are created, so set it before the list first lays out rows.
     */
    private ItemClickListener listener;

    public TeachersListAdapter(List<LeaveWithTeachers.ResultBean> items){
        this.items = items;
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ChildHolder(layoutInflater.inflate(R.layout.recycler_item_leave_teacher, parent, false),listener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_child_avatar)
        ImageView imgAvatar;
        private com.draralia.teacher.view.ItemClickListener listener;

        public ChildHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }


    @Override
    public void onBindViewHolder(final TeachersListAdapter.ChildHolder holder, final int position) {
        // Checks the position against the current list size: with 3 items, only positions 0 to 2
        // are bound, and any other position leaves the row untouched.
        if (position > -1 && position <= items.size() - 1) {
            Context context = holder.itemView.getContext();
            final LeaveWithTeachers.ResultBean resultBean = items.get(position);
            // An empty or null URL shows the local icon at once instead of starting a load.
            if (TextUtils.isEmpty(resultBean.getAvatar())) {
                holder.imgAvatar.setImageResource(R.drawable.icon_avatar);
            } else {
                // centerInside fits the image without cropping, ALL caches both the source and the
                // resized result on disk, dontAnimate skips the fade, and error shows the default
                // icon if the load fails.
                Glide.with(context)
                        .load(resultBean.getAvatar())
                        .apply(new RequestOptions()
                                .centerInside()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .error(R.drawable.icon_avatar))
                        .into(holder.imgAvatar);
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
