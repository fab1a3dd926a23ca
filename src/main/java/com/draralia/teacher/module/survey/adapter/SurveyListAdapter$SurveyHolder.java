/*
 * Declares six row views for a survey list entry, each linked by @BindView to its layout id. The
 * fields are package-private so that SurveyListAdapter$SurveyHolder_ViewBinding can assign and
 * clear them directly.
 */
package com.draralia.teacher.module.survey.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class SurveyListAdapter$SurveyHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.text_author)
    CustomerTextView textAuthor;
    @BindView(R.id.text_date)
    CustomerTextView textDate;
    @BindView(R.id.text_status)
    CustomerTextView textStatus;
    @BindView(R.id.text_survey_title)
    CustomerTextView textSurveyTitle;
    @BindView(R.id.text_survey_desc)
    CustomerTextView textSurveyDesc;

    protected SurveyListAdapter$SurveyHolder() {
        super(null);
    }
}
