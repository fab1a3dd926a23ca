/*
 * A multiple-choice question widget: a RelativeLayout around an inflated layout with a title, an
 * option group and an analysis block. bindQuestion adds one CheckBox per option in option order
 * and pre-checks options flagged as checked; in review mode it also disables them and fills the
 * analysis block. getCheckedOptionIdList later maps checked boxes back to option ids by position.
 * A handler flashes the title and number, and its messages are cleared when the view is detached.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.TestExamDetailModel;

import java.util.ArrayList;
import java.util.List;

public class TestExamMultiChoiceItem extends RelativeLayout {

    private TextView requireIndicator;
    private TextView indexText;
    private TextView titleText;
    private LinearLayout optionGroup;
    private final int warnColor;
    private final int blackColor;
    private int blinkCount = 0;

    private TestExamDetailModel.DataBean.QuestionsBean question;
    private View analysisLayout;
    private TextView correctStateText;
    private TextView correctAnswerText;
    private TextView analysisText;

    public TestExamMultiChoiceItem(Context context) {
        this(context, null);
    }

    public TestExamMultiChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the ids of checked options in display order, or an empty list if nothing is checked.
     * Child i is taken to be option i, which holds while optionGroup contains only the boxes
     * bindQuestion added. With option ids 11, 12 and 13 and the last two checked, the result is
     * [12, 13].
     */
    public ArrayList<Integer> getCheckedOptionIdList() {
        ArrayList<Integer> answerList = new ArrayList<>();
        int len = optionGroup.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = optionGroup.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox check = (CheckBox) child;
                if (check.isChecked()) {
                    int id = question.getOptions().get(i).getOption_id();
                    answerList.add(id);
                }
            }
        }
        return answerList;
    }

    // Flashes the index and title between the warning color and black
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 shows warnColor and schedules 1 after 300 ms. Message 1 restores black and
            // repeats the cycle until blinkCount passes 2, which gives three flashes before the
            // count resets.
            switch (msg.what) {
                case 0:
                    titleText.setTextColor(warnColor);
                    indexText.setTextColor(warnColor);
                    this.sendEmptyMessageDelayed(1, 300);
                    break;
                case 1:
                    titleText.setTextColor(blackColor);
                    indexText.setTextColor(blackColor);

                    blinkCount++;

                    if (blinkCount <= 2) {
                        this.sendEmptyMessageDelayed(0, 300);
                    } else {
                        blinkCount = 0;
                    }

                    break;
            }
        }
    };

    public TestExamDetailModel.DataBean.QuestionsBean getDetail() {
        return question;
    }

    /**
     * The question's options must be non-null. index is zero-based and shown as index + 1.
     */
    public void bindQuestion(int index, boolean isFill, TestExamDetailModel.DataBean.QuestionsBean item) {
        question = item;
        indexText.setText(index + 1 + "、");
        titleText.setText(item.getTitle());
        List<TestExamDetailModel.DataBean.QuestionsBean.OptionsBean> options = item.getOptions();
        for (int i = 0; i < options.size(); i++) {
            TestExamDetailModel.DataBean.QuestionsBean.OptionsBean option = options.get(i);
            // Inflating with the group as parent but without attaching gives the box the group's
            // layout params before addView below.
            CheckBox optionView = (CheckBox) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_test_multi_choice_option, optionGroup, false);
            optionView.setText(option.getName());
            // The option's checked flag preselects the box in both modes, so review shows the
            // stored choices.
            if (option.isIs_checked()) {
                optionView.setChecked(true);
            }
            // The analysis block is filled inside the loop, once per option with the same values,
            // and stays hidden when the question has no options.
            if (isFill) {
                optionView.setEnabled(false);
                analysisLayout.setVisibility(VISIBLE);
                if (item.isIs_correct()) {
                    correctStateText.setText("回答正确");
                } else {
                    correctStateText.setText("回答错误");
                }

                // Correct answers are joined with commas, so A and C give "A,C"; when there are
                // none, the placeholder text is shown.
                StringBuilder stringBuilder = new StringBuilder();
                if (item.getCorrect_answers() != null && !item.getCorrect_answers().isEmpty()) {
                    for (String s : item.getCorrect_answers()) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(s);
                    }

                    correctAnswerText.setText(stringBuilder.toString().trim());
                } else {
                    correctAnswerText.setText("略");
                }
                analysisText.setText(item.getAnswer_analysis());
            }
            // Padding is in pixels, so its on-screen size varies with screen density.
            optionView.setPadding(30, 40, 30, 40);
            optionGroup.addView(optionView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops queued flash messages so none run after the view leaves the window.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * All constructors end here. It reads both colors, inflates the layout into this view and
     * looks up the children that bindQuestion and getCheckedOptionIdList rely on.
     */
    public TestExamMultiChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        warnColor = res.getColor(R.color.color_survey_warn);
        blackColor = res.getColor(android.R.color.black);

        inflate(context, R.layout.layout_test_item_multi_choice, this);
        requireIndicator = (TextView) findViewById(R.id.text_require_indicator);
        indexText = (TextView) findViewById(R.id.text_question_index);
        titleText = (TextView) findViewById(R.id.text_item_title);
        optionGroup = (LinearLayout) findViewById(R.id.ll_multi_option);
        analysisLayout = findViewById(R.id.ll_analysis);
        correctStateText = findViewById(R.id.is_correct);
        correctAnswerText = findViewById(R.id.tv_correct_answer);
        analysisText = findViewById(R.id.tv_content);
    }

}
