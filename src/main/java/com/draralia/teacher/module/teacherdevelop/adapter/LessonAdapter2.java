/*
 * Binds lesson entries to rows showing the name, a study label chosen by is_task, a cover image
 * loaded through Glide, and a badge shown only for kind 3 lessons whose has_lesson is 1. The
 * lesson-person view is hidden on every row.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.view.View;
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
import com.draralia.teacher.model.teacherdevelop.LessonListBean;

import java.util.List;

/**
 * 课程列表
 */

public class LessonAdapter2 extends BaseQuickAdapter<LessonListBean.ResultBean, BaseViewHolder> {

    public LessonAdapter2(int layoutResId, @Nullable List<LessonListBean.ResultBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LessonListBean.ResultBean item) {
        //课程名字
        helper.setText(R.id.tv_lesson_name, item.getName());
        // is_task true picks must_study and false picks choice_study. Both branches set the text,
        // so a reused row is always overwritten.
        if (item.isIs_task()) {
            helper.setText(R.id.tv_lesson_description, mContext.getResources().getString(R.string.must_study));
        } else {
            helper.setText(R.id.tv_lesson_description, mContext.getResources().getString(R.string.choice_study));
        }
        helper.getView(R.id.tv_lesson_person).setVisibility(View.GONE);

        // A corner radius of 5 pixels is applied after CenterCrop, so the image is first cropped
        // to fill the view and then its corners are rounded.
        RoundedCorners roundedCorners = new RoundedCorners(5);
        // The same school icon shows while loading and on a failed load. DiskCacheStrategy.ALL
        // caches both the source and the transformed data.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                .error(R.drawable.icon_default_school).placeholder(R.drawable.icon_default_school)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with ties the request to the context's lifecycle, and into() on the holder's view
        // cancels any earlier request on that view, so a reused row does not show the previous
        // cover.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getImage_url())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_cover));

        // Example: kind 3 with has_lesson 1 shows the badge, while kind 3 with has_lesson 0, or
        // kind 1 with has_lesson 1, hides it.
        if (item.getKind() == 3 && item.getHas_lesson() == 1) {
            helper.getView(R.id.tv_lesson_has).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_lesson_has).setVisibility(View.GONE);
        }
    }
}
