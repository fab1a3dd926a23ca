/*
 * Lists pictures in a RecyclerView for marking, each cell showing the image, a marked or unmarked
 * icon, and a tappable select area. The list is shared with the caller by reference, and
 * isSelected on each item picks the icon. Taps on the whole cell go to the ItemClickListener
 * captured when a holder is created; taps on the select area go to a shared View.OnClickListener,
 * read at each bind, that finds the position in a view tag.
 */
package com.draralia.teacher.module.observation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MarkPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecordMedia> mediaList = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private int itemSize;
    private View.OnClickListener selectClickListener;
    private boolean clickEnabled = true;

    /**
     * Keeps the caller's list itself; changes to it show after the caller notifies the adapter.
     */
    public MarkPicAdapter(List<RecordMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UnMarkPicHolder) holder).bind(mediaList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = View.inflate(parent.getContext(), R.layout.item_pic_mark, null);
        // Passes the listener current at creation time, so setItemClickListener must come before
        // holders are built to reach them.
        return new UnMarkPicHolder(itemView, itemClickListener);
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectClickListener(View.OnClickListener listener) {
        selectClickListener = listener;
    }

    class UnMarkPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_pic)
        ImageView iv_pic;
        @BindView(R.id.rl_select)
        RelativeLayout rl_select;
        @BindView(R.id.iv_select)
        ImageView iv_select;
        @BindView(R.id.rl_border)
        RelativeLayout rl_border;
        private ItemClickListener listener;

        public UnMarkPicHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            // Border edge is itemSize minus 30, with itemSize as set when this holder is created.
            ViewGroup.LayoutParams params = rl_border.getLayoutParams();
            params.height = itemSize - 30;
            params.width = itemSize - 30;
            rl_border.setLayoutParams(params);
        }

        /**
         * Tags the select area with the position under tag_position_select_mark so the shared
         * listener can find the picture; nothing is attached when no listener is set.
         */
        private void bindSelectClick(RelativeLayout contentLayout, int position) {
            if (selectClickListener != null) {
                contentLayout.setTag(R.id.tag_position_select_mark, position);
                contentLayout.setOnClickListener(selectClickListener);
            }
        }

        public void bind(RecordMedia recordMedia) {


            // Prefers the compressed file when its path is non-empty, else the original path; both
            // use the same Glide options.
            if (!TextUtils.isEmpty(recordMedia.getCompressPath())) {
                RequestOptions mOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(itemView.getContext())
                        .load(recordMedia.getCompressPath())
                        .apply(mOptions)
                        .into(iv_pic);
            } else {
                RequestOptions mOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(itemView.getContext())
                        .load(recordMedia.getPath())
                        .apply(mOptions)
                        .into(iv_pic);
            }

            if (recordMedia.isSelected()) {
                // The icon is set on both branches so a recycled cell never keeps the previous
                // picture's state.
                iv_select.setBackground(itemView.getResources().getDrawable(R.drawable.ic_pic_mark));
            } else {
                iv_select.setBackground(itemView.getResources().getDrawable(R.drawable.ic_pic_unmark));
            }

            // The tagged position is the layout position at bind time.
            bindSelectClick(rl_select,getLayoutPosition());
        }

        @Override
        public void onClick(View v) {
            // Reports the layout position at tap time to the listener captured in the constructor.
            if (clickEnabled) {
                if (listener != null) {
                    listener.onItemClick(itemView, getLayoutPosition());
                }
            }
        }
    }
}
