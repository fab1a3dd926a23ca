/*
 * Shows a flat list of strings, one per row in the study_tour_detail_three_item layout, written
 * unchanged into tv_hint; StudyTourOptionAdapter feeds it each option's steps.
 */
package com.draralia.teacher.module.observation.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;

import java.util.List;

public class StudyTourHintAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StudyTourHintAdapter(@Nullable List<String> data) {
        super(R.layout.study_tour_detail_three_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {

        TextView tv_hint = baseViewHolder.getView(R.id.tv_hint);
        tv_hint.setText(item);
    }

}
