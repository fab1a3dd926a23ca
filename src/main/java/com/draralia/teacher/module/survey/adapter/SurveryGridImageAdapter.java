/*
 * Shows picked media as a grid of rounded image tiles, each with an optional duration label, a
 * delete control and an image tap. The owner sets the tile size, the listener, delete visibility
 * and the list through setters. setImageSize must come before RecyclerView creates holders,
 * because each GridImageHolder sizes its add area from imageSize in its constructor.
 * onCreateViewHolder stores the parent's context, which onBindViewHolder then uses to load icon
 * drawables, so binding depends on a holder having been created first. Voice entries and other
 * media take separate bind paths, and both end with the same click and delete setup.
 */
package com.draralia.teacher.module.survey.adapter;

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
import com.luck.picturenew.lib.tools.DateUtils;
import com.luck.picturenew.lib.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * #描述:图片适配器
 */

public class SurveryGridImageAdapter extends RecyclerView.Adapter<SurveryGridImageAdapter.GridImageHolder> {
    /**
     * Tile size in pixels, read only when a holder is constructed. Changing it later does not
     * resize holders that already exist.
     */
    private int imageSize;
    private GridImageListener listener;
    /**
     * When true, every tile hides its delete control. The flag is applied at bind time, so rows
     * already on screen change only when they are rebound.
     */
    private boolean deleteHidden;
    /**
     * Set from the parent in onCreateViewHolder and reused by onBindViewHolder to fetch drawables.
     */
    private Context context = null;

    /**
     * setMediaList may set this to null, and getItemCount then reports 0. The list is not copied,
     * so changes to it show only after the adapter is notified.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();


    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public void onBindViewHolder(GridImageHolder holder, int position) {
        LocalMedia media = mediaList.get(position);
        // voice items show a fixed placeholder image and their duration
        if ("8000".equals(media.getMimeType())) {
            String path = media.getPath();
            long duration = media.getDuration();
            // Voice tiles show the separate audio duration label and hide the general one. The
            // other branch shows the general label again for video or audio.
            holder.audioDurationText.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.GONE);
            holder.audioDurationText.setText(DateUtils.timeParse(duration));
            // A corner radius of 5 pixels, applied after the center crop so the corners are cut
            // from the cropped image.
            RoundedCorners roundedCorners = new RoundedCorners(5);
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.drawable.ic_voice_image_new)
                    .error(R.drawable.ic_voice_image_new)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load("")
                    .apply(options)
                    .into(holder.image);
        } else {
            String path;
            // The compressed copy is shown instead of the original whenever the media reports that
            // it was compressed.
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            long duration = media.getDuration();
            holder.audioDurationText.setVisibility(View.GONE);
            // The label starts visible only for video. The audio branch below then forces it
            // visible, so it ends up visible for any type with video or audio.
            holder.durationText.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.durationText.setVisibility(View.VISIBLE);
                // Audio tiles get the audio icon, and no duration text is written in this branch.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            } else {
                // Every type that is not audio, images included, gets the video icon and the
                // duration text. The label stays hidden unless the type has video.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
                holder.durationText.setText(DateUtils.timeParse(duration));
            }
            RoundedCorners roundedCorners = new RoundedCorners(5);
            // A solid placeholder fills the tile while the file loads. This path sets no error
            // image.
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.color.bg_survey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .apply(options)
                    .into(holder.image);
        }

        // Both listeners capture the position given to this bind. The index passed to onDelete or
        // onImageClick is therefore the one this tile was last bound at.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });
        if (deleteHidden) {
            holder.deleteLayout.setVisibility(View.GONE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public GridImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_task_grid_image, parent, false);
        return new GridImageHolder(view);
    }

    public void setDeleteHidden(boolean deleteHidden) {
        this.deleteHidden = deleteHidden;
    }

    /**
     * An inner class rather than a static one, so that its constructor can read the adapter's
     * imageSize.
     */
    class GridImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteLayout;
        RelativeLayout addLayout;
        TextView durationText;
        TextView audioDurationText;

        public GridImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            addLayout = itemView.findViewById(R.id.rl_add_pic);
            durationText = itemView.findViewById(R.id.tv_duration);
            audioDurationText = itemView.findViewById(R.id.tv_duration_audio);
            // The add area is 30 pixels smaller than imageSize in each dimension. For example,
            // imageSize 200 gives a 170 by 170 area.
            ViewGroup.LayoutParams lp = addLayout.getLayoutParams();
            lp.height = imageSize - 30;
            lp.width = imageSize - 30;
            addLayout.setLayoutParams(lp);
        }
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setListener(GridImageListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner to handle a tile's delete control and image tap. Each call receives
     * the tile's bind-time position.
     */
    public interface GridImageListener {
        void onDelete(int position);

        void onImageClick(int position);
    }
}
