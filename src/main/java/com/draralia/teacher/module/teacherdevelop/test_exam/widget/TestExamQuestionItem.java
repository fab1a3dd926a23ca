/*
 * Shows one free-text exam question. The constructor inflates the row layout and caches its views.
 * bindDetail then fills them in one of two ways: as an editable answer box with a live length
 * counter, or, once results are shown, as a read-only answer with correctness, correct answers and
 * analysis. Callers read the bound question back with getDetail and the typed text with getAnswer
 * or getEditText. A handler can flash the index and title in a warning color, and its pending
 * messages are dropped when the view leaves the window.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.TestExamDetailModel;
import com.draralia.teacher.view.CustomerEditText;
import com.draralia.teacher.view.textview.CustomerTextView;

public class TestExamQuestionItem extends RelativeLayout {
    private final int warnColor;
    private final int blackColor;
    private TextView requireIndicator;
    private TextView indexText;
    private TextView titleText;
    private CustomerEditText answerEdit;
    private CustomerTextView lengthText;
    /**
     * Read from an integer resource in the constructor and used as the right-hand number of the
     * length counter.
     */
    private int maxLength = 0;
    /**
     * Counts completed warn-then-black flashes and is reset to 0 after the third, so the next
     * blink starts from the beginning.
     */
    private int blinkCount = 0;

    private View analysisLayout;
    private TextView correctStateText;
    private TextView correctAnswerText;
    private TextView analysisText;

    public TestExamQuestionItem(Context context) {
        this(context, null);
    }

    /**
     * Trimmed, so leading or trailing spaces don't count here, while the counter shows the raw,
     * untrimmed length.
     */
    public String getAnswer() {
        return answerEdit.getText().toString().trim();
    }

    /**
     * Null until bindDetail has run.
     */
    public TestExamDetailModel.DataBean.QuestionsBean getDetail() {
        return question;
    }

    public EditText getEditText() {
        return answerEdit;
    }

    /**
     * Message 0 paints the index and title in the warn color and schedules message 1 after 300 ms.
     * Message 1 restores black and, while blinkCount stays at or below 2, schedules message 0
     * again. Starting with message 0 therefore gives three flashes: blinkCount goes 1, 2, then 3,
     * which stops the cycle and resets the count, about 1.8 s in all. The no-argument Handler uses
     * the looper of the thread that builds the view.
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

    public void bindDetail(int position, boolean isShowCorrent, TestExamDetailModel.DataBean.QuestionsBean question) {
        this.question = question;
        // position is zero-based, so position 0 is shown as 1 followed by the separator.
        indexText.setText(position + 1 + "、");
        titleText.setText(question.getTitle());

        if (isShowCorrent) {//考试结束
            answerEdit.setEnabled(false);
            lengthText.setVisibility(GONE);
            // Only the first stored answer is shown; a null or empty list leaves the field as it
            // is.
            if (question.getAnswers() != null && !question.getAnswers().isEmpty()) {
                String array = question.getAnswers().get(0);
                answerEdit.setText(array);
            }
            //解析
            analysisLayout.setVisibility(View.VISIBLE);
            if (question.isIs_correct()) {
                correctStateText.setText("回答正确");
            } else {
                correctStateText.setText("回答错误");
            }
            StringBuilder correctAnswer = new StringBuilder();
            // Null or empty correct answers show a fixed placeholder text. Otherwise the answers
            // are joined one per line, e.g. A and B become two lines with no trailing break.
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
        } else {//考试进行中
            answerEdit.setHint("请输入至少" + question.getCount() + "个字");
            // Each edit rewrites the counter from the untrimmed length, e.g. 12 characters with a
            // maxLength of 200 give 12/200.
            answerEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    lengthText.setText(s.toString().length() + "/" + maxLength);
                }
            });
        }
    }


    public TestExamQuestionItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestExamQuestionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The length limit and both colors are read before inflating, so they are ready for the
        // counter text and the blink handler.
        maxLength = context.getResources().getInteger(R.integer.survey_question_max_length);
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        blackColor = context.getResources().getColor(android.R.color.black);

        inflate(context, R.layout.layout_test_item_question, this);

        requireIndicator = findViewById(R.id.text_require_indicator);
        indexText = findViewById(R.id.text_question_index);
        titleText = findViewById(R.id.text_item_title);
        answerEdit = findViewById(R.id.edit_question_answer);
        lengthText = findViewById(R.id.text_current_length);
        // Starts the counter at zero before anything is typed.
        lengthText.setText("0/" + maxLength);

        analysisLayout = findViewById(R.id.ll_analysis);
        correctStateText = findViewById(R.id.is_correct);
        correctAnswerText = findViewById(R.id.tv_correct_answer);
        analysisText = findViewById(R.id.tv_content);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes any pending blink messages so the handler stops touching this view once it is
        // detached. A blink cut off midway can leave the warn color in place.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
