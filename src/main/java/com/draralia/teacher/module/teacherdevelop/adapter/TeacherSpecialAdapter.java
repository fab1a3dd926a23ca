/*
 * Renders special-topic tiles with a name drawn over a background image, taking the text colour
 * from each item's colour string.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.TeacherSpecialSonBean;

import java.util.List;

public class TeacherSpecialAdapter extends BaseQuickAdapter<TeacherSpecialSonBean.ResultBean, BaseViewHolder> {
    public TeacherSpecialAdapter(int layoutResId, @Nullable List<TeacherSpecialSonBean.ResultBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherSpecialSonBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // fitCenter keeps the whole image visible inside tv_bg, with the survey background colour
        // shown until it loads.
        RequestOptions requestOptions =new RequestOptions()
                .fitCenter().placeholder(R.color.bg_survey)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // After this request, the name colour is parsed from getColour(). That string must be in a
        // format Color.parseColor accepts, such as #RRGGBB, or parseColor throws
        // IllegalArgumentException.
        Glide.with(mContext)
                .load(item.getImage_url())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.tv_bg));
        ((TextView)helper.getView(R.id.tv_name)).setTextColor(Color.parseColor(item.getColour()));
    }
}
