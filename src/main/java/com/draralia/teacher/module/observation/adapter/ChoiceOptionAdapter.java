/*
 * Shows a flat list of option beans, one row per option, with the caller choosing the row layout;
 * the expandable observation adapter uses it to list the options already selected under a child
 * row.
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

public class ChoiceOptionAdapter extends BaseQuickAdapter<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX, BaseViewHolder> {

    public ChoiceOptionAdapter(int layoutResId, @Nullable List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX item) {
        // Only the title is bound, so a row shows no selection state.
        holder.setText(R.id.tv_name, item.getTitle());
    }
}
