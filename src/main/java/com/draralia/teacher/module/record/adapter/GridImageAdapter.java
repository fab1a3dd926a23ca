/*
 * Shows picked media as a grid of thumbnails in a RecyclerView, with an extra add tile after the
 * last item while fewer than maxCount items are held. The caller fills the adapter through
 * setMediaList and setMaxCount, and mediaList then drives the item count, the view type of each
 * position and what onBindViewHolder draws. Tapping the add tile calls the OnAddClickListener
 * given to the constructor, and tapping a delete area removes that item from the same list.
 * Tapping a media tile calls the OnItemClickListener, if one was set before the tile was bound.
 * Static helpers format durations and place a compound drawable on the duration label.
 */
package com.draralia.teacher.module.record.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.GridImageHolder> {
    /**
     * Once setMediaList runs, this is the caller's own list, so deletes in the grid remove items
     * from that same list.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();

    /**
     * Upper limit of media tiles; once mediaList reaches it, getItemCount leaves out the add tile.
     */
    private int maxCount = 9;
    private Context context;
    private LayoutInflater inflater;
    private OnAddClickListener addClickListener;
    /**
     * Read when a media tile is bound, so a listener set later only applies to tiles bound after
     * it.
     */
    protected OnItemClickListener itemClickListener;

    public GridImageAdapter(Context context, OnAddClickListener l) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addClickListener = l;
    }

    /**
     * 判断是否是默认标签位置
     */
    private boolean isAddPosition(int position) {
        int size = mediaList.size() == 0 ? 0 : mediaList.size();
        return position == size;
    }

    @Override
    public GridImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = inflater.inflate(R.layout.itme_record_filter_image, parent, false);
        GridImageHolder holder = new GridImageHolder(layoutView);
        return holder;
    }

    /**
     * Bounds must be set first because setCompoundDrawables draws with the drawable's current
     * bounds; 0 puts it on the left, 1 on top, 2 on the right and any other value at the bottom.
     */
    public static void setCompoundDrawable(TextView view, Drawable d, int drawablePosition) {
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        if (drawablePosition == 0) {
            view.setCompoundDrawables(d, null, null, null);
        } else if (drawablePosition == 1) {
            view.setCompoundDrawables(null, d, null, null);
        } else if (drawablePosition == 2) {
            view.setCompoundDrawables(null, null, d, null);
        } else {
            view.setCompoundDrawables(null, null, null, d);
        }
    }

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    /**
     * Values above 1000 go through formatTime; smaller ones are split by hand into zero-padded
     * minutes and rounded seconds, e.g. 500 gives minute 0, second round(0.5) = 1 and the text
     * "00:01".
     */
    public static String formatDuration(long duration) {
        if (duration > 1000) {
            return formatTime(duration);
        }
        long minute = duration / (1000 * 60);
        long second = Math.round((duration % (1000 * 60)) / 1000f);
        String durationText = "";
        durationText += minute < 10 ? "" + "0" : "";
        durationText = durationText + minute + ":";
        durationText += second < 10 ? "0" : "";
        durationText += second;
        return durationText;
    }

    /**
     * Formats the value through the shared timeFormat with minute and second fields, and returns
     * "0:00" if formatting throws.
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
     * Example with maxCount 9: three items give 4 rows with the add tile last, while nine items
     * give 9 rows and no add tile.
     */
    @Override
    public int getItemCount() {
        if (mediaList.size() < maxCount) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }


    /**
     * Type 1 marks the add tile and type 2 a media tile; onBindViewHolder branches on these
     * values.
     */
    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {// 如果是末尾添加按钮位置，就加载添加按钮入口
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * The add tile gets the add image, a click that calls addClickListener and an INVISIBLE delete
     * area, so the tile keeps its layout; a media tile gets a delete action, an image and a
     * duration label.
     */
    @Override
    public void onBindViewHolder(GridImageHolder holder, final int i) {
        if (getItemViewType(i) == 1) {
            holder.ivImage.setImageResource(R.drawable.ic_add_pic);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickListener.onAddClick();
                }
            });
            holder.llDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.llDelete.setVisibility(View.VISIBLE);
            holder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time instead of using i, since earlier
                    // removals shift items; NO_POSITION means the holder is between layout passes,
                    // and the click is then ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mediaList.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the items from the removed slot onward so the remaining tiles
                        // are redrawn at their new positions.
                        notifyItemRangeChanged(position, mediaList.size());
                    }
                }
            });
            final LocalMedia media = mediaList.get(i);

            String path;
            // Picks the file to show: a cropped but uncompressed item uses its crop path, any
            // compressed item uses its compressed path, and everything else uses the original
            // path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }

            if (media.isCompressed()) {
                // File length divided by 1024 with integer division, so 2500 bytes logs as "2k".
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            Log.i("原图地址::", media.getPath());

            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }

            long duration = media.getDuration();
            // The label is shown for video; the audio check below also shows it and switches the
            // icon, and for other types it stays GONE while its text is still set.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                Drawable drawableLeft = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                setCompoundDrawable(holder.tvDuration, drawableLeft, 0);
            } else {
                Drawable drawableLeft = ContextCompat.getDrawable(context, R.drawable.video_icon);
                setCompoundDrawable(holder.tvDuration, drawableLeft, 0);
            }
            holder.tvDuration.setText(formatDuration(duration));

            // Audio has no picture to load, so a fixed placeholder is shown instead of a Glide
            // request.
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.ivImage.setImageResource(R.drawable.audio_placeholder);
            } else {
                // Crops to fill the tile, shows the bg_survey colour while loading, and keeps both
                // the source data and the transformed image in Glide's disk cache.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.ivImage);
            }

            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }


    /**
     * Stores the reference without notifying the RecyclerView, so the caller must refresh the
     * adapter after replacing the list.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Changes the limit used by getItemCount without notifying, so the grid reflects it only after
     * the next refresh.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Inner holder whose three views are found in the item layout by id: the image, the delete
     * area and the duration label.
     */
    public class GridImageHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        LinearLayout llDelete;
        TextView tvDuration;

        public GridImageHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.fiv);
            llDelete = view.findViewById(R.id.ll_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    public interface OnAddClickListener {

        void onAddClick();
    }


    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
