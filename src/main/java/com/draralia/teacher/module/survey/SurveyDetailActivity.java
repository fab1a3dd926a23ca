/*
 * Shows one survey: a header with its title and description, then one AnswerView per question
 * fetched from the server. initViews reads the survey passed as the "survey" extra, adds the
 * header and, for a positive id, starts loadSurveyDetails. On success the results are appended to
 * surveyList and turned into views by addAnswerViews. Tapping a question opens
 * AnswerDetailActivity with that question's SurveyDetail.
 */
package com.draralia.teacher.module.survey;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Survey;
import com.draralia.teacher.model.SurveyDetail;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.AnswerView;
import com.draralia.teacher.view.titlebar.CommonTitleBar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SurveyDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;

    private ArrayList<SurveyDetail> surveyList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_survey_detail;
    }

    @Override
    protected void initViews() {
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created here, before any request starts, so onSuccess can append to it.
        surveyList = new ArrayList<>();
        Intent intent = getIntent();
        Survey.SurveyItem data = intent.getParcelableExtra("survey");
        // Without the extra only the title bar is shown; an id of zero or below shows the header
        // alone.
        if (data != null) {
            showHeader(data);
            if (data.getId() > 0) {
                //向服务Api端获取此次调查的具体问卷内容列表surveyList
                loadSurveyDetails(data.getId());
            }
        }
    }

    private void showHeader(Survey.SurveyItem data) {
        // Inflated with no parent and then added to the question container, where it sits above
        // the questions added later.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_survey_detail_header, null);
        TextView tvSurveyTitle = headerView.findViewById(R.id.text_survey_title);
        TextView tvSurveyDescription = headerView.findViewById(R.id.text_survey_description);
        tvSurveyTitle.setText(data.getTitle());
        tvSurveyDescription.setText(data.getDescription());
        llQuestion.addView(headerView);
    }

    //向服务Api端获取此次调查的具体问卷内容
    private void loadSurveyDetails(long id) {
        // %1$s takes the id, so id 42 requests baseUrl + "/api/surveys/42/view/"; the loading
        // indicator is shown on start and hidden on finish.
        HttpClient.get(AppPaths.baseUrl + String.format("/api/surveys/%1$s/view/", id), this,
                new HttpClient.ResponseCallback<ArrayList<SurveyDetail>>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public ArrayList<SurveyDetail> parseResponse(String result) {
                        // The TypeToken carries the full generic type ArrayList<SurveyDetail> into
                        // JSON parsing, which a plain class literal cannot express.
                        return JsonUtils.fromJsonStringType(result, new TypeToken<ArrayList<SurveyDetail>>() {
                        }.getType());
                    }

                    @Override
                    public void onSuccess(ArrayList<SurveyDetail> result) {
                        // A null result adds nothing and builds no views.
                        if (result != null) {
                            surveyList.addAll(result);
                            addAnswerViews();
                        }
                    }
                });
    }

    private void addAnswerViews() {
        // Builds one view for every entry of surveyList, in list order, below the header; all of
        // them share the same click listener.
        for (SurveyDetail detail : surveyList) {
            AnswerView answerView = new AnswerView(SurveyDetailActivity.this);
            answerView.setDetail(detail, itemClickListener);
            llQuestion.addView(answerView);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The question is read from the clicked view's R.id.tag tag; a view without one is
            // ignored.
            SurveyDetail detail = (SurveyDetail) v.getTag(R.id.tag);
            if (detail == null)
                return;
            Intent intent = new Intent(hostActivity, AnswerDetailActivity.class);
            // This key must match the one AnswerDetailActivity reads.
            intent.putExtra("surveyDetail", detail);
            startActivity(intent);
        }
    };

}
