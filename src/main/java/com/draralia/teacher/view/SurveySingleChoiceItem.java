/*
 * Shows one single-choice survey question. The constructor inflates the layout, and bind fills in
 * the required marker, the 1-based number and the title, then adds one RadioButton per option to a
 * RadioGroup. Because the buttons share one RadioGroup, checking one unchecks the others. The
 * detail passed to bind is stored for getDetail.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyDetail;

import java.util.List;

/**
 * 描述：单选题
 */
public class SurveySingleChoiceItem extends RelativeLayout {
    private TextView requiredIndicator;

    private TextView questionIndex;

    private TextView titleText;

    private RadioGroup optionGroup;

    private SurveyDetail detail;

    public SurveySingleChoiceItem(Context context) {
        this(context, null);
    }

    public SurveySingleChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurveySingleChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_survey_item_single_choice,this);

        requiredIndicator = (TextView) findViewById(R.id.text_require_indicator);
        questionIndex = (TextView) findViewById(R.id.text_question_index);
        titleText = (TextView) findViewById(R.id.text_item_title);
        optionGroup = (RadioGroup) findViewById(R.id.rg_single_option);
    }

    public void bind(int index,SurveyDetail detail){
        this.detail = detail;
        if (detail.isRequired()){
            requiredIndicator.setVisibility(View.VISIBLE);
        }else{
            requiredIndicator.setVisibility(View.INVISIBLE);
        }

        // index 0 shows as "1.".
        questionIndex.setText((index+1)+".");
        titleText.setText(detail.getTitle());

        List<SurveyDetail.Option> options = detail.getOptions();
        for (int i = 0 ;i < options.size(); i++){
            SurveyDetail.Option option = options.get(i);
            // Inflated against the group without attaching, so it gets RadioGroup layout params;
            // addView then attaches it and brings it under the group's one-checked rule.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.layout_single_choice_option,optionGroup,false);
            radioButton.setText(option.getName());

            // The checks run in order: a single option gets only the top style, and two options
            // get top then bottom.
            if (i == 0 ){
                radioButton.setBackgroundResource(R.drawable.bg_survey_pending_choice_top);

            }else if(i == options.size() - 1){
                radioButton.setBackgroundResource(R.drawable.bg_survey_pending_choice_bottom);

            }else{
                radioButton.setBackgroundResource(R.drawable.bg_survey_pending_choice_common);
            }
            // Raw pixels, applied after the background because a background that carries padding
            // would replace them.
            radioButton.setPadding(16,20,16,20);
            // Appended after any buttons already in the group; earlier ones stay.
            optionGroup.addView(radioButton);
        }

    }

    public SurveyDetail getDetail(){
        return detail;
    }
}
