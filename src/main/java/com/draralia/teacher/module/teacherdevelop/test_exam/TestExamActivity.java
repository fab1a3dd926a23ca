/*
 * Runs one exam as a paged quiz. The intent's "isfill" flag decides the source of the questions: a
 * fresh exam, loaded by examId, or an already filled one, loaded by filled_exam_id. Either loader
 * builds one TestExamSingleFragment per question in a ViewPager that the Previous and Next buttons
 * drive. The four typed answer lists are exposed through getters. On the last page, outside fill
 * mode, Next opens a confirmation dialog, and its positive button makes submitExam serialize those
 * lists into one JSON body. A successful submission opens TestExamResultActivity and closes this
 * screen.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.TestExamDetailModel;
import com.draralia.teacher.model.teacherdevelop.TestExamResultModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.test_exam.adapter.FragmentAdapter;
import com.draralia.teacher.module.teacherdevelop.test_exam.fragment.TestExamSingleFragment;
import com.draralia.teacher.module.teacherdevelop.test_exam.widget.TestExamFillingItem;
import com.draralia.teacher.module.teacherdevelop.test_exam.widget.TestExamMultiChoiceItem;
import com.draralia.teacher.module.teacherdevelop.test_exam.widget.TestExamQuestionItem;
import com.draralia.teacher.module.teacherdevelop.test_exam.widget.TestExamSingleChoiceItem;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.NoScrollViewPager;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TestExamActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.ll_action)
    LinearLayout llAction;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    private int pageScrollState;
    private FragmentAdapter pagerAdapter;
    /**
     * One fragment per question, in the order the server returns them; filled by whichever loader
     * runs and handed to FragmentAdapter.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Set from the loaded question list. Until a load succeeds it stays 0, so the last-page checks
     * compare the current index against -1 and never match.
     */
    private int questionCount = 0;

    // 单选题
    private ArrayList<TestExamSingleChoiceItem> singleChoiceItems = new ArrayList<>();
    // 多选题
    private ArrayList<TestExamMultiChoiceItem> multiChoiceItems = new ArrayList<>();
    // 问答题
    private ArrayList<TestExamQuestionItem> questionItems = new ArrayList<>();
    // 填空题
    private ArrayList<TestExamFillingItem> fillingItems = new ArrayList<>();

    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Built once in initViews; shown only from the Next button on the last page.
     */
    private AlertDialog submitDialog;
    /**
     * From the "isfill" extra. True selects loadFilledExam, is passed into every question
     * fragment, and keeps the last page from offering submission.
     */
    private boolean isFillMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_exam;
    }

    /**
     * Fetches the exam named by the "examId" extra; a missing extra becomes -1 in the path. For
     * example, examId 12 gives /api/staffdevelopment/lesson_exam/12/.
     */
    private void loadExam() {
        int examId = getIntent().getIntExtra("examId", -1);
        String url = String.format("/api/staffdevelopment/lesson_exam/%1$d/", examId);
        HttpClient.get(url, hostActivity, new HttpClient.ResponseCallback<TestExamDetailModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String body, String message) {
                super.onError(code, body, message);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public TestExamDetailModel parseResponse(String responseData) {
                return JsonUtils.fromJsonString(responseData, TestExamDetailModel.class);
            }

            @Override
            public void onSuccess(TestExamDetailModel result) {
                // A null anywhere in this chain leaves the pager without an adapter and
                // questionCount at 0.
                if (result != null && result.getData() != null && result.getData().getQuestions() != null) {
                    questionCount = result.getData().getQuestions().size();
                    // The counter starts on the first page, e.g. "1/5" for five questions; the
                    // scroll listener updates it on later pages.
                    tvCurrent.setText("1/" + result.getData().getQuestions().size());
                    tvTitle.setText(result.getData().getTitle());
                    tvDes.setText(result.getData().getDescription());
                    for (int i = 0; i < result.getData().getQuestions().size(); i++) {
                        // Fragment i receives question i, its index and the fill flag, so page
                        // order matches question order.
                        fragments.add(TestExamSingleFragment.newInstance(result.getData().getQuestions().get(i), i, isFillMode));
                    }
                    pagerAdapter = new FragmentAdapter(hostActivity.getSupportFragmentManager(), fragments);
                    // A limit of 99 keeps up to 99 pages on each side of the current one alive, so
                    // question fragments and the answers entered in them are not destroyed when
                    // the user pages away.
                    viewPager.setOffscreenPageLimit(99);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }

    /**
     * Same flow as loadExam, but it posts the "filled_exam_id" extra as a form field and builds
     * the pages from the filled exam that comes back.
     */
    private void loadFilledExam(){
        int filledExamId = getIntent().getIntExtra("filled_exam_id", -1);

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("filled_exam_id", String.valueOf(filledExamId));
        HttpClient.postForm("/api/staffdevelopment/lesson_exam/filled_exam_deail/", params, hostActivity, new HttpClient.ResponseCallback<TestExamDetailModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String body, String message) {
                super.onError(code, body,message);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public TestExamDetailModel parseResponse(String responseData) {
                return JsonUtils.fromJsonString(responseData, TestExamDetailModel.class);
            }

            @Override
            public void onSuccess(TestExamDetailModel result) {
                if (result != null && result.getData() != null && result.getData().getQuestions() != null) {
                    questionCount = result.getData().getQuestions().size();
                    tvCurrent.setText("1/" + result.getData().getQuestions().size());
                    tvTitle.setText(result.getData().getTitle());
                    tvDes.setText(result.getData().getDescription());
                    for (int i = 0; i < result.getData().getQuestions().size(); i++){
                        fragments.add(TestExamSingleFragment.newInstance(result.getData().getQuestions().get(i), i, isFillMode));
                    }
                    pagerAdapter = new FragmentAdapter(hostActivity.getSupportFragmentManager(), fragments);
                    viewPager.setOffscreenPageLimit(99);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }

    /**
     * The negative button only dismisses; the positive one calls submitExam, so nothing is sent
     * until the user confirms.
     */
    private void createSubmitDialog() {
        submitDialog = new AlertDialog.Builder(this)
                .setMessage("是否确定交卷?")
                .setNegativeButton(R.string.txt_hint_cancel, null)
                .setPositiveButton(R.string.txt_hint_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 执行提交
                        submitExam();
                    }
                })
                .create();
    }

    /**
     * Sends {exam_id, questions:[{question_id, type, scoring_method, answer}]}, with exam_id taken
     * from the intent. Entries are grouped by type in the order single, multi, question, filling
     * rather than page order, and each group follows its list's order.
     */
    private void submitExam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("exam_id", getIntent().getIntExtra("examId", -1));

        JsonArray jsonArray = new JsonArray();

        // 生成 答案
        for (TestExamSingleChoiceItem item : singleChoiceItems) {
            JsonObject questionObject = new JsonObject();
            TestExamDetailModel.DataBean.QuestionsBean questionsBean = item.getDetail();
            int checkedOptionId = item.getCheckedOptionId();
            // An unchecked single choice reports -1 and is sent as an empty string; checked option
            // 7 is sent as "7".
            questionObject.addProperty("answer", item.getCheckedOptionId() == -1? "" : String.valueOf(item.getCheckedOptionId()));
            questionObject.addProperty("question_id", questionsBean.getQuestion_id());
            questionObject.addProperty("type", questionsBean.getType());
            questionObject.addProperty("scoring_method", questionsBean.getScoring_method());

            jsonArray.add(questionObject);
        }

        for (TestExamMultiChoiceItem item : multiChoiceItems) {
            JsonObject questionObject = new JsonObject();
            TestExamDetailModel.DataBean.QuestionsBean questionsBean = item.getDetail();
            ArrayList<Integer> arrayList = item.getCheckedOptionIdList();

            StringBuilder stringBuilder = new StringBuilder();
            // Joins the checked ids with commas, e.g. [3, 5, 9] becomes "3,5,9"; an empty list is
            // sent as an empty string.
            for (Integer integer : arrayList) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }

                stringBuilder.append(integer);
            }
            questionObject.addProperty("answer", arrayList.size() == 0 ? "" : stringBuilder.toString());
            questionObject.addProperty("question_id", questionsBean.getQuestion_id());
            questionObject.addProperty("type", questionsBean.getType());
            questionObject.addProperty("scoring_method", questionsBean.getScoring_method());

            jsonArray.add(questionObject);
        }

        for (TestExamQuestionItem item : questionItems) {
            JsonObject questionObject = new JsonObject();
            TestExamDetailModel.DataBean.QuestionsBean questionsBean = item.getDetail();
            String answer = item.getAnswer();
            questionObject.addProperty("question_id", questionsBean.getQuestion_id());
            questionObject.addProperty("type", questionsBean.getType());
            questionObject.addProperty("scoring_method", questionsBean.getScoring_method());
            // Free-text answers go out exactly as getAnswer returns them, with no processing here.
            questionObject.addProperty("answer", item.getAnswer());
            jsonArray.add(questionObject);
        }

        for (TestExamFillingItem item : fillingItems) {
            JsonObject questionObject = new JsonObject();
            TestExamDetailModel.DataBean.QuestionsBean questionsBean = item.getDetail();
            String answer = item.getAnswer();
            questionObject.addProperty("question_id", questionsBean.getQuestion_id());
            questionObject.addProperty("type", questionsBean.getType());
            questionObject.addProperty("scoring_method", questionsBean.getScoring_method());
            questionObject.addProperty("answer", item.getAnswer());
            jsonArray.add(questionObject);
        }

        jsonObject.add("questions", jsonArray);

        // Any error, and any reply without status 1, shows the same failure toast and leaves the
        // exam open so the user can confirm again.
        HttpClient.postJson("/api/staffdevelopment/lesson_exam/submit_exam/", jsonObject,
                TestExamActivity.this, new HttpClient.ResponseCallback<TestExamResultModel>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onError(int code, String body, String message) {
                        showToast(R.string.toast_edit_info_failed);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public TestExamResultModel parseResponse(String responseData) {
                        return JsonUtils.fromJsonString(responseData, TestExamResultModel.class);
                    }

                    @Override
                    public void onSuccess(TestExamResultModel result) {
                        if (result != null) {
                            if (result.getStatus() == 1) { // 交卷成功，跳转结果页
                                Intent intent = new Intent(hostActivity, TestExamResultActivity.class);
                                // The result page is keyed by the ids in the response, not by the
                                // intent's ids.
                                intent.putExtra("filled_exam_id", result.getFilled_exam_id());
                                intent.putExtra("examId", result.getExam_id());
                                hostActivity.startActivity(intent);
                                // Finishing removes the exam screen, so Back from the result page
                                // does not return to the submitted exam.
                                finish();
                            } else {
                                showToast(R.string.toast_edit_info_failed);
                            }
                        } else {
                            showToast(R.string.toast_edit_info_failed);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the Previous/Next click handler through
        // TestExamActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Read before either load starts, because the load callbacks pass it to each fragment and
        // the page listener checks it.
        isFillMode = getIntent().getBooleanExtra("isfill", false);
        createSubmitDialog();

        // 加载当前考试数据
        if(isFillMode){
            loadFilledExam();
        }else {
            loadExam();
        }

        viewPager.setScrollable(false);
        // Labels are refreshed on every scroll-state change, not on page selection.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrollState = state;
                // The counter is 1-based, e.g. index 3 of 5 questions shows "4/5".
                tvCurrent.setText((viewPager.getCurrentItem() + 1) + "/" + questionCount);

                // Before the last page the button reads as next question. On the last page it
                // becomes submit, except in fill mode, where the earlier text is kept.
                if (viewPager.getCurrentItem() < questionCount - 1) {
                    tvNext.setText("下一题");
                } else {
                    if (!isFillMode) {
                        tvNext.setText("交卷");
                    }
                }

                // The exam title and description block is visible only on the first page.
                if (viewPager.getCurrentItem() == 0) {
                    llTitle.setVisibility(View.VISIBLE);
                } else {
                    llTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.tv_pre, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pre:
                // Previous is ignored on the first page.
                if (viewPager.getCurrentItem() == 0) {
                    return;
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.tv_next:
                // On the last page Next submits through the dialog; in fill mode it does nothing
                // there.
                if (viewPager.getCurrentItem() == questionCount - 1) {
                    // 提交卷子
                    if (submitDialog != null && !isFillMode) {
                        submitDialog.show();
                    }
                } else {
                    // 下一页
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Each getter returns the list field itself, not a copy, so items added through it are the
     * ones submitExam serializes.
     */
    public ArrayList<TestExamFillingItem> getFillingItems() {
        return fillingItems;
    }

    public ArrayList<TestExamMultiChoiceItem> getMultiChoiceItems() {
        return multiChoiceItems;
    }

    public ArrayList<TestExamQuestionItem> getQuestionItems() {
        return questionItems;
    }

    public ArrayList<TestExamSingleChoiceItem> getSingleChoiceItems() {
        return singleChoiceItems;
    }
}
