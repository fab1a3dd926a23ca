/*
 * Shows images from ImageInfo paths, each loaded with Glide and center-cropped into its cell. The
 * adapter keeps the context only through a weak reference and hands that same reference to every
 * holder it creates, so no holder keeps the context alive. Each bind reads the context from the
 * reference again.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ImageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private ArrayList<ImageInfo> images = new ArrayList<>();
    /**
     * Shared with every holder created in onCreateViewHolder.
     */
    private WeakReference<Context> contextRef;

    public ImageAdapter(Context context, ArrayList<ImageInfo> images) {
        this.contextRef = new WeakReference<>(context);
        // A null list becomes an empty one, so images is non-null from here on.
        this.images = images == null? new ArrayList<>() : images;
    }

    @Override
    public int getItemCount() {
        if (images != null) {
            return images.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(images.get(position).getPath());
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(contextRef, view);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private WeakReference<Context> contextRef;

        public ImageViewHolder(WeakReference<Context> contextRef, @NonNull View itemView) {
            super(itemView);
            this.contextRef = contextRef;
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_image);
        }

        /**
         * Called from onBindViewHolder with the path of the item at the bound position. Center
         * cropping fills the ImageView and cuts off whatever overflows it.
         */
        public void bind(String path) {
            Glide.with(contextRef.get())
                    .load(path)
                    .apply(new RequestOptions().centerCrop())
                    .into(imageView);
        }
    }
}
