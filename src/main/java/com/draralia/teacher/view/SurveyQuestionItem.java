/*
 * Shows one open-answer survey question. The constructor inflates the layout and writes the length
 * counter, and bind fills in the required marker, the 1-based number and the title, and keeps the
 * SurveyDetail for getDetail.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyDetail;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * 描述：问答题
 */
public class SurveyQuestionItem extends RelativeLayout{
    private TextView requiredIndicator;

    private CustomerTextView questionIndex;

    private CustomerTextView titleText;

    private CustomerTextView currentLength;

    /**
     * Still 0 when the constructor writes the counter, so the counter reads "0/0".
     */
    private int maxLength = 0;

    /**
     * Null until bind runs.
     */
    private SurveyDetail detail;


    public SurveyQuestionItem(Context context) {
        this(context, null);
    }

    public SurveyQuestionItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurveyQuestionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_survey_item_question,this);

        requiredIndicator = (TextView) findViewById(R.id.text_require_indicator);
        questionIndex = (CustomerTextView) findViewById(R.id.text_question_index);
        titleText = (CustomerTextView) findViewById(R.id.text_item_title);
        currentLength  = (CustomerTextView) findViewById(R.id.text_current_length);
        currentLength.setText("0/"+maxLength);
    }

    public void bind(int index,SurveyDetail detail){
        this.detail = detail;
        if (detail.isRequired()){
            requiredIndicator.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the marker's space, so titles stay aligned across questions.
            requiredIndicator.setVisibility(View.INVISIBLE);
        }

        // A zero-based index is shown 1-based, so 2 becomes "3.".
        questionIndex.setText((index+1)+".");
        titleText.setText(detail.getTitle());
    }

    public SurveyDetail getDetail(){
        return detail;
    }
}
