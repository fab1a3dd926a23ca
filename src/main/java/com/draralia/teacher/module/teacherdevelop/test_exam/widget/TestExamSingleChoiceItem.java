/*
 * Shows one single-choice exam question as a radio group. The constructor inflates the layout and
 * caches its views. bindQuestion adds one RadioButton per option and checks those the model marks
 * as checked. When results are shown, it also disables the buttons and fills in correctness,
 * correct answers and analysis. getCheckedOptionId maps the checked button back to its option id
 * by position. Like the free-text row, it has a warning-blink handler whose pending messages are
 * cleared on detach.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.TestExamDetailModel;

import java.util.List;

public class TestExamSingleChoiceItem extends RelativeLayout  {
    private final int warnColor;
    private final int blackColor;
    private TextView requireIndicator;
    private TextView indexText;
    private TextView titleText;
    private RadioGroup optionGroup;
    private int blinkCount = 0;

    private View analysisLayout;
    private TextView correctStateText;
    private TextView correctAnswerText;
    private TextView analysisText;

    public TestExamSingleChoiceItem(Context context) {
        this(context, null);
    }

    /**
     * Relies on the group's children lining up one-to-one with question.getOptions(), since
     * bindQuestion adds them in that order; child index i is used directly as the option index.
     * Returns -1 when no button is checked.
     */
    public int getCheckedOptionId() {
        for (int i = 0; i < optionGroup.getChildCount(); i++) {
            View child = optionGroup.getChildAt(i);
            if (!(child instanceof RadioButton)) continue;
            RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                return question.getOptions().get(i).getOption_id();
            }
        }
        return -1;
    }

    /**
     * Null until bindQuestion has run.
     */
    public TestExamDetailModel.DataBean.QuestionsBean getDetail() {
        return question;
    }

    /**
     * Same three-flash cycle as the free-text row. Message 0 shows the warn color, and message 1
     * restores black 300 ms later and repeats the cycle until blinkCount passes 2, then resets it.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    titleText.setTextColor(warnColor);
                    indexText.setTextColor(warnColor);
                    sendEmptyMessageDelayed(1, 300);
                    break;
                case 1:
                    titleText.setTextColor(blackColor);
                    indexText.setTextColor(blackColor);
                    blinkCount++;
                    if (blinkCount <= 2) {
                        sendEmptyMessageDelayed(0, 300);
                    } else {
                        blinkCount = 0;
                    }
                    break;
            }
        }
    };
    private TestExamDetailModel.DataBean.QuestionsBean question;

    public void bindQuestion(int position, boolean isShowCorrent, TestExamDetailModel.DataBean.QuestionsBean question) {
        this.question = question;
        // Zero-based position, shown one higher.
        indexText.setText(position + 1 + "、");
        titleText.setText(question.getTitle());

        List<TestExamDetailModel.DataBean.QuestionsBean.OptionsBean> options = question.getOptions();

        for (int i = 0; i < options.size(); i++) {
            TestExamDetailModel.DataBean.QuestionsBean.OptionsBean bean = options.get(i);
            // Inflated without attaching to the group; it is added at the end of this pass, after
            // its text, state, padding and tag are set.
            RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.layout_test_single_choice_option, optionGroup, false);
            button.setText(bean.getName());
            // A checked flag from the model restores an earlier choice when the question is bound
            // again.
            if (bean.isIs_checked()) {
                button.setChecked(true);
            }
            // In result mode each button is disabled so the choice can't change, and the analysis
            // section is filled on every pass of the loop.
            if (isShowCorrent) {
                button.setEnabled(false);

                //解析
                analysisLayout.setVisibility(View.VISIBLE);
                if (question.isIs_correct()) {
                    correctStateText.setText("回答正确");
                } else {
                    correctStateText.setText("回答错误");
                }

                StringBuilder correctAnswer = new StringBuilder();
                // Null or empty correct answers show a fixed placeholder text; otherwise the
                // answers are joined one per line and trimmed.
                if (question.getCorrect_answers() == null || question.getCorrect_answers().isEmpty()) {
                    correctAnswerText.setText("略");
                } else {
                    for (String s : question.getCorrect_answers()) {
                        if (correctAnswer.length() > 0) {
                            correctAnswer.append("\n");
                        }
                        correctAnswer.append(s);
                    }
                    correctAnswerText.setText(correctAnswer.toString().trim());
                }

                analysisText.setText(question.getAnswer_analysis());
            }
            // Padding is given in raw pixels, not dp, so it looks smaller on denser screens.
            button.setPadding(30, 40, 30, 40);
            // The option bean is kept as the tag so code holding the button can reach its option.
            button.setTag(bean);
            optionGroup.addView(button);
        }
    }


    public TestExamSingleChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestExamSingleChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int maxLength = context.getResources().getInteger(R.integer.survey_question_max_length);
        // Colors are resolved once here for the blink handler.
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        blackColor = context.getResources().getColor(android.R.color.black);

        inflate(context, R.layout.layout_test_item_single_choice, this);

        requireIndicator = findViewById(R.id.text_require_indicator);
        indexText = findViewById(R.id.text_question_index);
        titleText = findViewById(R.id.text_item_title);
        optionGroup = findViewById(R.id.rg_single_option);

        analysisLayout = findViewById(R.id.ll_analysis);
        correctStateText = findViewById(R.id.is_correct);
        correctAnswerText = findViewById(R.id.tv_correct_answer);
        analysisText = findViewById(R.id.tv_content);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels pending blink messages once the view is detached.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
