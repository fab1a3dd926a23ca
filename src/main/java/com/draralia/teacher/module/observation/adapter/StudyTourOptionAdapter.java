/*
 * Middle level of the answer lists: each option row shows the option name and, under it, a
 * vertical list of the option's steps drawn by StudyTourHintAdapter. StudyTourAnswerAdapter
 * creates one of these adapters for each answer target it binds.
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

public class StudyTourOptionAdapter extends BaseQuickAdapter<StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX.OptionsBean, BaseViewHolder> {

    public StudyTourOptionAdapter(@Nullable List<StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX.OptionsBean> data) {
        super(R.layout.study_tour_detail_two_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX.OptionsBean item) {

        TextView tv_hint = baseViewHolder.getView(R.id.tv_hint);
        RecyclerView rv_moment = baseViewHolder.getView(R.id.rv_moment);

        tv_hint.setText(item.getOption_name());

        // The steps adapter is rebuilt and reattached on each bind, so the inner list always
        // matches the option now bound to this recycled row. Nested scrolling is turned off below
        // so only the outer list scrolls.
        StudyTourHintAdapter studyTourHintAdapter = new StudyTourHintAdapter(item.getSteps());
        rv_moment.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_moment.setNestedScrollingEnabled(false);
        rv_moment.setAdapter(studyTourHintAdapter);

    }

}
