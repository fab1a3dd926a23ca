/*
 * Fills BaseQuickAdapter rows with StudentDesBean entries, showing the student name, the
 * description text and a circular avatar. The row layout id and data list go to the base adapter.
 * Avatar loads use the base class's mContext.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.StudentDesBean;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class StudentCommentAdapter extends BaseQuickAdapter<StudentDesBean, BaseViewHolder> {

    public StudentCommentAdapter(int layoutResId, @Nullable List<StudentDesBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentDesBean item) {
        // Each text is set by view id through the holder helper.
        helper.setText(R.id.text_username, item.getStudent_name());
        helper.setText(R.id.tv_comment, item.getDescription());
        // A null or empty thumb URL shows the default icon directly. Otherwise Glide uses that
        // same icon as placeholder and on error, so a failed load looks like no avatar.
        if (!TextUtils.isEmpty(item.getStudent_avatar_thumb())) {
            String url = item.getStudent_avatar_thumb();
            RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_avatar).error(R.drawable.icon_avatar);

            // The row's img_avatar view must be a CircleImageView, or this cast throws.
            Glide.with(mContext).load(url).apply(options).into((CircleImageView)helper.getView(R.id.img_avatar));
        } else {
            ((CircleImageView)helper.getView(R.id.img_avatar)).setImageResource(R.drawable.icon_avatar);
        }
    }
}
