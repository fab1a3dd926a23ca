/*
 * Fills the exam result grid with one numbered cell per question, its background marking a right
 * or wrong answer.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;

import java.util.List;

public class QuestionResultAdapter extends BaseQuickAdapter<Boolean, BaseViewHolder> {


    public QuestionResultAdapter(int layoutResId, @Nullable List<Boolean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Boolean item) {
        TextView textView = (TextView) helper.getView(R.id.tv_title_month);
        // The Boolean is unboxed here, so entries must not be null; true selects the
        // correct-answer background.
        if (item) {
            textView.setBackgroundResource(R.drawable.test_exam_correct_bg);
        } else {
            textView.setBackgroundResource(R.drawable.item_attenance_bg);
        }
        // Numbers are one-based: the first cell shows "1" and the twelfth shows "12".
        textView.setText(String.valueOf(helper.getLayoutPosition() + 1));
    }
}
