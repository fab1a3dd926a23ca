/*
 * Shows one multiple-choice survey question. The constructor inflates the layout, and bind then
 * fills in the required marker, a 1-based number, the title with a colored hint appended, and one
 * CheckBox per option. The SurveyDetail passed to bind is kept and returned by getDetail, so
 * getDetail returns null until bind has run.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyDetail;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.List;

/**
 * 描述：多选题
 */
public class SurveyMultiChoiceItem extends RelativeLayout{

    private TextView requiredIndicator;

    private CustomerTextView questionIndex;

    private CustomerTextView titleText;

    private LinearLayout optionContainer;

    private  SurveyDetail detail ;


    public SurveyMultiChoiceItem(Context context) {
        this(context, null);
    }

    public SurveyMultiChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurveyMultiChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_survey_item_multi_choice,this);

        requiredIndicator = (TextView) findViewById(R.id.text_require_indicator);
        questionIndex = (CustomerTextView) findViewById(R.id.text_question_index);
        titleText = (CustomerTextView) findViewById(R.id.text_item_title);
        optionContainer = (LinearLayout) findViewById(R.id.ll_multi_option);
    }

    public void bind(int index,SurveyDetail detail){
        this.detail = detail;
        if (detail.isRequired()){
            requiredIndicator.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the marker's space, so numbers line up whether or
            // not a question is required.
            requiredIndicator.setVisibility(View.INVISIBLE);
        }

        // index is zero-based; index 0 shows as "1.".
        questionIndex.setText((index+1)+".");
        int color = getContext().getResources().getColor(R.color.color_f96f14);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(detail.getTitle());
        SpannableString title = new SpannableString(getContext().getString(R.string.survey_multi_choice_hint));
        // The span covers the hint from its first to its last character; the title before it keeps
        // the default text color.
        title.setSpan(new ForegroundColorSpan(color),0,title.length(),0);
        builder.append(title);
        titleText.setText(builder, TextView.BufferType.SPANNABLE);

        List<SurveyDetail.Option> options = detail.getOptions();
        for (int i = 0 ;i < options.size(); i++){
            SurveyDetail.Option option = options.get(i);
            // Inflated with the container as parent but not attached, so the layout params come
            // from the container; addView below does the attaching.
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.layout_multi_choice_option,optionContainer,false);
            checkBox.setText(option.getName());

            // The first test wins, so a single option gets only the top background; three options
            // get top, common and bottom in that order.
            if (i == 0 ){
                checkBox.setBackgroundResource(R.drawable.bg_survey_pending_choice_top);

            }else if(i == options.size() - 1){
                checkBox.setBackgroundResource(R.drawable.bg_survey_pending_choice_bottom);

            }else{
                checkBox.setBackgroundResource(R.drawable.bg_survey_pending_choice_common);
            }
            // Set after the background, because a background drawable with its own padding
            // replaces the view's padding; the values are raw pixels.
            checkBox.setPadding(16,20,16,20);
            // Rows are added after whatever the container already holds; nothing is removed first.
            optionContainer.addView(checkBox);
        }

    }

    public SurveyDetail getDetail(){
        return detail;
    }
}
