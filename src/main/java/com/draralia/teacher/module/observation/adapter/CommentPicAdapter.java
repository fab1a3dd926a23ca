/*
 * Shows photo and video thumbnails in a RecyclerView, loading each thumbnail with Glide and
 * marking video entries with a play icon. The adapter holds its context weakly and passes that
 * reference and its click listener to each new holder, which binds one photo and reports taps by
 * position.
 */
package com.draralia.teacher.module.observation.adapter;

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
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.RatioValueImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommentPicAdapter extends RecyclerView.Adapter<CommentPicAdapter.ViewHolder> {
    /**
     * Weak, so the adapter does not keep the context from being collected.
     */
    private WeakReference<Context> contextRef;
    private List<MonentItem.MonentPhoto> photos = new ArrayList<>();
    /**
     * Held per adapter, so setting it on one instance does not affect the others.
     */
    public ItemClickListener itemClickListener;

    public CommentPicAdapter(Context context, List<MonentItem.MonentPhoto> photos) {
        this(context, photos, true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_newphoto_thumb, parent, false);
        // Each holder captures the listener at creation, so a later setOnItemClickListener reaches
        // only holders created afterwards.
        return new ViewHolder(contextRef, view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    public void setOnItemClickListener(ItemClickListener listener) { itemClickListener = listener; }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0; a non-null list is kept as
     * given, so the caller's later changes show after a notify call.
     */
    public CommentPicAdapter(Context context, List<MonentItem.MonentPhoto> photos, boolean showAdd) {
        this.photos = photos == null ? new ArrayList<MonentItem.MonentPhoto>():photos;
        this.contextRef = new WeakReference<>(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Context> contextRef;
        private RatioValueImageView thumbView;
        private ImageView playIcon;
        private ItemClickListener itemClickListener;

        public ViewHolder(WeakReference<Context> context, View itemView, ItemClickListener listener) {
            super(itemView);
            contextRef = context;
            thumbView = (RatioValueImageView) itemView.findViewById(R.id.iv_photo_thumb);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            itemClickListener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(MonentItem.MonentPhoto media) {
            Context context = contextRef.get();

            // The play icon depends on the media's main path, not its thumbnail, as judged by
            // FileUtils.isVideoFile.
            if (FileUtils.isVideoFile(media.getPhoto())) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
            }

            // An empty or null thumb sets the placeholder directly, which also replaces any image
            // left by a recycled row; otherwise Glide shows the placeholder until the
            // center-cropped thumbnail loads.
            if (!TextUtils.isEmpty(media.getThumb())) {
                Glide.with(context)
                        .load(media.getThumb())
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.img_place_holder_moment_thumb))
                        .into(thumbView);
            } else {
                thumbView.setImageResource(R.drawable.img_place_holder_moment_thumb);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getLayoutPosition is the row's position in the current layout, and that is the
                // position passed to the listener.
                int position = getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }
}
