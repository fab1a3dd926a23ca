/*
 * Shows one single-choice survey question that is answered once per person. bindData keeps the
 * SurveyWriteDetail and fills two lists from it: a row of option headers, and one radio row per
 * post. NewSingleChoiceAdapter stores each row's radio group on its post, and getIsOneNoChoice and
 * isRequiredFilled read the answers back through isAnswered, so bindData must run before either of
 * them. startBlink flashes the index and title through blinkHandler to point at an unfilled
 * question, and onDetachedFromWindow drops any flash still pending.
 */
package com.draralia.teacher.module.survey.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyWriteDetail;
import com.draralia.teacher.module.survey.fragment.NewSingleChoiceAdapter;
import com.draralia.teacher.module.survey.fragment.SurveyOptionAdapter;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.List;

/**
 * 问卷单选Item (per person): a single-choice question answered once for each person evaluated;
 * an option that needs a remark asks for it when picked (NewSingleChoiceAdapter).
 */
public class NewSurveySingleChoiceItem extends RelativeLayout {

    private TextView requireIndicator;
    private CustomerTextView indexText;
    private CustomerTextView titleText;
    private RecyclerView optionNameList;
    private RecyclerView questionList;
    /**
     * Null until bindData runs; the answer checks dereference it, so calling them before binding
     * throws a NullPointerException.
     */
    private SurveyWriteDetail detail;
    private final int warnColor;
    private final int blackColor;

    /**
     * Counts finished warn-then-black rounds of the current blink and goes back to 0 after the
     * third.
     */
    private int blinkCount = 0;

    public NewSurveySingleChoiceItem(Context context) {
        this(context, null);
    }

    public NewSurveySingleChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSurveySingleChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final Resources resources = context.getResources();
        warnColor = resources.getColor(R.color.color_survey_warn);
        blackColor = resources.getColor(android.R.color.black);

        inflate(context, R.layout.layout_newsurvey_item_choice, this);
        requireIndicator = (TextView) findViewById(R.id.text_require_indicator);
        indexText = (CustomerTextView) findViewById(R.id.text_question_index);
        titleText = (CustomerTextView) findViewById(R.id.text_item_title);
        optionNameList = (RecyclerView) findViewById(R.id.rv_option_names);
        questionList = (RecyclerView) findViewById(R.id.rv_question);
    }

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    /**
     * index is zero-based and shown one higher ("1."). The options head the columns and each
     * person evaluated (the question's posts) gets a row; with isDone the rows show the saved
     * answers (post_checked) and cannot be changed.
     */
    public void bindData(int index, boolean isDone, SurveyWriteDetail question) {
        detail = question;
        if (question.isRequired()) {
            requireIndicator.setVisibility(VISIBLE);
        } else {
            requireIndicator.setVisibility(INVISIBLE);
        }
        indexText.setText((index + 1) + ".");
        titleText.setText(question.getTitle());

        List<SurveyWriteDetail.Option> options = question.getOptions();
        // Each option gets one grid column so the headers line up over the answer columns;
        // Math.max keeps the span count at least 1, since GridLayoutManager rejects 0 when a
        // question has no options.
        optionNameList.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, options.size())));
        // Nested scrolling is off in both lists, so drags go to the enclosing page instead of
        // being taken by these lists.
        optionNameList.setNestedScrollingEnabled(false);
        optionNameList.setAdapter(new SurveyOptionAdapter(R.layout.item_newsurvey_option_name, options, getContext()));

        questionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        questionList.setNestedScrollingEnabled(false);
        // The adapter gets the options and the posts together, because each post's row offers
        // every option; isDone is handed on unchanged.
        questionList.setAdapter(new NewSingleChoiceAdapter(R.layout.item_newsurvey_single_choice, options, question.getPosts(), isDone, getContext()));
    }

    /**
     * Index of the first person with an answer, -1 when nobody has one (the question is then
     * left out of the answers sent).
     */
    public int getIsOneNoChoice() {
        // Despite the type, these are the posts, each carrying its radio group; with no posts the
        // loop is skipped and -1 comes back.
        List<SurveyWriteDetail.Option> posts = detail.getPosts();
        for (int i = 0; i < posts.size(); i++) {
            if (isAnswered(posts.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Optional questions always pass; a required one needs an answer for every person.
     */
    public boolean isRequiredFilled() {
        if (detail.isRequired()) {
            // A required question with no posts passes, since the loop has nothing to fail on.
            for (SurveyWriteDetail.Option post : detail.getPosts()) {
                if (!isAnswered(post)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A person's row is answered when its radio group (kept on the post by the adapter) has a
     * checked button.
     */
    private boolean isAnswered(SurveyWriteDetail.Option post) {
        RadioGroup group = post.getRadioGroup();
        // A post whose row was never bound has no group yet and counts as unanswered; NO_ID is
        // what RadioGroup reports when nothing is checked.
        return group != null && group.getCheckedRadioButtonId() != View.NO_ID;
    }

    /**
     * Three flashes of the warn colour; a call during a blink is ignored.
     */
    public void startBlink() {
        if (blinkCount > 0) {
            return;
        }
        blinkHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing all pending messages stops the handler from recolouring the texts after the
        // view has left the window.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Message 0 shows the warn colour, message 1 black again; three rounds of 300 ms each.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that built the view, because the Handler was
            // created without a looper argument.
            switch (msg.what) {
                case 0:
                    titleText.setTextColor(warnColor);
                    indexText.setTextColor(warnColor);
                    sendEmptyMessageDelayed(1, 300L);
                    break;
                case 1:
                    titleText.setTextColor(blackColor);
                    indexText.setTextColor(blackColor);
                    blinkCount++;
                    // Trace from 0 ms: warn at 0, black at 300 (count 1), warn at 600, black at
                    // 900 (count 2), warn at 1200, black at 1500 (count 3), where the count resets
                    // and no further message is sent.
                    if (blinkCount <= 2) {
                        sendEmptyMessageDelayed(0, 300L);
                    } else {
                        blinkCount = 0;
                    }
                    break;
            }
        }
    };
}
