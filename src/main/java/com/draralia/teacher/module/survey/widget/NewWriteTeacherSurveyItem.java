/*
 * Renders one fill-in survey question as a RelativeLayout: bindData stores the question, shows its
 * number and title, copies any saved answers onto the question's options and hands those options
 * to a SurveyAnswerAdapter in a vertical RecyclerView. The check methods read the same option
 * objects, so bindData must run before getDetail, getIsOneNoFill or isRequiredFilled. startBlink
 * drives a Handler that switches the index and title colours between the warn colour and black,
 * and onDetachedFromWindow clears its pending messages.
 */
package com.draralia.teacher.module.survey.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyWriteDetail;
import com.draralia.teacher.module.survey.fragment.SurveyAnswerAdapter;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.List;

/**
 * 问卷填写Item
 */
public class NewWriteTeacherSurveyItem extends RelativeLayout {

    private TextView requireIndicator;
    private CustomerTextView indexText;
    private CustomerTextView titleText;
    private RecyclerView questionList;
    private SurveyAnswerAdapter answerAdapter;
    /**
     * Set by bindData; the option objects inside it are the ones the adapter shows and the fill
     * checks inspect.
     */
    private SurveyWriteDetail detail;
    private final int warnColor;
    private final int blackColor;

    /**
     * Counts warn-then-black cycles of the current blink; startBlink does nothing while it is
     * above zero, and the handler resets it to 0 after the third cycle.
     */
    private int blinkCount = 0;

    public NewWriteTeacherSurveyItem(Context context) {
        this(context, null);
    }

    public NewWriteTeacherSurveyItem(Context context,
                                     AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewWriteTeacherSurveyItem(Context context,
                                     AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final Resources resources = context.getResources();
        resources.getInteger(R.integer.survey_question_max_length);
        warnColor = resources.getColor(R.color.color_survey_warn);
        blackColor = resources.getColor(android.R.color.black);

        inflate(context, R.layout.layout_newsurvey_item_question, this);
        requireIndicator = (TextView) findViewById(R.id.text_require_indicator);
        indexText = (CustomerTextView) findViewById(R.id.text_question_index);
        titleText = (CustomerTextView) findViewById(R.id.text_item_title);
        questionList = (RecyclerView) findViewById(R.id.rv_question);
    }


    public SurveyWriteDetail getDetail() {
        return detail;
    }

    /**
     * Returns true as soon as any option has non-empty content; an empty option list, or all-empty
     * contents, gives false.
     */
    public boolean getIsOneNoFill() {

        boolean flag = false;
        for (SurveyWriteDetail.Option dto : detail.getPosts()) {
            if (!TextUtils.isEmpty(dto.getContent())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public void bindData(int index, boolean isDone, SurveyWriteDetail question) {
        detail = question;
        if (question.isRequired()) {
            requireIndicator.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            requireIndicator.setVisibility(INVISIBLE);
        }
        // index is zero-based, so 0 is shown as "1.".
        indexText.setText((index + 1) + ".");
        titleText.setText(question.getTitle());
        List<SurveyWriteDetail.Option> postDtos = question.getPosts();

        // For answered questions the saved contents are written into the option objects in place,
        // before the adapter is built from them.
        if (isDone) {
            List<SurveyWriteDetail.Option> postAnwser = question.getPost_answer();
            // When both lists have the same size, answers are matched to options by position, and
            // null answer entries are skipped.
            if (postAnwser.size() == postDtos.size()) {
                for (int i = 0; i < postDtos.size(); i++) {
                    SurveyWriteDetail.Option answerOption = postAnwser.get(i);
                    if (answerOption != null) {
                        postDtos.get(i).setContent(answerOption.getContent());
                    }
                }
            } else {
                // Otherwise each answer is compared by name against every option; e.g. options A,
                // B, C with one saved answer B copy only B's content. An exception, such as from a
                // null name, ends the matching at that point, and options already filled keep
                // their content.
                try {
                    for (SurveyWriteDetail.Option answerOption : postAnwser) {
                        for (SurveyWriteDetail.Option option : postDtos) {
                            if (answerOption.getName().equals(option.getName())){
                                option.setContent(answerOption.getContent());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // A new adapter is built on every bind, over the same option list the checks read.
        answerAdapter = new SurveyAnswerAdapter(R.layout.item_newsurvey_answer_item, postDtos,  isDone, getContext());
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        questionList.setLayoutManager(layoutManager);
        questionList.setHasFixedSize(true);
        // With nested scrolling off, scrolling is left to the container that holds this item.
        questionList.setNestedScrollingEnabled(false);
        questionList.setAdapter(answerAdapter);
    }

    /**
     * Optional questions always pass; a required question passes only when every option has
     * non-empty content, so a required question with option A filled and B empty gives false.
     */
    public boolean  isRequiredFilled() {
        if (detail.isRequired()) {
            for (SurveyWriteDetail.Option answer : detail.getPosts()) {
                if (TextUtils.isEmpty(answer.getContent())) {
                    return false;
                }
            }
        }
        return true;
    }

    public void startBlink() {
        if (blinkCount > 0) {
            return;
        }
        blinkHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending colour changes so none run after the view leaves the window.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates this view. Each phase
     * lasts 300 ms: warn at 0, black at 300 (count 1), warn at 600, black at 900 (count 2), warn
     * at 1200, black at 1500 (count 3), when the count resets and no further message is sent,
     * giving three flashes.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    titleText.setTextColor(warnColor);
                    indexText.setTextColor(warnColor);
                    //闪烁间隔时间
                    sendEmptyMessageDelayed(1, 300L);
                    break;
                case 1:
                    titleText.setTextColor(blackColor);
                    indexText.setTextColor(blackColor);
                    blinkCount++;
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
