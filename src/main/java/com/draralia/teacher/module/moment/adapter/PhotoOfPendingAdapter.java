/*
 * Shows pending photos and videos in a RecyclerView, each cell with an image, a selection check
 * box that can be hidden and a play icon for videos. A check-box tap goes to a Handler as what 0
 * with the layout position, while any other tap on the cell goes to the item listener. The adapter
 * holds the Context only through a WeakReference shared with every holder. It passes showCheckbox
 * and the current listener to each holder at creation, so both are fixed for that holder's life.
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
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.view.HorizontalListView;
import com.draralia.teacher.view.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoOfPendingAdapter extends RecyclerView.Adapter<PhotoOfPendingAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private ItemClickListener listener;
        private ImageView photoImage;
        private CheckBox checkBox;
        /**
         * Shared with the adapter; the holder does not keep the Context alive.
         */
        private WeakReference<Context> contextRef;
        private ImageView maskImage;
        private RelativeLayout avatarLayout;
        private HorizontalListView avatarList;
        private ImageView playIcon;
        private Handler handler;


        public ViewHolder(WeakReference<Context> contextRef, View v, ItemClickListener itemClickListener, Handler handler,boolean showCheckbox) {
            super(v);
            this.contextRef = contextRef;
            this.handler = handler;
            listener = itemClickListener;
            photoImage = (ImageView) v.findViewById(R.id.iv_photo);
            checkBox = (CheckBox) v.findViewById(R.id.cb_select_photo);
            maskImage = (ImageView) v.findViewById(R.id.iv_photo_mask);
            avatarLayout = (RelativeLayout) v.findViewById(R.id.rl_avatars);
            avatarList = (HorizontalListView) v.findViewById(R.id.hlv_avatars);
            playIcon = (ImageView) v.findViewById(R.id.iv_play);
            v.setOnClickListener(this);
            checkBox.setOnClickListener(this);
            // Set once per holder; showCheckbox cannot change for an adapter, so a rebind never
            // needs to reset it.
            if (showCheckbox){
                checkBox.setVisibility(View.VISIBLE);
            }else{
                checkBox.setVisibility(View.GONE);
            }

        }



        public void bindPhoto(Photo photo) {
            Context context = contextRef.get();
            // Videos load their thumbnail and other files load the photo path itself, both
            // center-cropped; an empty source sets the placeholder drawable directly.
            if (FileUtils.isVideoFile(photo.getPhoto())) {
                playIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(photo.getThumb())) {
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.img_place_holder);
                    Glide.with(context)
                            .load(photo.getThumb())
                            .apply(options)
                            .into(photoImage);
                } else {
                    photoImage.setImageResource(R.drawable.img_place_holder);
                }
            } else {
                playIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(photo.getPhoto())) {
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.img_place_holder);
                    Glide.with(context)
                            .load(photo.getPhoto())
                            .apply(options)
                            .into(photoImage);
                } else {
                    photoImage.setImageResource(R.drawable.img_place_holder);
                }
            }

            // Reset on every bind, so a recycled holder shows the new photo's state rather than
            // the previous one's.
            checkBox.setChecked(photo.isChecked());
        }

        @Override
        public void onClick(View v) {
            // The CheckBox toggles itself on screen; the photo's checked flag changes only if the
            // handler updates it, and the next bind resets the box from that flag.
            if (v.getId() == R.id.cb_select_photo) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = getLayoutPosition();
                handler.sendMessage(msg);
            } else {
                if (listener != null) {
                    listener.onItemClick(v, getLayoutPosition());
                }
            }
        }
    }
    private ArrayList<Photo> photos = new ArrayList<Photo>();
    private ItemClickListener listener;
    private WeakReference<Context> contextRef;
    private Handler handler;
    /**
     * Defaults to true; the three-argument constructor passes true as well.
     */
    private boolean showCheckbox = true;

    /**
     * Holders take the listener when they are created, so this must be called before the first
     * holder is created to reach all rows.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public PhotoOfPendingAdapter(Context context, ArrayList<Photo> photos, Handler handler) {
        this(context,photos,handler,true);
    }

    public PhotoOfPendingAdapter(Context context, ArrayList<Photo> photos, Handler handler,boolean showCheckbox) {
        super();
        this.contextRef = new WeakReference<Context>(context);
        this.handler = handler;
        this.showCheckbox = showCheckbox;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing;
        // otherwise the caller's list object is used.
        this.photos = photos == null ? new ArrayList() :photos;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_of_pending, parent, false);
        return new ViewHolder(contextRef, v, listener, handler,showCheckbox);
    }

    @Override
    public void onBindViewHolder(PhotoOfPendingAdapter.ViewHolder holder, int position) {
        holder.bindPhoto(photos.get(position));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
