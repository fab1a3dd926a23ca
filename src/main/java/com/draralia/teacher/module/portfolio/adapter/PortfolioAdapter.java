/*
 * Lists portfolios in a RecyclerView and fills each row with the owner's avatar, an optional cover
 * image, a localized status label and a year-and-term title. onCreateViewHolder hands the
 * adapter's current ItemClickListener to each new holder, and the holder reports clicks on the
 * whole row with its layout position. Because the listener is copied when a holder is created,
 * setOnItemClickListener must be called before rows are created for those rows to report clicks.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Portfolio;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;

public class PortfolioAdapter extends RecyclerView.Adapter<PortfolioAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Portfolio> portfolios = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public PortfolioAdapter(Context context, ArrayList<Portfolio> portfolios) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.portfolios = portfolios == null ? new ArrayList<>() : portfolios;
    }


    @Override
    public int getItemCount() {
        if (portfolios != null) {
            return portfolios.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Portfolio portfolio = portfolios.get(position);
        String avatarUrl = portfolio.getAvatarUrl();
        // Uses the bundled avatar icon when the URL is null or empty, which also replaces an image
        // left by a recycled row.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadCenterInside(context, avatarUrl, holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.drawable.icon_avatar);
        }
        // The cover is collapsed when there is no first image. Otherwise it is made visible again,
        // because a recycled row may have been hidden.
        if (TextUtils.isEmpty(portfolio.getFirstImageUrl())) {
            holder.coverView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            ImageLoader.loadCenterCrop(context, portfolio.getFirstImageUrl(), holder.coverView);
        }
        // The stored date is parsed, reformatted as yyyy-MM-dd HH:mm:ss and passed to
        // formatDisplayTime. The result must be at least three characters long for the trim below.
        String showData = DateUtils2.formatDisplayTime(DateUtils2.formatDate(DateUtils2.parseDate(portfolio.getDate()), "yyyy-MM-dd HH:mm:ss"));
        // Drop the seconds
        showData = showData.substring(0, showData.length() - 3);
        holder.dateView.setText(showData);
        holder.dateView.setVisibility(View.GONE);
        holder.statusView.setText(getStatusText(context, portfolio.getStatus()));
        // The title is the year and the term joined by one space.
        holder.titleView.setText(portfolio.getYear() + " " + portfolio.getTerm());

    }

    /**
     * Matches the status case-insensitively: shared or share map to the share label, and to be
     * revised, draft, submitted and approved map to their own strings. For example, Approved gives
     * status_approved, and a null status gives an empty string.
     */
    private String getStatusText(Context context, String status) {
        // Unknown statuses are shown as they are
        String showStatus = status == null ? "" : status;
        if (status != null) {
            if ("shared".equals(status.toLowerCase()) || "share".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_share);
            } else if ("to be revised".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_to_be_revised);
            } else if ("draft".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_draft);
            } else if ("submitted".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_submitted);
            } else if ("approved".equals(status.toLowerCase())) {
                showStatus = context.getString(R.string.status_approved);
            }
        }
        return showStatus;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_old, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, itemClickListener);
        return viewHolder;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private ImageView coverView;
        private ImageView avatarView;
        private TextView dateView;
        private TextView statusView;
        private TextView titleView;
        private ItemClickListener itemClickListener;

        /**
         * Looks up the row's views once. The listener passed in stays fixed for the life of this
         * holder.
         */
        public ViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            rootView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            coverView = (ImageView) itemView.findViewById(R.id.iv_first_image);
            this.itemClickListener = itemClickListener;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's position as currently laid out. Nothing happens if
            // no listener was set when the holder was made.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
