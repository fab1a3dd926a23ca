/*
 * Binds each emoji of a group to a row showing its thumbnail in a circular view and its
 * description text, reading only the item passed to convert.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.EmojiBeans;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class EmojiItemAdapter extends BaseQuickAdapter<EmojiBeans.DataBean.EmojisBean, BaseViewHolder> {


    public EmojiItemAdapter(int layoutResId, @Nullable List<EmojiBeans.DataBean.EmojisBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiBeans.DataBean.EmojisBean item) {

        // The default drawable is both placeholder and error image, so an emoji whose thumbnail
        // URL is missing or fails still shows a picture.
        ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getThumbnail_image_url(), (CircleImageView) helper.getView(R.id.pic),
                R.drawable.choice_students_default, R.drawable.choice_students_default);
        helper.setText(R.id.event_type,item.getDesc());
    }

}
