/*
 * Binds teacher-development cards with a name, a description, a course count line and a cover
 * image loaded by Glide with rounded corners.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.TeacherListBean;

import java.util.List;

public class TeacherListAdapter extends BaseQuickAdapter<TeacherListBean.ResultBean, BaseViewHolder> {

    public TeacherListAdapter(int layoutResId, @Nullable List<TeacherListBean.ResultBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherListBean.ResultBean item) {
        helper.setText(R.id.tv_lesson_name, item.getName());
        helper.setText(R.id.tv_lesson_description, item.getDescription());
        // The count is joined to the learned_course string with a space, so a count of 4 gives "4
        // " followed by that text.
        helper.setText(R.id.tv_lesson_person, item.getCourse_num()+" "+mContext.getResources().getString(R.string.learned_course));

        RoundedCorners roundedCorners = new RoundedCorners(8);

        // CenterCrop is applied before the 8-pixel RoundedCorners, so the rounding follows the
        // cropped bounds. The default school icon is used while loading and when the load fails,
        // and DiskCacheStrategy.ALL caches both source and result.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), roundedCorners).error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .asBitmap()
                .load(item.getCover_url())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.iv_cover));
    }
}
