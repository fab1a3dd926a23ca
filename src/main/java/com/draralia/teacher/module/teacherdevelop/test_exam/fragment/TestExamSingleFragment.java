/*
 * Renders one exam question inside a fragment. newInstance packs the question, its zero-based
 * position and a review flag into the arguments, and initViews unpacks them and adds one question
 * widget chosen by the question's type. Each widget is bound to the question, registered in the
 * matching list held by the host TestExamActivity, and placed in the llSurveyDetail container.
 * View fields are bound in onCreateView and released in onDestroyView.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.TestExamDetailModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.test_exam.TestExamActivity;
import com.draralia.teacher.module.teacherdevelop.test_exam.widget.TestExamFillingItem;
import com.draralia.teacher.module.teacherdevelop.test_exam.widget.TestExamMultiChoiceItem;
import com.draralia.teacher.module.teacherdevelop.test_exam.widget.TestExamQuestionItem;
import com.draralia.teacher.module.teacherdevelop.test_exam.widget.TestExamSingleChoiceItem;

public class TestExamSingleFragment extends BaseFragment {
    @BindView(R.id.ll_survey_detail)
    LinearLayout llSurveyDetail;
    @BindView(R.id.scroll_question)
    ScrollView scrollQuestion;
    @BindView(R.id.activity_survey_detail)
    RelativeLayout activitySurveyDetail;

    private TestExamDetailModel.DataBean.QuestionsBean question;
    private int index;
    Unbinder unbinder;
    /**
     * True when the question is shown already answered, read-only and with its analysis; false
     * when it is being answered.
     */
    private boolean isFill;

    /**
     * index is zero-based; the widgets show index + 1 as the question number.
     */
    public static Fragment newInstance(TestExamDetailModel.DataBean.QuestionsBean question, int index, boolean isFill) {
        Fragment fragment = new TestExamSingleFragment();
        Bundle mbundle = new Bundle();
        mbundle.putParcelable("item", question);
        mbundle.putInt("index", index);
        mbundle.putBoolean("isfill", isFill);
        fragment.setArguments(mbundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The question, position and flag come from the fragment's arguments, which the framework
        // keeps when it recreates the fragment.
        Bundle mbundle = getArguments();
        // Without arguments the fields keep their defaults, and a null question adds no widget.
        if (mbundle != null) {
            question = mbundle.getParcelable("item");
            index = mbundle.getInt("index", 0);
            isFill = mbundle.getBoolean("isfill", false);
        }
        if (question != null) {
            // Type 0 maps to TestExamSingleChoiceItem, 1 to TestExamMultiChoiceItem, 2 to
            // TestExamQuestionItem and 3 to TestExamFillingItem; any other type leaves the
            // container empty.
            switch (question.getType()) {
                case 0:
                    addSingleChoiceItem(index, question);
                    break;
                case 1:
                    addMultiChoiceItem(index, question);
                    break;
                case 2:
                    addQuestionItem(index, question);
                    break;
                case 3:
                    addFillingItem(index, question);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_single;
    }

    /**
     * Each add method follows the same order: create the widget, bind the question, register it in
     * the host's list for that type, then show it. The host must be a TestExamActivity or the cast
     * fails.
     */
    private void addSingleChoiceItem(int index, TestExamDetailModel.DataBean.QuestionsBean item) {
        TestExamSingleChoiceItem singleChoiceItem = new TestExamSingleChoiceItem(activity);
        singleChoiceItem.bindQuestion(index, isFill, item);
        ((TestExamActivity) activity).getSingleChoiceItems().add(singleChoiceItem);
        llSurveyDetail.addView(singleChoiceItem);
    }

    private void addMultiChoiceItem(int index, TestExamDetailModel.DataBean.QuestionsBean item) {
        TestExamMultiChoiceItem muliChoiceItem = new TestExamMultiChoiceItem(activity);
        muliChoiceItem.bindQuestion(index, isFill, item);
        ((TestExamActivity) activity).getMultiChoiceItems().add(muliChoiceItem);
        llSurveyDetail.addView(muliChoiceItem);
    }

    private void addQuestionItem(int index, TestExamDetailModel.DataBean.QuestionsBean item) {
        TestExamQuestionItem questionItem = new TestExamQuestionItem(activity);
        questionItem.bindDetail(index, isFill, item);
        ((TestExamActivity) activity).getQuestionItems().add(questionItem);
        llSurveyDetail.addView(questionItem);
    }

    private void addFillingItem(int index, TestExamDetailModel.DataBean.QuestionsBean item) {
        TestExamFillingItem fillItem = new TestExamFillingItem(activity);
        fillItem.bindDetail(index, isFill, item);
        ((TestExamActivity) activity).getFillingItems().add(fillItem);
        llSurveyDetail.addView(fillItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the view, and binding here fills the @BindView fields from it;
        // the returned Unbinder is kept for onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields after the view is destroyed.
        unbinder.unbind();
    }
}
