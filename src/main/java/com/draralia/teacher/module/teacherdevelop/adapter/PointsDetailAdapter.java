/*
 * Binds points-history entries: a signed, colored value, a description, and the creation time
 * prefixed by the date string. The sign and color are chosen from the action type.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.PointsDetailBean;

import java.util.List;

/**
 * 积分明细列表
 */

public class PointsDetailAdapter extends BaseQuickAdapter<PointsDetailBean.DetailBean, BaseViewHolder> {

    /**
     * Context from the constructor, used to resolve the value colors.
     */
    private Context context;

    public PointsDetailAdapter(int layoutResId, @Nullable List<PointsDetailBean.DetailBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsDetailBean.DetailBean item) {
        TextView textView = (TextView) helper.getView(R.id.tv_value);
        // Action type 4 is shown as a deduction, in grey with a minus sign; every other type shows
        // in color_3D7EFF with a plus sign. For example, a value of 10 reads "-10" with type 4 and
        // "+10" with type 1.
        if (item.getAction_type() == 4) {
            textView.setTextColor(context.getResources().getColor(R.color.color_999999));
            textView.setText("-" + item.getValue());
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_3D7EFF));
            helper.setText(R.id.tv_value, "+" + item.getValue());
        }

        helper.setText(R.id.tv_lesson_description, item.getDescription());
        // The date label is joined directly in front of created_time, with no separator added
        // here.
        helper.setText(R.id.tv_lesson_person, mContext.getResources().getString(R.string.date) + item.getCreated_time());
    }
}
