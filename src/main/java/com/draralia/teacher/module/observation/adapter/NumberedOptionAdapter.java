/*
 * Shows a numbered list of options, each row with its position number, its title and an icon
 * marking whether it is selected.
 */
package com.draralia.teacher.module.observation.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.observation.AnalysisBean;

import java.util.List;

public class NumberedOptionAdapter extends BaseQuickAdapter<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX, BaseViewHolder> {

    public NumberedOptionAdapter(int layoutResId, @Nullable List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX item) {
        // Numbers are 1-based from the row's layout position; the int sum is taken before the
        // string join, so position 2 gives 3, then "3.".
        holder.setText(R.id.tv_num, holder.getLayoutPosition() + 1 + ".");
        holder.setText(R.id.tv_name, item.getTitle());
        // Both branches set the icon, so a recycled row never keeps the previous option's state.
        if (item.isSelected()) {
            holder.getView(R.id.iv_tag).setBackgroundResource(R.drawable.analysis_choice);
        } else {
            holder.getView(R.id.iv_tag).setBackgroundResource(R.drawable.analysis_unchoice);
        }
    }
}
