/*
 * Lists past attempts at an exam, each row showing its score and creation time.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.TestExamHistoryModel;

import java.util.List;

public class TestExamHistoryAdapter extends BaseQuickAdapter<TestExamHistoryModel.DataBean, BaseViewHolder> {


    public TestExamHistoryAdapter(int layoutResId, @Nullable List<TestExamHistoryModel.DataBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestExamHistoryModel.DataBean item) {
        // A score of 90 shows as "90分".
        helper.setText(R.id.tv_point, item.getScore() + "分");
        // The time text is shown exactly as received, with no formatting here.
        helper.setText(R.id.tv_time, item.getCreate_time());
    }
}
