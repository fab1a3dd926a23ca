/*
 * Binds course review rows with a star rating, the reviewer's avatar, name, creation time and
 * review text. The constructor keeps the passed context because the avatar loader call needs one.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.CourseReviewBean;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class CourseReviewAdapter extends BaseQuickAdapter<CourseReviewBean.DataBean, BaseViewHolder> {

    /**
     * Context given at construction, used for avatar loading instead of the inherited mContext.
     */
    private Context context;
    public CourseReviewAdapter(int layoutResId, @Nullable List<CourseReviewBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, CourseReviewBean.DataBean item) {
        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // Only the first comment's star value is shown, and with a null or empty comments list the
        // rating bar is not touched.
        if (null != item.getComments() && !item.getComments().isEmpty()) {
            ratingBar.setRating(item.getComments().get(0).getStar());
        }

        String avatar = item.getAvatar();
        // A null or empty avatar URL skips loading and sets the default head drawable directly.
        if (TextUtils.isEmpty(avatar)){
            CircleImageView imageView = helper.getView(R.id.iv_user_avatar);
            imageView.setImageResource(R.drawable.new_mine_default_head);
        } else {
             CircleImageView imageView = helper.getView(R.id.iv_user_avatar);
            // The default head drawable is passed for both trailing drawable arguments.
            ImageLoader.loadCenterInsideWithPlaceholders(context, avatar,  imageView,
                    R.drawable.new_mine_default_head,
                    R.drawable.new_mine_default_head);
        }

        helper.setText(R.id.ranking_name,item.getTeacher_name());
        helper.setText(R.id.ranking_tv,item.getCreate_time());
        helper.setText(R.id.ranking_times, item.getContent());
    }
}
