/*
 * Fills one row of the class morning-check list from a ManagerHealthBean.KlassesBean.
 * BaseQuickAdapter inflates the row layout given to the constructor and calls convert for each
 * bound position. convert first chooses the status text, its color and the visibility of rl_layout
 * from whether the class has submitted. It then writes the class name with its student count, the
 * three counts, the submitting user and the creation time.
 */
package com.draralia.teacher.module.health_attendance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.health_attendance.ManagerHealthBean;

import java.util.List;

/**
 * 功    能：班级晨检 adapter
 * 包    名：com.draralia.teacher.module.health_attendance.adapter
 */
public class ClassHealthAdapter extends BaseQuickAdapter<ManagerHealthBean.KlassesBean, BaseViewHolder> {

    /**
     * The row layout and the starting list go straight to BaseQuickAdapter, and the annotation
     * allows a null list.
     */
    public ClassHealthAdapter(int layoutResId, @Nullable List<ManagerHealthBean.KlassesBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerHealthBean.KlassesBean item) {

        TextView textView = helper.getView(R.id.tv_status);
        RelativeLayout rlLayout = helper.getView(R.id.rl_layout);
        // Both branches set the text, the color and the visibility, so a recycled row never keeps
        // the previous class's state. A submitted class shows the reported string in gray with
        // rl_layout visible. Any other class shows the not-reported string in the theme color with
        // rl_layout gone.
        if (item.isSubmit_ornot()) {
            textView.setText(mContext.getResources().getString(R.string.all_health_has_report));
            textView.setTextColor(mContext.getResources().getColor(R.color.color_8c8c8c));
            rlLayout.setVisibility(View.VISIBLE);
        } else {
            textView.setText(mContext.getResources().getString(R.string.all_health_no_report));
            textView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            rlLayout.setVisibility(View.GONE);
        }
        // The name goes first and the student count second, so the placeholders in
        // health_no_attenance_num must take them in that order. This line and the ones after it
        // run in both states.
        helper.setText(R.id.class_name, String.format(mContext.getResources().getString(R.string.health_no_attenance_num), item.getKlass(), item.getKlass_students_num()));
        helper.setText(R.id.num_05, String.valueOf(item.getNo_of_check_in()));
        helper.setText(R.id.num_06, String.valueOf(item.getNo_for_normal()));
        helper.setText(R.id.num_07, String.valueOf(item.getNo_for_sick()));
        helper.setText(R.id.tv_title_lease, String.format(mContext.getResources().getString(R.string.health_report_tea), item.getCommit_user()));
        helper.setText(R.id.tv_times, String.format(mContext.getResources().getString(R.string.health_report_tim), item.getCreated_time()));
    }

}
