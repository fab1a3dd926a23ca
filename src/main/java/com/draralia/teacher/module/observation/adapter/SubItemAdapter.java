/*
 * Shows sub items, each row with its title above a nested list of the titles of its selected
 * options. The titles are gathered across all of the item's steps on every bind and shown through
 * StudyTourHintAdapter.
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

public class SubItemAdapter extends BaseQuickAdapter<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean, BaseViewHolder> {

    public SubItemAdapter(@Nullable List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean> data) {
        super(R.layout.study_tour_detail_two_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean item) {
        TextView tv_select =  helper.getView(R.id.tv_hint);
        tv_select.setText(item.getTitle());

        RecyclerView recyclerView = helper.getView(R.id.rv_moment);
        List<String> str_item = new ArrayList<>();
        // getSteps() and each step's getOptions() are walked directly, so both must be non-null
        // for every item given here. The order follows steps, then options: two steps with one
        // selected option each yield two titles.
        for(AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX item_sub:item.getSteps()){
            for(AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX item_s:item_sub.getOptions()){
                if(item_s.isSelected()){
                    str_item.add(item_s.getTitle());
                }
            }
        }
        StudyTourHintAdapter hintAdapter = new StudyTourHintAdapter(str_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Nested scrolling is off, so the inner list takes its full height inside the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(hintAdapter);


    }
}
