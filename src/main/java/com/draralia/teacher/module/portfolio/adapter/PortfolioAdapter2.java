/*
 * Binds each Portfolio in the list to one card: a square cover from its first photo, the owner's
 * round avatar, the title, the owner's name and a year-term label. Avatar paths that do not
 * contain "http" have the server base URL put in front before loading. Only one layout and one
 * view type are used.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.model.portfolio.Portfolio;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.grecyclerview.BaseGRecyclerAdapter;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioImageView;

public class PortfolioAdapter2 extends BaseGRecyclerAdapter {
    private Context context;

    public PortfolioAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public void onBindItemView(GRecyclerViewHolder holder, int position) {
        Portfolio pf = (Portfolio) getItem(position);
        RatioImageView iv = (RatioImageView) holder.findView(R.id.imageView);
        CircleImageView avatar = (CircleImageView) holder.findView(R.id.avatar);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        TextView tvTerm = (TextView) holder.findView(R.id.tv_term);

        // relative avatar paths are resolved against the server base URL
        StringBuilder sb = new StringBuilder(pf.getOwner().getAvatar());
        // The test looks for the substring anywhere, so any value containing "http" is used as is;
        // e.g. "img/a.png" becomes AppPaths.baseUrl followed by "img/a.png".
        if (!sb.toString().contains("http"))
            sb.insert(0, AppPaths.baseUrl);

        iv.setRatio(1,1);
        // The first photo is the cover; an empty photo list leaves the cover blank. A null owner
        // above throws during bind.
        if (pf.getPhotosList().isEmpty())
            iv.setImageDrawable(null);
        else
            ImageLoader.loadThumbnailCenterCrop(context, pf.getPhotosList().get(0), iv);
        // icon_avatar is passed for both of the last two arguments, so one drawable covers both of
        // those cases.
        ImageLoader.loadCircularImage(context, sb.toString(), avatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
        tvTitle.setText(pf.getTitle());
        tvName.setText(pf.getOwner().getName());
        // The label joins the two values with a hyphen, e.g. year 2023 and term 2 give "2023-2".
        tvTerm.setText(pf.getYear() + "-" + pf.getTerm());
    }

    @Override
    public int[] getLayoutIds() {
        return new int[]{R.layout.item_portfolio_completed};
    }

    @Override
    public int getItemType(int position) {
        // Every row is type 0, matching the single layout returned above.
        return 0;
    }
}
