/*
 * Binds course cards with a title, a type line, a learner count, a rounded cover image, an added
 * marker and an extra label. The added marker follows my_course, and the extra label shows only
 * for kind 3 entries that have lessons.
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

public class LessonNoCourseKindAdapter extends BaseQuickAdapter<LessonListBean.ResultNoCourseKindBean, BaseViewHolder> {
    public LessonNoCourseKindAdapter(int layoutResId, @Nullable List<LessonListBean.ResultNoCourseKindBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LessonListBean.ResultNoCourseKindBean item) {
        helper.setText(R.id.tv_lesson_name, item.getName());
        // Prefers course_type2 and falls back to course_type when it is null or empty. For
        // example, course_type "Math" with an empty course_type2 gives the store-type label
        // followed by ": Math".
        helper.setText(R.id.tv_lesson_description, mContext.getResources().getString(R.string.string_estore_type)+": "+(TextUtils.isEmpty(item.getCourse_type2()) ? item.getCourse_type() : item.getCourse_type2()));
        helper.setText(R.id.tv_lesson_person, item.getLearner_num() + " " + mContext.getResources().getString(R.string.learned));

        RoundedCorners roundedCorners = new RoundedCorners(5);

        // CenterCrop runs before RoundedCorners, so the 5-pixel corners are cut on the cropped
        // image that fills the view. The default school icon shows while loading and on failure.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), roundedCorners).error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .asBitmap()
                .load(item.getImage_url())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.iv_cover));

        // Any non-zero my_course value counts as added.
        if(item.getMy_course() == 0){
            helper.setText(R.id.tv_is_add,"");
        }else{
            helper.setText(R.id.tv_is_add,mContext.getResources().getString(R.string.added));
        }
        // Both conditions must hold, and in every other case GONE removes the label from the
        // layout.
        if(item.getKind() == 3 &&item.getHas_lesson()==1){
            helper.getView(R.id.tv_lesson_has).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_lesson_has).setVisibility(View.GONE);
        }
    }
}
