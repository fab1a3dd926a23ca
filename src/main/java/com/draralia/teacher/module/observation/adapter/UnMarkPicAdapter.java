/*
 * Shows a list of recorded pictures, each row with the image, a square border sized from itemSize
 * and a mark icon showing whether the picture is selected. Row taps go to an ItemClickListener
 * with the row's position, while taps on the mark area go to a separate shared click listener that
 * reads the position from a tag. Both itemSize and the item listener are read when a holder is
 * created, so their setters must run before the RecyclerView creates rows.
 */
package com.draralia.teacher.module.observation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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

public class UnMarkPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list rather than copied, and getItemCount reads its size each
     * time.
     */
    private List<RecordMedia> items = new ArrayList<>();
    private int itemSize;
    private ItemClickListener itemListener;
    private View.OnClickListener clickListener;
    private boolean clickEnabled = true;

    public UnMarkPicAdapter(List<RecordMedia> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((UnMarkPicHolder) holder).bindData(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's own layout params from the layout file are
        // not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_pic_mark, null);
        // The current itemListener is handed over now, so setting a new one later does not reach
        // holders already created.
        return new UnMarkPicHolder(view, itemListener);
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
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

        public UnMarkPicHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);

            // The border side is itemSize minus 30, read at creation: with itemSize 300 the square
            // is 270 by 270, and changing itemSize later does not resize existing rows.
            ViewGroup.LayoutParams params = rl_border.getLayoutParams();
            //留出 margin
            params.height = itemSize - 30;
            params.width = itemSize - 30;
            rl_border.setLayoutParams(params);
        }

        private void bindSelectTag(RelativeLayout rl, int position) {
            // With no clickListener the mark area gets no handler; otherwise its tag holds the row
            // position for the listener to look up.
            if (null == clickListener) return;
            rl.setTag(R.id.tag_position_select_unmark, position);
            rl.setOnClickListener(clickListener);
        }

        public void bindData(RecordMedia item) {
            // Prefers the compressed file and falls back to the original path when the compressed
            // path is null or empty.
            if (!TextUtils.isEmpty(item.getCompressPath())) {
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(itemView.getContext())
                        .load(item.getCompressPath())
                        .apply(myOptions)
                        .into(iv_pic);
            } else {
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(itemView.getContext())
                        .load(item.getPath())
                        .apply(myOptions)
                        .into(iv_pic);
            }
            // The mark icon is set in both branches, so recycled rows do not keep the previous
            // picture's state.
            if (item.isSelected()) {
                iv_select.setBackground(itemView.getResources().getDrawable(R.drawable.ic_pic_mark));
            } else {
                iv_select.setBackground(itemView.getResources().getDrawable(R.drawable.ic_pic_unmark));
            }
            // The position is rebound on every bind, so the tag stays correct after rows move.
            bindSelectTag(rl_select, getLayoutPosition());
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while clickEnabled is false.
            if (!clickEnabled) return;
            if (null != listener) {
                listener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }
}
