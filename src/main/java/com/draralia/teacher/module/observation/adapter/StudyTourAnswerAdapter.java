/*
 * Renders one row per answer target, with the target name in the label and a vertical inner list
 * of that target's options drawn by StudyTourOptionAdapter. That adapter in turn nests
 * StudyTourHintAdapter for each option's steps, giving three levels of lists.
 */
package com.draralia.teacher.module.observation.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.observation.StudyTourDetailBean;

import java.util.List;

public class StudyTourAnswerAdapter extends BaseQuickAdapter<StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX, BaseViewHolder> {

    public StudyTourAnswerAdapter(@Nullable List<StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX> data) {
        super(R.layout.study_tour_detail_one_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX item) {

        TextView tv_select = baseViewHolder.getView(R.id.tv_select);
        RecyclerView rv_moment = baseViewHolder.getView(R.id.rv_moment);

        tv_select.setText(item.getTarget_name());

        // A new option adapter is built and attached on every bind. A recycled row therefore shows
        // only the options of the item now bound to it, at the cost of one adapter per bind.
        StudyTourOptionAdapter studyTourOptionAdapter = new StudyTourOptionAdapter(item.getOptions());
        rv_moment.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the inner list does not scroll on its own and the outer list
        // carries the gesture.
        rv_moment.setNestedScrollingEnabled(false);
        rv_moment.setAdapter(studyTourOptionAdapter);
    }

}
