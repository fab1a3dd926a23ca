/*
 * Shows a single survey question with all of its answers, using the SurveyDetail passed in the
 * "surveyDetail" extra. One AnswerView for it is placed in the answer container, and the title
 * bar's left button closes the screen.
 */
package com.draralia.teacher.module.survey;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyDetail;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.AnswerView;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class AnswerDetailActivity extends BaseActivity {

    @BindView(R.id.ll_answer_detail)
    LinearLayout llAnswerDetail;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_detail;
    }

    @Override
    protected void initViews() {
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        SurveyDetail detail = (SurveyDetail) intent.getSerializableExtra("surveyDetail");
        AnswerView answerView = new AnswerView(AnswerDetailActivity.this);
        // Integer.MAX_VALUE lifts the limit on how many answers are shown, so the full list
        // appears here.
        answerView.setShowMaxAnswerNum(Integer.MAX_VALUE);
        answerView.bindDetail(detail, null, true,true);
        llAnswerDetail.addView(answerView);
    }

}
