/*
 * Lists portfolio image URLs in a RecyclerView, one image per row, loading each through Glide with
 * a placeholder shown while it downloads. An empty or null URL hides its image view instead of
 * loading anything. Because holders are recycled, the view is made visible again for every
 * non-empty URL. Views are bound with ButterKnife in the holder's constructor.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;

import java.util.ArrayList;

public class PortfolioDetailAdapter extends RecyclerView.Adapter<PortfolioDetailAdapter.ViewHolder> {

    private ArrayList<String> portfolioImages;

    public PortfolioDetailAdapter(ArrayList<String> portfolioImages) {
        this.portfolioImages = portfolioImages;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String url = portfolioImages.get(position);

        // With the list ["u1", "", "u2"], the middle row's image view is GONE and the other two
        // load their URLs. Without the VISIBLE call in the other branch, a recycled hidden view
        // would stay hidden.
        if (TextUtils.isEmpty(url)) {
            holder.imgPortfolio.setVisibility(View.GONE);
        } else {
            holder.imgPortfolio.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.img_place_holder))
                    .into(holder.imgPortfolio);
        }

    }

    @Override
    public int getItemCount() {
        return portfolioImages.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_portfolio_old_image, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_portfolio_img)
        ImageView imgPortfolio;

        public ViewHolder(View view) {
            super(view);

            // itemView is the view just passed to super, so binding against it finds
            // iv_portfolio_img inside this row.
            ButterKnife.bind(this, itemView);

        }
    }


}
