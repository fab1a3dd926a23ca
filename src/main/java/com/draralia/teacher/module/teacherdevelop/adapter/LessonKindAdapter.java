/*
 * Binds ResultNoCourseKindBean entries to lesson rows: name, a study label chosen by is_task, a
 * Glide-loaded cover with rounded corners, and a badge that depends on kind and has_lesson. It
 * uses the same view ids and the same rules as LessonAdapter2, but reads a different bean type.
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
 * 课程列表类型
 */

public class LessonKindAdapter extends BaseQuickAdapter<LessonListBean.ResultNoCourseKindBean, BaseViewHolder> {

    public LessonKindAdapter(int layoutResId, @Nullable List<LessonListBean.ResultNoCourseKindBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LessonListBean.ResultNoCourseKindBean item) {
        //课程名字
        helper.setText(R.id.tv_lesson_name, item.getName());
        // is_task true picks must_study and false picks choice_study. Setting the text in both
        // branches keeps reused rows from showing the previous item's label.
        if (item.isIs_task()) {
            helper.setText(R.id.tv_lesson_description, mContext.getResources().getString(R.string.must_study));
        } else {
            helper.setText(R.id.tv_lesson_description, mContext.getResources().getString(R.string.choice_study));
        }
        helper.getView(R.id.tv_lesson_person).setVisibility(View.GONE);

        // The 5-pixel corner rounding is listed after CenterCrop, so the crop to the view's size
        // happens before the corners are rounded.
        RoundedCorners roundedCorners = new RoundedCorners(5);
        // The school icon covers both the loading state and a failed load. DiskCacheStrategy.ALL
        // caches the source and the transformed result.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                .error(R.drawable.icon_default_school).placeholder(R.drawable.icon_default_school)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loading into the holder's ImageView replaces any request still pending on that view.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getImage_url())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_cover));

        // The badge appears only when both conditions hold. For example, kind 3 with has_lesson 1
        // shows it; has_lesson 0, or any kind other than 3, hides it.
        if (item.getKind() == 3 && item.getHas_lesson() == 1) {
            helper.getView(R.id.tv_lesson_has).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_lesson_has).setVisibility(View.GONE);
        }
    }
}
