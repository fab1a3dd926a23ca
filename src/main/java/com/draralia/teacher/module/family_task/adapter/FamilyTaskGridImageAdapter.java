/*
 * Backs a RecyclerView grid of picked media, showing each LocalMedia as a rounded, center-cropped
 * thumbnail with a delete control and an optional duration label. The caller passes a
 * GridImageListener to the constructor, then calls setItemWidth and setData, and receives delete
 * and preview taps as list positions. onCreateViewHolder captures the parent's Context, and each
 * new holder sizes its add-picture container from the current itemWidth, so setItemWidth has to
 * run before holders are created. Media whose mime type equals "8000" take a separate branch that
 * shows an audio duration and a fixed drawable instead of loading the item's path.
 */
package com.draralia.teacher.module.family_task.adapter;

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
 * 类描述：图片选择
 */
public class FamilyTaskGridImageAdapter extends RecyclerView.Adapter<FamilyTaskGridImageAdapter.GridImageViewHolder> {

    /**
     * Null until the first onCreateViewHolder. onBindViewHolder reads it for drawables, which
     * works because a holder is always created before it is bound.
     */
    private Context context = null;
    /**
     * The list is held by reference, not copied. setData replaces it and may set it to null, which
     * the null checks in getData and getItemCount handle.
     */
    private List<LocalMedia> data = new ArrayList<>();
    /**
     * Read by each holder's constructor. Changing it later leaves already-created holders at their
     * old size.
     */
    private int itemWidth;
    /**
     * May be null. Every click handler checks for null and then does nothing.
     */
    private GridImageListener listener;

    public FamilyTaskGridImageAdapter(GridImageListener listener) {
        this.listener = listener;
    }

    /**
     * On a null list this returns a fresh empty list that is not stored, so anything added to it
     * is lost.
     */
    public List<LocalMedia> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked for a position in
        // that case.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(final GridImageViewHolder holder, final int position) {
        // position comes from getItemCount's range over the same list, so this get stays in bounds
        // as long as data is not swapped without a notify.
        final LocalMedia media = data.get(position);
        String pictureType = media.getMimeType();
        // The "8000" branch hides durationView and shows audioDurationView, formatting the
        // duration with DateUtils.timeParse.
        if ("8000".equals(pictureType)) {
            media.getPath();
            long duration = media.getDuration();
            holder.audioDurationView.setVisibility(View.VISIBLE);
            holder.durationView.setVisibility(View.GONE);
            holder.audioDurationView.setText(DateUtils.timeParse(duration));
            RoundedCorners roundedCorners = new RoundedCorners(5);
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.drawable.ic_voice_image_new)
                    .error(R.drawable.ic_voice_image_new)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load("")
                    .apply(options)
                    .into(holder.image);
            holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPreviewClick(position);
                    }
                }
            });
        } else {
            String path;
            // Prefers the compressed file when the media reports it was compressed, otherwise the
            // original path, so the thumbnail shows what will actually be used.
            path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            long duration = media.getDuration();
            holder.audioDurationView.setVisibility(View.GONE);
            // This visibility is decided by video content first. The audio check below can force
            // the view visible again.
            holder.durationView.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            // For audio, the label gets the audio drawable but its text is not updated. Other
            // types get the video icon and a formatted duration, although the view stays hidden
            // unless the type has video.
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.durationView.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context,
                        R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationView, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context,
                        R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationView, drawable, 0);
                holder.durationView.setText(DateUtils.timeParse(duration));
            }
            // Glide applies CenterCrop first and then rounds corners with a 5-pixel radius.
            // DiskCacheStrategy.ALL caches both the source and the transformed result.
            RoundedCorners roundedCorners = new RoundedCorners(5);
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.color.bg_survey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .apply(options)
                    .into(holder.image);
            // Both listeners report the position captured when this item was bound, not a position
            // looked up at click time.
            holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPreviewClick(position);
                    }
                }
            });
        }
    }

    @Override
    public GridImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This is the only assignment of context, so binding depends on at least one holder having
        // been created from this adapter.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_family_task_grid_image, viewGroup, false);

        return new GridImageViewHolder(view);
    }

    /**
     * Call this before the grid lays out its first items. For example, itemWidth 300 gives each
     * new add-picture container a 270 by 270 size.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * This does not notify the RecyclerView, so the caller must trigger notifyDataSetChanged or a
     * similar call for the grid to refresh.
     */
    public void setData(List<LocalMedia> data) {
        this.data = data;
    }

    /**
     * Declared non-static so its constructor can read the adapter's itemWidth field.
     */
    class GridImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView durationView;
        TextView audioDurationView;
        LinearLayout deleteContainer;
        RelativeLayout addPicContainer;

        /**
         * Views are looked up once per holder and reused across rebinds. All five ids are expected
         * in item_family_task_grid_image.
         */
        public GridImageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.fiv);
            deleteContainer = (LinearLayout) view.findViewById(R.id.ll_del);
            addPicContainer = (RelativeLayout) view.findViewById(R.id.rl_add_pic);
            durationView = (TextView) view.findViewById(R.id.tv_duration);
            audioDurationView = (TextView) view.findViewById(R.id.tv_duration_audio);
            // The container is squared to itemWidth minus 30 on both sides, using whatever width
            // was set when this holder was created.
            ViewGroup.LayoutParams lp = addPicContainer.getLayoutParams();
            lp.height = itemWidth - 30;
            lp.width = itemWidth - 30;
            addPicContainer.setLayoutParams(lp);
        }
    }

    /**
     * Callbacks receive adapter positions and are expected to act on the list themselves, since
     * the adapter neither removes items nor opens a preview.
     */
    public interface GridImageListener {

        /**
         * Fired from the delete container's click for both the "8000" and regular branches.
         */
        void onDeleteClick(int position);

        /**
         * Fired from a tap on the thumbnail image itself.
         */
        void onPreviewClick(int position);
    }
}
