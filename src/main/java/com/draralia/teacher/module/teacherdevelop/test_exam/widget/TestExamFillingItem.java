/*
 * A question widget for fill-in answers: a RelativeLayout around an inflated layout with a title,
 * an answer box, a length counter and an analysis block. After construction, bindDetail puts it in
 * one of two modes. In answering mode the box stays editable and a watcher keeps the counter at
 * current length over maxLength. In review mode the box is disabled and shows the saved answer,
 * and the analysis block shows the correctness label, the correct answers and the explanation. The
 * handler flashes the title and number when sent message 0, and its pending messages are dropped
 * on detach.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.widget;

import android.content.Context;
import android.content.res.Resources;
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

public class TestExamFillingItem extends RelativeLayout {

    private TextView requireIndicator;
    private TextView indexText;
    private TextView titleText;
    private CustomerEditText answerEdit;
    private CustomerTextView lengthText;

    /**
     * Upper bound shown in the counter, read from a resource in the three-argument constructor.
     */
    private int maxLength = 0;
    private final int warnColor;
    private final int blackColor;
    /**
     * Counts completed warn-to-black cycles of the current flash; it is reset to 0 when a flash
     * ends.
     */
    private int blinkCount = 0;

    private TestExamDetailModel.DataBean.QuestionsBean question;
    private View analysisLayout;
    private TextView correctStateText;
    private TextView correctAnswerText;
    private TextView analysisText;

    public TestExamFillingItem(Context context) {
        this(context, null);
    }

    public TestExamFillingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the trimmed text, while the counter counts the untrimmed text, so "ab " shows a
     * length of 3 but returns "ab".
     */
    public String getAnswer() {
        return answerEdit.getText().toString().trim();
    }

    // Flashes the index and title between the warning color and black
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 turns the text to warnColor and schedules 1 after 300 ms. Message 1 turns
            // it black and schedules 0 again while blinkCount is at most 2. Counts 1, 2 and 3 give
            // three flashes that end about 1.5 s after the start, and then blinkCount returns to
            // 0.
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

    public EditText getEditText() {
        return answerEdit;
    }

    /**
     * Must run after construction has found the child views; index is zero-based and shown as
     * index + 1 plus a separator, so 0 shows as 1.
     */
    public void bindDetail(int index, boolean isFill, TestExamDetailModel.DataBean.QuestionsBean item) {
        question = item;
        indexText.setText(index + 1 + "、");
        titleText.setText(item.getTitle());
        // Review mode: the box is disabled, the counter is hidden, and the first saved answer, if
        // there is one, is filled in.
        if (isFill) {
            answerEdit.setEnabled(false);
            lengthText.setVisibility(GONE);
            if (item.getAnswers() != null && !item.getAnswers().isEmpty()) {
                answerEdit.setText(item.getAnswers().get(0));
            }
            analysisLayout.setVisibility(VISIBLE);
            // One of two fixed labels is chosen by the question's correctness flag.
            if (item.isIs_correct()) {
                correctStateText.setText("回答正确");
            } else {
                correctStateText.setText("回答错误");
            }

            // Correct answers are joined one per line, so A and B appear on two lines; when there
            // are none, the placeholder text is shown instead.
            StringBuilder stringBuilder = new StringBuilder();
            if (item.getCorrect_answers() != null && !item.getCorrect_answers().isEmpty()) {
                for (String s : item.getCorrect_answers()) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append(s);
                }

                correctAnswerText.setText(stringBuilder.toString().trim());
            } else {
                correctAnswerText.setText("略");
            }
            analysisText.setText(item.getAnswer_analysis());
        } else {
            // Answering mode: each edit rewrites the counter as length/maxLength, so typing three
            // characters shows 3 over maxLength. Each call adds another watcher.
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

    @Override
    protected void onDetachedFromWindow() {
        // Dropping queued flash messages keeps the handler from recoloring text after the view
        // leaves the window.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * All constructors end here. It reads maxLength and both colors, inflates the layout into this
     * view and looks up the children, so the view fields are set before bindDetail; the counter
     * starts at 0 over maxLength.
     */
    public TestExamFillingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        maxLength = res.getInteger(R.integer.survey_question_max_length);
        warnColor = res.getColor(R.color.color_survey_warn);
        blackColor = res.getColor(android.R.color.black);

        inflate(context, R.layout.layout_test_item_filling, this);
        requireIndicator = (TextView) findViewById(R.id.text_require_indicator);
        indexText = (TextView) findViewById(R.id.text_question_index);
        titleText = (TextView) findViewById(R.id.text_item_title);
        answerEdit = (CustomerEditText) findViewById(R.id.edit_question_answer);
        lengthText = (CustomerTextView) findViewById(R.id.text_current_length);
        lengthText.setText("0/" + maxLength);
        analysisLayout = findViewById(R.id.ll_analysis);
        correctStateText = findViewById(R.id.is_correct);
        correctAnswerText = findViewById(R.id.tv_correct_answer);
        analysisText = findViewById(R.id.tv_content);
    }
}
