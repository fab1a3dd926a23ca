/*
 * Shows a list of Photo thumbnails in a RecyclerView, each with a play icon when
 * FileUtils.isVideoFile accepts the photo's getPhoto() value. The adapter keeps the Context behind
 * a WeakReference and hands that same reference to every holder it creates. Each holder resolves
 * it in bind to start a Glide load. A missing thumbnail path clears any earlier load on the image
 * view and shows a fixed placeholder.
 */
package com.draralia.teacher.module.record.adapter;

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

public class PhotoThumbAdapter extends RecyclerView.Adapter<PhotoThumbAdapter.PhotoThumbHolder> {

    /**
     * Weak, so the adapter and its holders do not keep the Context alive on their own; get()
     * returns null once it has been collected.
     */
    private WeakReference<Context> contextRef;
    private ArrayList<Photo> photos = new ArrayList<>();

    public PhotoThumbAdapter(Context context, ArrayList<Photo> photo) {
        this(context, photo, true);
    }

    /**
     * A null list becomes an empty one so getItemCount returns 0; otherwise the caller's list is
     * kept by reference, not copied.
     */
    public PhotoThumbAdapter(Context context, ArrayList<Photo> photo, boolean setWeight) {
        if (photo == null) {
            photos = new ArrayList<>();
        } else {
            photos = photo;
        }
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(PhotoThumbHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    @Override
    public PhotoThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_thumb, parent, false);
        return new PhotoThumbHolder(contextRef, layoutView);
    }


    public static class PhotoThumbHolder extends RecyclerView.ViewHolder {
        private WeakReference<Context> contextRef;
        private ImageView thumbView;
        private ImageView playIcon;

        public PhotoThumbHolder(WeakReference<Context> contextRef, View layoutView) {
            super(layoutView);
            this.contextRef = contextRef;
            thumbView = (ImageView) layoutView.findViewById(R.id.iv_photo_thumb);
            playIcon = (ImageView) layoutView.findViewById(R.id.iv_play);
        }

        public void bind(Photo photo) {
            Context context = contextRef.get();
            // 视频 icon
            if (FileUtils.isVideoFile(photo.getPhoto())) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(photo.getThumb())) {
                Glide.with(context)
                        .load(photo.getThumb())
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.img_place_holder_moment_thumb))
                        .into(thumbView);
            } else {
                // Cancels any load still pending from this recycled holder's previous photo so
                // that it cannot overwrite the placeholder set next.
                Glide.with(thumbView).clear(thumbView);
                thumbView.setImageResource(R.drawable.img_place_holder_moment_thumb);
            }
        }
    }

}
