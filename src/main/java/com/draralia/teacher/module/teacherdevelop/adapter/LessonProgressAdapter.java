/*
 * Binds lesson cards that show study progress: a title, a required or elective label chosen by
 * is_task, a rounded cover image and a circular progress view. The tv_lesson_person view is hidden
 * on every row.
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
import com.draralia.teacher.module.teacherdevelop.service.CircleProgressView;

import java.util.List;

public class LessonProgressAdapter extends BaseQuickAdapter<LessonListBean.ResultBean, BaseViewHolder> {
    public LessonProgressAdapter(int layoutResId, @Nullable List<LessonListBean.ResultBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LessonListBean.ResultBean item) {
        helper.setText(R.id.tv_lesson_name, item.getName());
        helper.setText(R.id.tv_lesson_description, item.isIs_task() ? mContext.getResources().getString(R.string.must_study) :mContext.getResources().getString(R.string.choice_study));
        // GONE removes the learner count from the layout rather than leaving an empty gap.
        helper.getView(R.id.tv_lesson_person).setVisibility(View.GONE);

        RoundedCorners roundedCorners = new RoundedCorners(5);
        // The cover is center-cropped first and then given 5-pixel rounded corners. The default
        // school icon serves as both placeholder and error image, and ALL keeps the original and
        // the transformed bitmaps in the disk cache.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), roundedCorners).error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mContext)
                .asBitmap()
                .load(item.getImage_url())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.iv_cover));

        ((CircleProgressView)helper.getView(R.id.tasks_view)).setProgress(item.getProgress());
    }
}
