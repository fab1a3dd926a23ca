/*
 * Shows drawings in a RecyclerView, with position 0 as a header row and every later position as a
 * drawing with its cover, name, term and colored status label. The draws list is shared with the
 * caller, and its index 0 supplies the header title, so drawings start at index 1. Holders wrap
 * either layout through optional bindings. Each holder forwards clicks and long clicks on its
 * image, plus clicks on its add button, to listeners read when the event fires, so the listeners
 * can be set after rows exist.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.orm.bean.DrawsBean;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.RatioImageView;

import java.util.List;

public class PortfolioChildrenAdapter extends RecyclerView.Adapter<PortfolioChildrenAdapter.ViewHolder> {
    private Context context;
    private List<DrawsBean> draws;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public PortfolioChildrenAdapter(Context context, List<DrawsBean> draws) {
        this.context = context;
        this.draws = draws;
    }

    // The first item is the header
    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0 and therefore the header layout, and every other position shares
        // type -1 and the item layout.
        if (position == 0) {
            return 0;
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        // The count includes the header entry, so a list of 5 shows the header plus 4 drawings.
        return draws.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position != 0) {
            // draw is set only for drawing rows. A header holder is only ever bound at position 0,
            // so its draw stays null and any click from it reports null.
            holder.draw = draws.get(position);
            ImageLoader.loadThumbnailCenterCrop(context, draws.get(position).getCoverUrl(), holder.imageView);
            // Each optional view is null-checked because the layout in use may not contain it.
            if (holder.titleTv != null) {
                holder.titleTv.setText(draws.get(position).getName());
            }
            if (null != holder.termTv) {
                holder.termTv.setText(draws.get(position).getTerm());
            }
            if (null != holder.statusTv) {
                String status = draws.get(position).getStatus();
                bindStatus(context, status, holder.statusTv);
            }
        } else {
            // The header only receives a title, taken from the name of the first entry.
            if (holder.titleTv != null) {
                holder.titleTv.setText(draws.get(position).getName());
            }
        }

    }

    /**
     * Sets the label text and, for most statuses, its background, comparing case-insensitively.
     * Shared, share, submitted and approved get green, to be revised gets the base color, and a
     * null or empty status shows the draft string on yellow. Submitted is shown with the pending
     * string.
     */
    private String bindStatus(Context context, String status, TextView status_tv) {
        String showStatus = null;
        if (!TextUtils.isEmpty(status)) {
            if ("shared".equals(status.toLowerCase()) || "share".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_share);
                status_tv.setBackgroundColor(this.context.getResources().getColor(R.color.green));
            } else if ("to be revised".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_to_be_revised);
                status_tv.setBackgroundColor(this.context.getResources().getColor(R.color.base_color));
            } else if ("draft".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_draft);
            } else if ("submitted".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_pending);
                status_tv.setBackgroundColor(this.context.getResources().getColor(R.color.green));
            } else if ("approved".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_approved);
                status_tv.setBackgroundColor(this.context.getResources().getColor(R.color.green));
            }
        } else {
            showStatus = context.getString(R.string.draft);
            status_tv.setBackgroundColor(this.context.getResources().getColor(R.color.yello));
        }
        status_tv.setText(showStatus);
        return showStatus;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_header, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

    }


    /**
     * The class is non-static so clicks reach the adapter's listener fields, which are read at
     * event time rather than stored per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        DrawsBean draw;

        @BindView(R.id.tv_title)
        @Nullable
        TextView titleTv;
        @BindView(R.id.tv_term)
        @Nullable
        TextView termTv;
        @BindView(R.id.imageView)
        @Nullable
        RatioImageView imageView;
        @BindView(R.id.iv_add)
        @Nullable
        RatioImageView addIv;
        @BindView(R.id.tv_status)
        @Nullable
        TextView statusTv;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The square ratio and the click and long-click handlers are applied only when the
            // layout has an image view.
            if (imageView != null) {
                imageView.setRatio(1, 1);
                imageView.setOnClickListener(this);
                imageView.setOnLongClickListener(this);
            }
            if (addIv != null) {
                addIv.setOnClickListener(this);
            }
            if (titleTv != null) {
                titleTv.setSelected(true);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Each listener receives the tapped view, this row's add button (null when the
                // layout has none), the bound drawing and the current layout position.
                itemClickListener.onItemClick(v, addIv, draw, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, addIv, draw, getLayoutPosition());
            }
            // Returns true even without a listener, so every long press is consumed and no click
            // follows it.
            return true;
        }
    }

    /**
     * Removes the item from the shared list and animates its removal. Later rows shift down by
     * one, and removing index 0 removes the header entry.
     */
    public void removeItem(int position) {
        draws.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, ImageView addButton, DrawsBean draw, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, ImageView addButton, DrawsBean draw, int position);
    }
}
