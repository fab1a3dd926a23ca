/*
 * Fills each row of a course collection list with the course name, a required-or-elective label
 * taken from is_task, the study progress and a cover image. BaseQuickAdapter calls convert once
 * for each visible item with a recycled holder. For that reason both the progress text and the
 * cover branch set their views completely every time.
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
import com.draralia.teacher.model.teacherdevelop.CollectionListBean;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<CollectionListBean.DataBean, BaseViewHolder> {

    public CollectionAdapter(int layoutResId, @Nullable List<CollectionListBean.DataBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionListBean.DataBean item) {
        helper.setText(R.id.tv_lesson_name, item.getCourse_name());
        // The label is the class caption, a colon, then must_study when is_task is true and
        // choice_study otherwise.
        helper.setText(R.id.tv_lesson_description, mContext.getResources().getString(R.string.string_estore_class) + ": " + (item.isIs_task() ? mContext.getResources().getString(R.string.must_study) : mContext.getResources().getString(R.string.choice_study)));
        // A progress of 0 shows not_started. Any other value is formatted into the has_finished
        // string with "%" appended, so 45 becomes the has_finished text for 45 followed by a
        // percent sign.
        helper.setText(R.id.tv_lesson_person, mContext.getResources().getString(R.string.progress) + (item.getCourse_progress() == 0 ? mContext.getResources().getString(R.string.not_started) :
                        String.format(mContext.getResources().getString(R.string.has_finished), item.getCourse_progress()) + "%"));

        // Only the first URL of the image list is loaded, and a null or empty list skips Glide
        // entirely.
        if (item.getImage_url() != null && !item.getImage_url().isEmpty()) {
            // Centre crop runs before the 5 pixel corner rounding. The default school icon stands
            // in while loading and on error, and DiskCacheStrategy.ALL caches both the source and
            // the transformed bitmap.
            RoundedCorners roundedCorners = new RoundedCorners(5);
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), roundedCorners)
                    .error(R.drawable.icon_default_school)
                    .placeholder(R.drawable.icon_default_school)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).asBitmap()
                    .load(item.getImage_url().get(0))
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.iv_cover));
        } else {
            // The Glide request is cleared first, so a load started for an earlier item on this
            // reused row cannot replace the default icon once it finishes.
            ImageView cover = helper.getView(R.id.iv_cover);
            Glide.with(mContext).clear(cover);
            cover.setImageResource(R.drawable.icon_default_school);
        }

    }
}
