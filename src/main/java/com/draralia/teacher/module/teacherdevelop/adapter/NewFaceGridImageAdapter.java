/*
 * Shows a grid of picked media (images, video or audio) followed by an add slot, using one item
 * layout for both kinds of cell. The caller passes in the list through setMediaList and wires the
 * add, item and delete callbacks. getItemCount decides whether the add slot exists,
 * getItemViewType marks it as type 1 at the index just past the last media entry, and
 * onBindViewHolder draws either the upload icon or a media preview with a duration label.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewFaceGridImageAdapter extends RecyclerView.Adapter<NewFaceGridImageAdapter.MediaViewHolder> {
    /**
     * This list is replaced as a whole by setMediaList and read directly on every count and bind.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Cell edge length that MediaViewHolder reads once, at construction, to size its add area.
     * Changing it later does not resize holders that already exist.
     */
    private int imageSize;
    protected ItemClickListener itemClickListener;
    private AddClickListener addListener;
    private DeleteClickListener deleteListener;
    /**
     * Upper limit on media entries. Once the list reaches it, getItemCount stops offering the add
     * slot.
     */
    private int maxCount = 9;
    private Context context;
    /**
     * Static formatter shared by every instance, used by formatTime to produce minute:second text.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    public NewFaceGridImageAdapter(Context context, AddClickListener addListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addListener = addListener;
    }

    /**
     * Turns a duration in milliseconds into minutes and seconds text. Values above 1000 go through
     * formatTime, and values of at most 1000 are built by hand with zero padding.
     */
    public static String formatDuration(long duration) {
        String durationText;
        if (duration > 1000) {
            durationText = formatTime(duration);
        } else {
            // In this branch the duration is at most 1000, so minute is 0 and second rounds to 0
            // or 1. For 600 ms, round(0.6) is 1 and the text is "00:01"; for 400 ms the text is
            // "00:00".
            long minute = duration / (1000 * 60);
            long second = Math.round((float) (duration % (1000 * 60)) / 1000);
            durationText = "";
            if (minute < 10) {
                durationText += "0";
            }
            durationText += minute + ":";
            if (second < 10) {
                durationText += "0";
            }
            durationText += second;
        }
        return durationText;
    }

    /**
     * Formats the value with the shared mm:ss pattern. If formatting throws, the stack trace is
     * printed and the fixed text "0:00" is returned.
     */
    public static String formatTime(long time) {
        try {
            return timeFormat.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0:00";
    }

    /**
     * The add slot sits at index mediaList.size(), one past the last entry. With 3 entries it is
     * position 3, and with an empty list it is position 0.
     */
    private boolean isAddPosition(int position) {
        int size = mediaList.size() == 0 ? 0 : mediaList.size();
        return position == size;
    }

    /**
     * Places the drawable on one side of the TextView: index 0 is left, 1 is top, 2 is right, and
     * any other value is bottom. The other three sides are cleared.
     */
    public static void setDrawableAt(TextView textView, Drawable drawable, int index) {
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (index == 0) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else if (index == 1) {
            textView.setCompoundDrawables(null, drawable, null, null);
        } else if (index == 2) {
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, drawable);
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Returns the media count plus one add slot while the list is below maxCount, so with maxCount
     * 9 and 3 images it returns 4. No add slot is offered once the list reaches maxCount, or when
     * the first entry has a video MIME type.
     */
    @Override
    public int getItemCount() {
        if (mediaList.size() < maxCount) {
            if (mediaList.size() > 0 && PictureMimeType.isHasVideo(mediaList.get(0).getMimeType())) {
                return mediaList.size();
            } else {
                return mediaList.size() + 1;
            }
        } else {
            return mediaList.size();
        }
    }

    /**
     * Type 1 is the add slot and type 2 is a media cell.
     */
    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Add slot: shows the upload icon and hides the delete control. Taps on the image go to
        // addListener, which comes from the constructor and is called without a null check.
        if (itemViewType == 1) {
            holder.imageView.setImageResource(R.drawable.ic_homework_upload);
            holder.deleteView.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddClick();
                }
            });
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            LocalMedia media = mediaList.get(position);
            String pathUrl;
            // The compressed file is used when the media reports itself compressed, and the
            // original path otherwise. This path is the Glide source for every non-audio item.
            if (media.isCompressed()) {
                pathUrl = media.getCompressPath();
            } else {
                pathUrl = media.getPath();
            }
            long duration = media.getDuration();
            // The duration label shows for video, the audio check below also shows it for audio,
            // and it stays hidden for other types. The icon on its left is the audio drawable for
            // audio and the video drawable otherwise.
            holder.durationView.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.durationView.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                setDrawableAt(holder.durationView, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                setDrawableAt(holder.durationView, drawable, 0);
            }
            holder.durationView.setText(formatDuration(duration));
            // Audio has no frame to load, so a fixed placeholder image is used. Every other type
            // is loaded from pathUrl with centre crop, 5 pixel rounded corners and a colour
            // placeholder.
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.imageView.setImageResource(R.drawable.audio_placeholder);
            } else {
                RoundedCorners roundedCorners = new RoundedCorners(5);
                RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(), roundedCorners)
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(pathUrl)
                        .apply(options)
                        .into(holder.imageView);
            }
            // The item listener is attached only if it was set before this bind. The position is
            // read from the holder at click time, so it reflects the item's current place rather
            // than the position passed to this bind.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
            // Delete taps report the holder's current position and the delete view to
            // deleteListener, which is also attached only if set before binding.
            if (deleteListener != null) {
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        deleteListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, and onBindViewHolder switches what each cell
        // shows.
        View view = inflater.inflate(R.layout.itme_homework_pic, parent, false);
        MediaViewHolder holder = new MediaViewHolder(view);
        return holder;
    }

    /**
     * Must be called before the RecyclerView creates holders, since MediaViewHolder reads
     * imageSize only in its constructor.
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Stores the given list as is and does not notify the RecyclerView, so the caller triggers a
     * refresh after setting or changing it.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * A non-static inner class, so it can read the adapter's imageSize. The add area's width and
     * height are both set to imageSize minus 30 when the holder is created; with imageSize 200 it
     * becomes 170 by 170.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout deleteView;
        RelativeLayout addView;
        TextView durationView;

        public MediaViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.fiv);
            deleteView = view.findViewById(R.id.ll_del);
            addView = view.findViewById(R.id.rl_add_pic);
            durationView = view.findViewById(R.id.tv_duration);
            ViewGroup.LayoutParams params = addView.getLayoutParams();
            params.height = imageSize - 30;
            params.width = imageSize - 30;
            addView.setLayoutParams(params);
        }

    }

    /**
     * Receives the holder's adapter position and the tapped cell view when a media cell is
     * clicked.
     */
    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Receives the adapter position and the delete view when a cell's delete control is tapped.
     */
    public interface DeleteClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Called when the add slot's image is tapped.
     */
    public interface AddClickListener {
        void onAddClick();
    }
}
