/*
 * Shows each child category as a name under a circular icon, loading the item's image URL with
 * Glide into the row's CircleImageView.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class ChildTypeIconAdapter extends BaseQuickAdapter<ChildTypeModel, BaseViewHolder> {
    public ChildTypeIconAdapter(int layoutResId, @Nullable List<ChildTypeModel> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChildTypeModel item) {
        helper.setText(R.id.text_infant_menu_item_name,item.getName());

        // fitCenter scales the whole image to fit inside the view, and the survey background
        // colour fills the view while loading. DiskCacheStrategy.ALL keeps both the downloaded and
        // the transformed image on disk.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter().placeholder(R.color.bg_survey)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide ties the request to mContext, the context inherited from BaseQuickAdapter.
        Glide.with(mContext)
                .load(item.getImage())
                .apply(requestOptions)
                .into((CircleImageView) helper.getView(R.id.img_infant_menu_item_icon));
    }
}
