/*
 * Fills each row of a lesson list whose items have no course kind with the name, type, learner
 * count and a Glide-loaded cover, and shows a lesson marker for kind 3 items. BaseQuickAdapter
 * calls convert for each visible item with a recycled holder, so every view is set again on each
 * bind.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class NoCourseKindLessonAdapter extends BaseQuickAdapter<LessonListBean.ResultNoCourseKindBean, BaseViewHolder> {
    public NoCourseKindLessonAdapter(int layoutResId, @Nullable List<LessonListBean.ResultNoCourseKindBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonListBean.ResultNoCourseKindBean item) {
        helper.setText(R.id.tv_lesson_name, item.getName());
        // The type text uses course_type2 when it has text and falls back to course_type when it
        // is null or empty.
        helper.setText(R.id.tv_lesson_description, mContext.getResources().getString(R.string.string_estore_type) + ": " + (TextUtils.isEmpty(item.getCourse_type2()) ? item.getCourse_type() : item.getCourse_type2()));
        // The learner count, a space and the learned string, e.g. 8 followed by the learned text.
        helper.setText(R.id.tv_lesson_person, item.getLearner_num() + " " + mContext.getResources().getString(R.string.learned));

        // Centre crop comes first, then 5 pixel rounded corners. The default school icon shows
        // while loading and on a failed load, and both original and transformed bitmaps are kept
        // in the disk cache.
        RoundedCorners roundedCorners = new RoundedCorners(5);
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), roundedCorners)
                .error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).asBitmap()
                .load(item.getImage_url())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_cover));
        // tv_lesson_has is visible only when kind is 3 and has_lesson is 1. Both GONE branches are
        // needed because a reused row could still show the marker from an earlier item.
        if (item.getKind() == 3) {
            if (item.getHas_lesson() == 1) {
                helper.getView(R.id.tv_lesson_has).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_lesson_has).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tv_lesson_has).setVisibility(View.GONE);
        }

    }
}
