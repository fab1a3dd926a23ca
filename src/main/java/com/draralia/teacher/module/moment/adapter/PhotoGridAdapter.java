/*
 * Shows Photo thumbnails in a RecyclerView, capped at nine cells unless constructed with limited
 * set to false. The adapter holds its construction context weakly and passes that same reference
 * to every holder; bind reads it to start each Glide load. A play icon marks entries whose photo
 * path FileUtils reports as video. A null photo list becomes an empty list, so the count starts at
 * zero.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.util.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoGridViewHolder>{

    private ArrayList<Photo> photos = new ArrayList<>();

    /**
     * True through the two-argument constructor, which enables the nine-item cap in getItemCount.
     */
    private boolean limited = true;

    /**
     * Held weakly, so the adapter and its holders do not by themselves keep the context from being
     * collected.
     */
    private WeakReference<Context> contextRef;

    public PhotoGridAdapter(Context context,ArrayList<Photo> photos) {
        this(context,photos,true);
    }
    public PhotoGridAdapter(Context context,ArrayList<Photo> photos,boolean limited) {
        this.limited = limited;
        this.photos = photos == null ? new ArrayList<Photo>() : photos;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public int getItemCount() {
        // When limited, show at most nine thumbnails
        if (limited && photos.size() >9){
            // With 12 photos and limited set, the count is 9 and positions 9 to 11 are never
            // bound. With 5 photos the count is 5 either way.
            return 9;
        }else {
            return photos.size();
        }
    }

    @Override
    public void onBindViewHolder(PhotoGridViewHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    @Override
    public PhotoGridViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_photo_thumb, parent, false);
        // Every holder receives the same weak reference, not a copy of the context.
        return new PhotoGridViewHolder(contextRef,view);
    }

    public static class PhotoGridViewHolder extends RecyclerView.ViewHolder {

        private WeakReference<Context> contextRef;

        private ImageView thumbView;
        private ImageView playIcon;

        public PhotoGridViewHolder(WeakReference<Context> contextRef, View itemView) {
            super(itemView);
            this.contextRef = contextRef;

            thumbView = (ImageView) itemView.findViewById(R.id.iv_photo_thumb);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);

        }

        public void bind(Photo photo) {

            // Read from the weak reference on each bind rather than stored strongly in the holder.
            Context context = contextRef.get();

            // The icon is set to visible or gone on every bind because a recycled holder may have
            // shown a video before.
            if(FileUtils.isVideoFile(photo.getPhoto())){
                playIcon.setVisibility(View.VISIBLE);
            }else {
                playIcon.setVisibility(View.GONE);
            }

            // A null or empty thumb sets the placeholder without a request. Otherwise Glide loads
            // it center-cropped, showing the same placeholder while loading.
            if (!TextUtils.isEmpty(photo.getThumb())) {
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.drawable.img_place_holder_moment_thumb);
                Glide.with(context).load(photo.getThumb()).apply(options).into(thumbView);
            } else {
                thumbView.setImageResource(R.drawable.img_place_holder_moment_thumb);
            }
        }

    }

}
