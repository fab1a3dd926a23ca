/*
 * Loads each image bean's URL into a RatioValueImageView with Glide. The caller picks the row
 * layout, which must contain an iv_photo_thumb view of that type or the cast in convert fails.
 */
package com.draralia.teacher.module.observation.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.observation.StudyTourDetailBean;
import com.draralia.teacher.view.imageview.RatioValueImageView;

import java.util.List;

public class StudyTourImageAdapter extends BaseQuickAdapter<StudyTourDetailBean.StudentInfosBean.ImagesBean, BaseViewHolder> {
    /**
     * Context passed in by the caller; every Glide load in convert is tied to it rather than to
     * the base adapter's own context.
     */
    private Context context;
    public StudyTourImageAdapter(int layoutResId, @Nullable List<StudyTourDetailBean.StudentInfosBean.ImagesBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyTourDetailBean.StudentInfosBean.ImagesBean item) {

        RatioValueImageView iv_photo_thumb = helper.getView(R.id.iv_photo_thumb);
        // The default school icon serves both while loading and on error, so a null or failing URL
        // still fills the cell. ALL keeps both the source and the transformed image in Glide's
        // disk cache, so scrolling back does not refetch.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(item.getUrl()).apply(requestOptions).into(iv_photo_thumb);

    }
}
