/*
 * Shows portfolio drawing photos as square thumbnails in a list with a single view type, loading
 * each item's URL center-cropped.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;

import com.draralia.teacher.R;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.grecyclerview.BaseGRecyclerAdapter;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.draralia.teacher.view.imageview.RatioImageView;

public class PortfolioPhotoAdapter extends BaseGRecyclerAdapter {

    private Context context;

    public PortfolioPhotoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getLayoutIds() {
        return new int[]{R.layout.item_portfolio_photo};
    }

    /**
     * Every position returns the same type, matching the single layout returned above.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItemView(GRecyclerViewHolder holder, int position) {
        RatioImageView ratioImageView = (RatioImageView) holder.findView(R.id.iv_image);
        // square thumbnails
        ratioImageView.setRatio(1, 1);
        // Every item must be a DrawPhoto with a non-null URL, because the cast and the toString
        // call are unchecked. toString turns the URL object into the string the loader takes.
        DrawPhoto photo = (DrawPhoto) getItem(position);
        ImageLoader.loadThumbnailCenterCrop(context, photo.getUrl().toString(), ratioImageView);
    }
}
