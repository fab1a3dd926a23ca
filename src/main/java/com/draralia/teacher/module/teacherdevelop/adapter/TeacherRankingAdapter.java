/*
 * Binds ranking entries: an avatar, a rank indicator taken from the row position, the teacher name
 * and the total value. The first three positions get image backgrounds, and later positions show
 * their 1-based number as text. Avatars load through ImageLoader, with a default head drawable
 * when the URL is empty.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.MyRankingBean;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class TeacherRankingAdapter extends BaseQuickAdapter<MyRankingBean.TeacherListBean, BaseViewHolder> {

    /**
     * Context from the constructor, passed to ImageLoader for avatar requests.
     */
    private Context context;

    public TeacherRankingAdapter(int layoutResId, @Nullable List<MyRankingBean.TeacherListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, MyRankingBean.TeacherListBean item) {
        // Holders are kept out of the recycle pool, so backgrounds and text set for one rank are
        // not carried into another row.
        helper.setIsRecyclable(false);

        //头像
        String avatar = item.getTeacher_avatar();
        // A null or empty avatar URL sets the default head drawable directly, with no load
        // request. Otherwise ImageLoader receives the default head for both of its drawable
        // arguments.
        if (TextUtils.isEmpty(avatar)) {
            ((CircleImageView) helper.getView(R.id.iv_user_avatar)).setImageResource(R.drawable.new_mine_default_head);
        } else {
            ImageLoader.loadCenterInsideWithPlaceholders(context, avatar, (CircleImageView) helper.getView(R.id.iv_user_avatar),
                    R.drawable.new_mine_default_head, R.drawable.new_mine_default_head);
        }

        // 排名
        TextView ranking_times = (TextView) helper.getView(R.id.ranking_times);
        // The rank comes from the layout position, not from the item, so the shown ranks are only
        // right if the data list is already in ranking order.
        if (helper.getLayoutPosition() == 0) {
            ranking_times.setBackgroundResource(R.drawable.ranking_one);
        } else if (helper.getLayoutPosition() == 1) {
            ranking_times.setBackgroundResource(R.drawable.ranking_two);
        } else if (helper.getLayoutPosition() == 2) {
            ranking_times.setBackgroundResource(R.drawable.ranking_three);
        } else {
            // Positions from 3 onward clear the background and show the rank as text.
            ranking_times.setBackground(null);
            // The int addition runs before the string concatenation, so position 3 gives 3+1 = 4
            // and shows "4", not "31".
            ranking_times.setText(helper.getLayoutPosition()+1+"");
        }

        // 姓名
        helper.setText(R.id.ranking_name, item.getTeacher_name());
        // 总值
        helper.setText(R.id.ranking_tv, item.getTotal_value() + "");
    }
}
