/*
 * Shows photo thumbnails in a RecyclerView, each in a fixed square, with a play icon over items
 * whose URL is a video. onCreateViewHolder inflates the shared item layout and sizes the image,
 * onBindViewHolder hands one PhotosBean to the holder, and a tap goes to the adapter's
 * ItemClickListener with the item's layout position.
 */
package com.draralia.teacher.module.newmoment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.PhotoListStu;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoListStuAdapter extends RecyclerView.Adapter<PhotoListStuAdapter.PhotoListHolder> {
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy, so a
     * null argument makes getItemCount throw. Later changes to that list appear only after a
     * RecyclerView notify call.
     */
    private List<PhotoListStu.PhotosBean> photos = new ArrayList<>();
    /**
     * Edge length in pixels, used for both width and height of each thumbnail; for example, 300
     * gives a 300 by 300 image.
     */
    private int itemSize;

    private ItemClickListener itemClickListener;

    public PhotoListStuAdapter(int itemSize, List<PhotoListStu.PhotosBean> photos) {
        this.itemSize = itemSize;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoListHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    @NonNull
    @Override
    public PhotoListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_monemt_student, null);
        return new PhotoListHolder(view, itemClickListener);
    }

    /**
     * This class is non-static, so it reads itemSize and itemClickListener from the enclosing
     * adapter.
     */
    class PhotoListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_avator)
        ImageView iv_photo;

        @BindView(R.id.img_video_play)
        ImageView img_video_play;

        public PhotoListHolder(@NonNull View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            iv_photo.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
        }

        public void bind(PhotoListStu.PhotosBean photo) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Loading into iv_photo ties the request to that view, so Glide drops an earlier load
            // when a recycled holder is rebound. The placeholder shows while loading and after a
            // failure.
            Glide.with(iv_photo.getContext())
                    .load(photo.getThumb())
                    .apply(options)
                    .into(iv_photo);
            // Both branches set visibility because holders are reused, so a photo never keeps the
            // play icon of a video bound earlier. The check uses photo_url, while the image shown
            // comes from thumb.
            if (FileUtils.isVideoFile(photo.getPhoto_url())){
                img_video_play.setVisibility(View.VISIBLE);
            } else {
                img_video_play.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // This reads the adapter's field at click time, so setItemClickListener also takes
            // effect for holders that already exist.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
