/*
 * Binds points rules: the rule's value inside the points format string, the action name, and an
 * icon chosen by action type. A click listener is registered on the go_finish child view so the
 * host can react to taps on it.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.PointsBean;

import java.util.List;

/**
 * 积分规则
 */

public class PointsSettingAdapter extends BaseQuickAdapter<PointsBean.SettingsBean, BaseViewHolder> {

    public PointsSettingAdapter(int layoutResId, @Nullable List<PointsBean.SettingsBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, PointsBean.SettingsBean item) {
        // The value is the one argument to the points pattern, so that resource needs a matching
        // format specifier.
        helper.setText(R.id.tv_lesson_person, String.format(mContext.getResources().getString(R.string.points), item.getValue()));
        //行为名称
        helper.setText(R.id.tv_lesson_description, item.getAction_name());
        // Taps on go_finish go to the adapter's item-child click listener, which the host must set
        // for the tap to do anything.
        helper.addOnClickListener(R.id.go_finish);

        // Action type 1 shows points_like and every other type shows points_logo. Both branches
        // set the image, so reused rows are overwritten.
        if (item.getAction_type() == 1) {
            ((ImageView) helper.getView(R.id.iv_cover)).setImageResource(R.drawable.points_like);
        } else {
            ((ImageView) helper.getView(R.id.iv_cover)).setImageResource(R.drawable.points_logo);
        }
    }
}
