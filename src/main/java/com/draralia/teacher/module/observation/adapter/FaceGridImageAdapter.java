/*
 * Shows a grid of picked photos, videos and audio clips in a RecyclerView, optionally followed by
 * an add tile. getItemCount decides how many cells appear from the media list size, maxCount and
 * addButtonEnabled. getItemViewType marks the cell just past the last media item as the add tile
 * (type 1) and all others as media (type 2), and onBindViewHolder fills each cell by type. The
 * delete and mark views carry their bind-time position as a view tag, so one shared listener set
 * by the owner can tell which cell was tapped. setItemSize must be called before holders are
 * created, since each holder reads it in its constructor.
 */
package com.draralia.teacher.module.observation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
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
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.module.record.adapter.GridImageAdapter;
import com.luck.picturenew.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceGridImageAdapter extends RecyclerView.Adapter<FaceGridImageAdapter.GridItemHolder> {
   /**
    * Replaced, not copied, by setMediaList; getItemCount also copes with it being null.
    */
   private List<RecordMedia> mediaList = new ArrayList<>();
    private Context context;
    protected GridItemClickListener onItemClickCallback;
    private int itemSize;
    private LayoutInflater inflater;
    /**
     * Upper bound on media cells while the add tile is offered; defaults to 9.
     */
    private int maxCount = 9;
    /**
     * Only consulted once there are more than five items; at five or fewer the add tile shows
     * whenever size < maxCount.
     */
    private boolean addButtonEnabled = false;
    /**
     * Decides last whether the pick-child view shows in a media cell, overriding the student-count
     * branch.
     */
    private boolean hideSelectChild;
    private AddClickListener addListener;
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener itemClickListener;

    /**
     * The add listener is called without a null check, so it must be non-null whenever an add tile
     * can appear.
     */
    public FaceGridImageAdapter(Context context, AddClickListener addListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addListener = addListener;
    }

    /**
     * The add tile sits at index size, one past the last media item; both arms of the conditional
     * give size.
     */
    private boolean isAddItem(int position) {
        return position == (mediaList.size() == 0 ? 0 : mediaList.size());
    }

    /**
     * Stores the position under tag_record_delete_position so one shared listener can tell which
     * cell's delete was tapped.
     */
    private void bindDeleteClick(LinearLayout deleteLayout, int position) {
        if (deleteClickListener != null) {
            deleteLayout.setTag(R.id.tag_record_delete_position, position);
            deleteLayout.setOnClickListener(deleteClickListener);
        }
    }

    /**
     * Tags the given layout with its position under tag_record_position for the shared item
     * listener; onBindViewHolder passes markLayout here.
     */
    private void bindItemClick(RelativeLayout selectChildLayout, int position) {
        if (itemClickListener != null) {
            selectChildLayout.setTag(R.id.tag_record_position, position);
            selectChildLayout.setOnClickListener(itemClickListener);
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setAddButtonEnabled(boolean addButtonEnabled) {
        this.addButtonEnabled = addButtonEnabled;
    }

    @Override
    public int getItemCount() {
        // An empty or null list shows nothing, not even the add tile. Up to five items, the add
        // tile is appended while size < maxCount (3 items, maxCount 9 gives 4 cells). Over five
        // with the add button disabled the grid is capped at six cells, so 8 items show only the
        // first six and no add tile; with it enabled the add tile follows while size < maxCount (7
        // items gives 8 cells, 9 items gives 9).
        if (mediaList == null || mediaList.size() == 0) {
            return 0;
        }
        if (mediaList.size() > 5) {
            if (addButtonEnabled) {
                if (mediaList.size() < maxCount) {
                    return mediaList.size() + 1;
                }
                return mediaList.size();
            } else {
                return 6;
            }
        } else {
            if (mediaList.size() < maxCount) {
                return mediaList.size() + 1;
            }
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the six-cell cap, index size is never reached, so every shown cell is media.
        if (isAddItem(position)) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final GridItemHolder holder, final int position) {
        // RecyclerView pools holders by view type, so an add-tile holder is not reused for media
        // and each branch resets only the views its own type uses.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // The add tile hides every overlay view so only the add icon shows.
            holder.image.setImageResource(R.drawable.ic_pic_video_add);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddClick();
                }
            });
            holder.deleteLayout.setVisibility(View.GONE);
            holder.selectChildIcon.setVisibility(View.GONE);
            holder.selectChildLayout.setVisibility(View.GONE);
            holder.selectChildCountLayout.setVisibility(View.GONE);
        } else {
            RecordMedia media = mediaList.get(position);
            int mimeType = media.getMimeType();
            String path = "";
            // Cut but not compressed uses the cut path; any compressed item uses the compress path
            // as the last processed file; otherwise the original path.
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
                // Logs the compressed file size in whole kilobytes by integer division, so 153600
                // bytes logs as 150k.
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // The duration label shows for video; the audio case below turns it on too, and other
            // types hide it while still getting the video icon and text.
            holder.durationText.setVisibility(mimeType == PictureMimeType.ofVideo()
                    ? View.VISIBLE
                    : View.GONE);
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                GridImageAdapter.setCompoundDrawable(holder.durationText, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                GridImageAdapter.setCompoundDrawable(holder.durationText, drawable, 0);
            }
            holder.durationText.setText(GridImageAdapter.formatDuration(duration));
            // Audio gets a fixed placeholder; other types are loaded by Glide from the chosen path
            // with centre crop, a colour placeholder and full disk caching.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.image.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions mOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(mOptions)
                        .into(holder.image);
            }
            if (onItemClickCallback != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read when tapped rather than captured at bind time, so it
                        // stays right after items move; the listener is only attached if the
                        // callback was set before this bind.
                        int adapterPosition = holder.getAdapterPosition();
                        onItemClickCallback.onItemClick(adapterPosition, v);
                    }
                });
            }
            // Media cells restore the overlays the add tile hides; the tags written next hold the
            // bind-time position.
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.selectChildIcon.setVisibility(View.VISIBLE);
            holder.selectChildLayout.setVisibility(View.VISIBLE);
            bindDeleteClick(holder.deleteLayout, position);
            bindItemClick(holder.markLayout, position);

            // When students are linked, the count badge replaces the pick-child view and shows how
            // many, e.g. three students shows 3.
            if (media.getStudentList()!=null&&media.getStudentList().size()>0){
              holder.selectChildLayout.setVisibility(View.GONE);
              holder.selectChildCountLayout.setVisibility(View.VISIBLE);
              holder.selectCountText.setText(String.valueOf(media.getStudentList().size()));
            }else {
                holder.selectChildLayout.setVisibility(View.VISIBLE);
                holder.selectChildCountLayout.setVisibility(View.GONE);
            }
            // This runs last, so hideSelectChild alone fixes the pick-child view's final
            // visibility, whatever the branch above chose.
            if (hideSelectChild){
                holder.selectChildLayout.setVisibility(View.GONE);
            }else {
                holder.selectChildLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public GridItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; onBindViewHolder sets it up differently per type.
        View view = inflater.inflate(R.layout.itme_newrecord_filter_image, parent, false);
        return new GridItemHolder(view);
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setMediaList(List<RecordMedia> mediaList) {
        // Swaps the backing list without notifying the RecyclerView, so the caller must trigger a
        // refresh.
        this.mediaList = mediaList;
    }

    public class GridItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteLayout;
        TextView durationText;
        ImageView selectChildIcon;
        LinearLayout selectChildLayout;
        RelativeLayout border;
        RelativeLayout markLayout;
        TextView selectCountText;
        RelativeLayout selectChildCountLayout;
        public GridItemHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.fiv);
            this.deleteLayout = itemView.findViewById(R.id.ll_del);
            this.durationText = itemView.findViewById(R.id.tv_duration);
            this.selectChildIcon = itemView.findViewById(R.id.iv_select_child);
            this.selectChildLayout = itemView.findViewById(R.id.ll_select_child);
            this.selectChildCountLayout = itemView.findViewById(R.id.rl_select_child_count);
            this.border = itemView.findViewById(R.id.rl_border);
            this.selectCountText = itemView.findViewById(R.id.tv_select_count);
            this.markLayout = itemView.findViewById(R.id.rl_mark_pic);
            ViewGroup.LayoutParams params = border.getLayoutParams();
            // Makes the border a square of itemSize minus 30 pixels, using itemSize as it is when
            // this holder is built; later setItemSize calls don't resize existing holders.
            params.height = itemSize - 30;
            params.width = itemSize - 30;
            border.setLayoutParams(params);
        }
    }

    /**
     * Receives the adapter position at tap time and the tapped item view.
     */
    public interface GridItemClickListener {
        void onItemClick(int position, View view);
    }

    public void setOnItemClickCallback(GridItemClickListener onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public interface AddClickListener {
        void onAddClick();
    }

    public void setSelectCount(int allSelectCount) {
    }
}
