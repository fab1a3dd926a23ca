/*
 * Shows album photos and videos in a RecyclerView, with an optional select checkbox on each cell.
 * Videos show a play icon and load their thumbnail instead of the file, and checked items get a
 * mask overlay. A tap on the cell goes to an ItemClickListener. A tap on the checkbox is posted to
 * a Handler as message what 0, with the position in obj. The adapter itself never changes a
 * photo's checked flag, so the handler's owner must update it and refresh the list. The context is
 * held weakly and shared with every holder.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotosOfAlbumAdapter extends RecyclerView.Adapter<PhotosOfAlbumAdapter.ViewHolder> {
    private ArrayList<Photo> photos = new ArrayList<>();
    private WeakReference<Context> contextRef;
    private Handler handler;
    /**
     * When false, every holder hides its checkbox, and only whole-cell clicks remain.
     */
    private boolean selectable = true;
    /**
     * Copied into each holder when the holder is created, so it must be set before the list first
     * lays out. Holders made earlier keep the listener they were given, which may be null.
     */
    private ItemClickListener itemListener;

    public PhotosOfAlbumAdapter(Context context, ArrayList<Photo> photos, Handler handler) {
        // This constructor builds a selectable list.
        this(context, photos, handler, true);
    }

    public PhotosOfAlbumAdapter(Context context, ArrayList<Photo> photos, Handler handler, boolean selectable) {
        this.contextRef = new WeakReference<>(context);
        this.handler = handler;
        this.selectable = selectable;
        // Null becomes an empty list, so getItemCount has a list to read.
        this.photos = photos == null ? new ArrayList<>() : photos;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Photo photo = photos.get(position);
        holder.bind(photo);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_of_album, parent, false);
        return new ViewHolder(contextRef, view, itemListener, handler, selectable);
    }

    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Context> contextRef;
        private ItemClickListener listener;
        private Handler handler;
        private ImageView photoView;
        private CheckBox selectCheckBox;
        private ImageView playIcon;
        private ImageView maskView;

        public ViewHolder(WeakReference<Context> contextRef, @NonNull View itemView, ItemClickListener listener,
                          Handler handler, boolean selectable) {
            super(itemView);
            this.contextRef = contextRef;
            this.handler = handler;
            this.listener = listener;
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_select_photo);
            maskView = (ImageView) itemView.findViewById(R.id.iv_photo_mask);
            itemView.setOnClickListener(this);
            // The checkbox gets its own click listener, so its taps take the handler branch in
            // onClick and do not reach the cell listener.
            selectCheckBox.setOnClickListener(this);
            if (selectable) {
                selectCheckBox.setVisibility(View.VISIBLE);
            } else {
                selectCheckBox.setVisibility(View.GONE);
            }
        }

        public void bind(Photo photo) {
            Context context = contextRef.get();
            // Whether an item is a video is judged from the photo path, but a video then loads its
            // thumb path instead.
            boolean isVideo = FileUtils.isVideoFile(photo.getPhoto());
            String path = photo.getPhoto();
            if (isVideo) {
                playIcon.setVisibility(View.VISIBLE);
                path = photo.getThumb();
            } else {
                playIcon.setVisibility(View.GONE);
            }
            // Example: a video with an empty thumb shows the play icon over img_place_holder and
            // starts no load. A picture with a path is loaded center-inside, with img_place_holder
            // as its placeholder.
            if (!TextUtils.isEmpty(path)) {
                ImageLoader.loadCenterInsideWithPlaceholders(context, path, photoView, R.drawable.img_place_holder, -1);
            } else {
                photoView.setImageResource(R.drawable.img_place_holder);
            }
            // The checked state and the mask are set in both directions on every bind, because a
            // holder is reused across positions.
            selectCheckBox.setChecked(photo.isChecked());
            if (photo.isChecked()) {
                maskView.setVisibility(View.VISIBLE);
                maskView.setBackgroundResource(R.drawable.photo_mask_s);
            } else {
                maskView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // Any click that is not on the checkbox counts as a cell click. getLayoutPosition
            // gives the position as currently laid out.
            if (v.getId() != R.id.cb_select_photo) {
                if (listener != null) {
                    listener.onItemClick(v, getLayoutPosition());
                }
            } else {
                // what 0 marks a checkbox tap. The handler must be non-null whenever the checkbox
                // is visible, or this call throws.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = getLayoutPosition();
                handler.sendMessage(message);
            }
        }
    }
}
