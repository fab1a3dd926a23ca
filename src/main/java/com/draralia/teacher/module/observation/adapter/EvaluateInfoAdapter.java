/*
 * Lists evaluation entries, each row showing the entry title above a nested list of the sub items
 * marked selected beneath it. The nested list is rebuilt from the bean tree on every bind and
 * handed to SubItemAdapter, which in turn lists the selected option titles of each sub item.
 */
package com.draralia.teacher.module.observation.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.observation.AnalysisBean;

import java.util.ArrayList;
import java.util.List;

public class EvaluateInfoAdapter extends BaseQuickAdapter<AnalysisBean.DataBean.EvaluateInfoBean, BaseViewHolder> {

    public EvaluateInfoAdapter(@Nullable List<AnalysisBean.DataBean.EvaluateInfoBean> data) {
        super(R.layout.study_tour_detail_one_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnalysisBean.DataBean.EvaluateInfoBean item) {
        TextView tv_select =  helper.getView(R.id.tv_select);
        tv_select.setText(item.getTitle());

        RecyclerView recyclerView = helper.getView(R.id.rv_moment);
        // Flattens two levels: every selected SubBean from every SubBeanX of this entry, in source
        // order, with unselected ones dropped.
        List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean> sub_item = new ArrayList<>();
        for(AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX item_sub:item.getSub()){
            for(AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean item_s:item_sub.getSub()){
                if(item_s.isSelected()){
                    sub_item.add(item_s);
                }
            }
        }

        SubItemAdapter moment_adapter = new SubItemAdapter(sub_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // With nested scrolling off, the inner list lays out in full inside the outer one instead
        // of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(moment_adapter);


    }
}
