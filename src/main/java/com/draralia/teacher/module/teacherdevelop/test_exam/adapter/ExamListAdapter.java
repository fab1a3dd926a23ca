/*
 * Renders one row per exam, switching the status text and buttons on whether the exam was
 * submitted. A submitted exam shows a grey "submitted" label with the view-results and retake
 * buttons; an unsubmitted one shows a colored prompt and only the start-exam button. Child click
 * registration lets the list's owner tell which of the three buttons was tapped.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.TestExamModel;

import java.util.List;

public class ExamListAdapter extends BaseQuickAdapter<TestExamModel.DataBean.ExamsBean, BaseViewHolder> {


    /**
     * Used only to resolve the grey color resource.
     */
    private Context context;

    public ExamListAdapter(int layoutResId, @Nullable List<TestExamModel.DataBean.ExamsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TestExamModel.DataBean.ExamsBean item) {
        helper.setText(R.id.tv_lesson_description, item.getTitle());
        TextView tv_again_test = (TextView) helper.getView(R.id.tv_again_test);
        TextView tv_look = (TextView) helper.getView(R.id.tv_look);
        TextView tv_right_now = (TextView) helper.getView(R.id.tv_right_now);
        // Both branches set the visibility of all three buttons, since a recycled row would
        // otherwise keep the previous exam's buttons.
        if (item.isSubmit_status()) {
            ((TextView) helper.getView(R.id.tv_lesson_person)).setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
            ((TextView) helper.getView(R.id.tv_lesson_person)).setText("已提交");
            tv_look.setVisibility(View.VISIBLE);
            tv_look.setText("查看结果");
            tv_again_test.setVisibility(View.VISIBLE);
            tv_right_now.setVisibility(View.GONE);
        } else {
            ((TextView) helper.getView(R.id.tv_lesson_person)).setTextColor(Color.parseColor("#1D6D75"));
            ((TextView) helper.getView(R.id.tv_lesson_person)).setText("未提交，去填写试卷");
            tv_look.setVisibility(View.GONE);
            tv_again_test.setVisibility(View.GONE);
            tv_right_now.setVisibility(View.VISIBLE);
            tv_right_now.setText("立即考试");
        }

        // All three ids are registered whatever their visibility; the hidden ones simply receive
        // no taps.
        helper.addOnClickListener(R.id.tv_again_test);
        helper.addOnClickListener(R.id.tv_look);
        helper.addOnClickListener(R.id.tv_right_now);


    }
}
