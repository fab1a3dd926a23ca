/*
 * Renders one row per day of a task, showing a shortened date, a completed/total count and a
 * background color chosen from the day's state. A selected day takes precedence, then a day with
 * at least one completion, then all other days. The fill is set on the GradientDrawable behind the
 * date text, so the row layout must give tv_date that kind of background.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.family_task.FamilyListResultsBean;

import java.util.List;

public class DaysStatusAdapter extends BaseQuickAdapter<FamilyListResultsBean.DaysStatusBean, BaseViewHolder> {
    /**
     * Kept for string and color lookups in convert.
     */
    private Context context;

    public DaysStatusAdapter(int layoutResId, @Nullable List<FamilyListResultsBean.DaysStatusBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyListResultsBean.DaysStatusBean item) {
        TextView tv_date = helper.getView(R.id.tv_date);
        // The cast throws ClassCastException if the layout gives tv_date any other kind of
        // background.
        GradientDrawable myGrad = (GradientDrawable) tv_date.getBackground();
        // Longer dates keep only their last five characters, so a ten-character value shows
        // characters six to ten. A null date leaves whatever text the recycled view already held.
        if (item.getDate() != null && item.getDate().length() > 5) {
            tv_date.setText(item.getDate().substring(item.getDate().length() - 5));
        } else if (item.getDate() != null) {
            tv_date.setText(item.getDate());
        }
        // The format string receives the completed count first, then the total count, both as
        // strings.
        helper.setText(R.id.tv_count, String.format(context.getString(R.string.family_task_student_count), String.valueOf(item.getComplete_num()), String.valueOf(item.getTotal_num())));
        // Selection wins even when the completion count is zero.
        if (item.isSelect()) {//选中
            myGrad.setColor(Color.parseColor("#FF6A59"));
            tv_date.setTextColor(context.getResources().getColor(R.color.white));
        } else if (item.getComplete_num() != 0) {//未选中
            myGrad.setColor(Color.parseColor("#fff3ef"));
            tv_date.setTextColor(context.getResources().getColor(R.color.color_fb7757));
        } else {
            myGrad.setColor(Color.parseColor("#f5f5f5"));
            tv_date.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
        }

    }

}
