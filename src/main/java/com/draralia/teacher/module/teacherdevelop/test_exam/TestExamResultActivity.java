/*
 * Shows the outcome of one submitted exam: score, total, question count, a circular gauge, and a
 * five-column grid marking each question right or wrong. initViews starts loadResult, a GET keyed
 * by the "filled_exam_id" extra, and then builds the grid adapter over the still-empty
 * questionResults. The success callback fills the text views and hands the server's per-question
 * booleans to that adapter, which initViews assigns only after loadResult returns. Taps open the
 * attempt history, start a retake that closes this screen, or open a read-only review of the same
 * filled exam.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.TestExamResultModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.service.CircleProgressView;
import com.draralia.teacher.module.teacherdevelop.test_exam.adapter.QuestionResultAdapter;
import com.draralia.teacher.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TestExamResultActivity extends BaseActivity {

    @BindView(R.id.iv_result_back)
    ImageView ivResultBack;
    @BindView(R.id.tv_get_point)
    TextView tvGetPoint;
    @BindView(R.id.tv_all_point)
    TextView tvAllPoint;
    @BindView(R.id.rl_profile_top)
    RelativeLayout rlProfileTop;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tasks_view)
    CircleProgressView tasksView;
    /**
     * Starts empty, so the grid has no cells until the result arrives and replaces the adapter's
     * data.
     */
    private List<Boolean> questionResults = new ArrayList<>();
    @BindView(R.id.tv_items)
    TextView tvItems;
    @BindView(R.id.rv_month)
    RecyclerView rvMonth;
    @BindView(R.id.tv_again_test)
    TextView tvAgainTest;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.ll_action)
    LinearLayout llAction;
    private QuestionResultAdapter questionAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_exam_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the click method to this activity's views; every
        // later use of those fields needs this to have run.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadResult();
        questionAdapter = new QuestionResultAdapter(R.layout.test_exam_result_item, questionResults, hostActivity);
        // Five cells per row, so 12 questions take three rows of 5, 5 and 2; nested scrolling is
        // off so the grid moves with its scrolling parent.
        rvMonth.setLayoutManager(new GridLayoutManager(hostActivity, 5));
        rvMonth.setNestedScrollingEnabled(false);
        rvMonth.setAdapter(questionAdapter);
    }

    @OnClick({R.id.iv_result_back, R.id.test_exam_history, R.id.tv_again_test, R.id.tv_look})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_result_back:
                finish();
                break;
            case R.id.test_exam_history:
                Intent intent = new Intent(hostActivity, TestExamHistoryActivity.class);
                // The exam id is passed through unchanged, including -1 when this screen got none.
                intent.putExtra("examId", getIntent().getIntExtra("examId", -1));
                hostActivity.startActivity(intent);
                break;
            case R.id.tv_again_test:
                Intent intent1 = new Intent(hostActivity, TestExamActivity.class);
                intent1.putExtra("examId", getIntent().getIntExtra("examId", -1));
                hostActivity.startActivity(intent1);
                // Finishing here means backing out of the retake does not return to this old
                // result.
                finish();
                break;
            case R.id.tv_look:
                Intent intentLook = new Intent(hostActivity, TestExamActivity.class);
                // Review mode gets the filled exam id plus the isfill flag; this screen stays on
                // the back stack.
                intentLook.putExtra("filled_exam_id", getIntent().getIntExtra("filled_exam_id", -1));
                intentLook.putExtra("isfill", true);
                hostActivity.startActivity(intentLook);
                break;
        }
    }

    private void loadResult() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // A missing extra is sent as the text "-1".
        map.put("filled_exam_id", String.valueOf(getIntent().getIntExtra("filled_exam_id", -1)));
        HttpClient.get("/api/staffdevelopment/lesson_exam/exam_result/", map, hostActivity, new HttpClient.ResponseCallback<TestExamResultModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Paired with showLoading in onStart, so the loading indicator is cleared on both
                // success and error.
                hideLoading();
            }

            @Override
            public void onError(int code, String message, String body) {
                super.onError(code, message, body);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public TestExamResultModel parseResponse(String json) {
                return JsonUtils.fromJsonString(json, TestExamResultModel.class);
            }

            @Override
            public void onSuccess(TestExamResultModel model) {
                // A null model leaves every view as it was.
                if (model != null) {
                    // A score of 80, total of 100 and count of 20 show as "80分", "总分100" and
                    // "共20题".
                    tvGetPoint.setText(model.getScore() + "分");
                    tvAllPoint.setText("总分" + model.getTotal_score());
                    tvItems.setText("共" + model.getCount() + "题");
                    // The maximum is set before the current value, so the gauge draws 80 against
                    // 100 rather than against an older maximum.
                    tasksView.setmTotalProgress(model.getTotal_score());
                    tasksView.setProgress(model.getScore());
                    // A null question list keeps whatever the grid showed before.
                    if (model.getQuestion_result() != null) {
                        questionAdapter.setNewData(model.getQuestion_result());
                        questionAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
