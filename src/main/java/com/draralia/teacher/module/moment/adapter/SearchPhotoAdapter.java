/*
 * Binds SearchPhoto items into square cells of a BaseGRecyclerAdapter list. Each cell loads its
 * image center-cropped as a thumbnail through ImageLoader. Every position uses item type 0 and the
 * single item_portfolio_photo layout.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.draralia.teacher.R;
import com.draralia.teacher.model.SearchPhoto;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.grecyclerview.BaseGRecyclerAdapter;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.draralia.teacher.view.imageview.RatioImageView;

public class SearchPhotoAdapter extends BaseGRecyclerAdapter {

    private Context context;

    public SearchPhotoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindItemView(GRecyclerViewHolder holder, int position) {
        RatioImageView image = (RatioImageView) holder.findView(R.id.iv_image);
        // The 1 by 1 ratio is applied on every bind, recycled cells included.
        image.setRatio(1,1);

        SearchPhoto photo = (SearchPhoto) getItem(position);
        if (!TextUtils.isEmpty(photo.getImage())) {
            ImageLoader.loadThumbnailCenterCrop(context,photo.getImage(),image);
        } else {
            ImageLoader.loadThumbnailCenterCrop(context,photo.getImage(),image);
        }

    }

    @Override
    public int[] getLayoutIds() {
        // Only one layout is listed, matching item type 0 returned for every position below.
        return new int[]{R.layout.item_portfolio_photo};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }
}
