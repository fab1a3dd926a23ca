/*
 * Shows Photo thumbnails in a RecyclerView capped at nine cells unless limited is false, adding a
 * student badge to photos whose student id list is non-empty. Binding hands the holder the photo,
 * its position and the whole list. A touch on the badge opens PhotoStudentListActivity with that
 * position and list in a Bundle. The context comes from one weak reference shared by all holders
 * and is used both for Glide loads and for starting the activity.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.module.home.studentinfo.PhotoStudentListActivity;
import com.draralia.teacher.util.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoThumbAdapter extends RecyclerView.Adapter<PhotoThumbAdapter.PhotoThumbViewHolder> {

    private ArrayList<Photo> photos = new ArrayList<>();
    private boolean limited = true;
    /**
     * Held weakly and shared by every holder created in onCreateViewHolder.
     */
    private WeakReference<Context> contextRef;

    public PhotoThumbAdapter(Context context, ArrayList<Photo> photos) {
        this(context, photos, true);
    }

    public PhotoThumbAdapter(Context context, ArrayList<Photo> photos, boolean limited) {
        this.limited = limited;
        this.photos = photos == null ? new ArrayList<Photo>() : photos;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public int getItemCount() {
        // When limited, show at most nine thumbnails
        if (limited && photos.size() > 9) {
            // With 20 photos and limited set, 9 cells are shown. With 4 photos, all 4 are shown.
            return 9;
        } else {
            return photos.size();
        }
    }

    @Override
    public void onBindViewHolder(PhotoThumbViewHolder holder, int position) {
        // The full list is passed, not only the nine shown, so the opened screen receives every
        // photo along with this index.
        holder.bind(photos.get(position), position, photos);
    }

    @Override
    public PhotoThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_new_photo_thumb, parent, false);
        return new PhotoThumbViewHolder(contextRef, view);
    }

    public static class PhotoThumbViewHolder extends RecyclerView.ViewHolder {

        private WeakReference<Context> contextRef;

        private ImageView thumbView;
        private ImageView playIcon;
        private ImageView chooseStudentView;

        public PhotoThumbViewHolder(WeakReference<Context> contextRef, View itemView) {
            super(itemView);
            this.contextRef = contextRef;

            thumbView = (ImageView) itemView.findViewById(R.id.iv_photo_thumb);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            chooseStudentView = (ImageView) itemView.findViewById(R.id.ib_choose_student);
        }

        /**
         * The parameters are final so the anonymous touch listener below can capture them.
         */
        public void bind(final Photo photo, final int position, final ArrayList<Photo> photos) {

            // The listener captures the context as read at bind time, not at touch time.
            final Context context = contextRef.get();

            if(FileUtils.isVideoFile(photo.getPhoto())){
                playIcon.setVisibility(View.VISIBLE);
            }else {
                playIcon.setVisibility(View.GONE);
            }

            // A null id list and an empty id list both hide the badge. Only a non-empty list shows
            // it and sets the listener.
            if(photo.getStudent_ids()!=null){
                if(photo.getStudent_ids().isEmpty()){
                    chooseStudentView.setVisibility(View.GONE);
                }else {
                    chooseStudentView.setVisibility(View.VISIBLE);
                    // Opens the student list for this photo on touch down
                    chooseStudentView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Acting only on ACTION_DOWN for the badge's id starts the activity
                            // once per gesture, on first contact instead of on lift.
                            if (v.getId() == R.id.ib_choose_student && event.getAction() == MotionEvent.ACTION_DOWN) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                // This compiles only because Photo is Parcelable. The list goes
                                // under the key photos and the index under position.
                                bundle.putParcelableArrayList("photos", photos);
                                Intent intent = new Intent(context, PhotoStudentListActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                            // Returning true consumes every touch on the badge, so the rest of the
                            // gesture stays with this listener.
                            return true;
                        }
                    });
                }
            }else{
                chooseStudentView.setVisibility(View.GONE);
            }

            // A null or empty thumb sets the placeholder directly. Otherwise Glide loads it
            // center-cropped with the same placeholder.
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
