/*
 * Binds NewSurveyTeacherDetailActivity's title, description, detail list, anonymity checkbox,
 * submit controls and scroll view to views found by id under a root view. Clicks on the submit
 * text are forwarded to the activity's click method through a debouncing listener. The submit view
 * is kept so that unbind can detach that listener after nulling every bound field. unbind works
 * once per binding.
 */
package com.draralia.teacher.module.survey.newsurvery;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewSurveyTeacherDetailActivity_ViewBinding implements Unbinder {
    private NewSurveyTeacherDetailActivity target;

    /**
     * Held only so unbind can remove the click listener set on it.
     */
    private View submitView;

    @UiThread
    public NewSurveyTeacherDetailActivity_ViewBinding(NewSurveyTeacherDetailActivity target) {
        // With no explicit root the decor view is searched, so the activity's content must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewSurveyTeacherDetailActivity_ViewBinding(final NewSurveyTeacherDetailActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.textSurveyTitle = Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'textSurveyTitle'", CustomerTextView.class);
        target.textSurveyDescription = Utils.findRequiredViewAsType(source, R.id.text_survey_description, "field 'textSurveyDescription'", CustomerTextView.class);
        target.llSurveyDetail = Utils.findRequiredViewAsType(source, R.id.ll_survey_detail, "field 'llSurveyDetail'", LinearLayout.class);
        target.checkAnonymity = Utils.findRequiredViewAsType(source, R.id.check_anonymity, "field 'checkAnonymity'", CheckBox.class);
        // Looked up once and used twice: first cast into the field, then given the click listener.
        // The message names both uses, so a missing id reports both.
        View view = Utils.findRequiredView(source, R.id.text_survey_submit, "field 'textSurveySubmit' and method 'click'");
        target.textSurveySubmit = Utils.castView(view, R.id.text_survey_submit, "field 'textSurveySubmit'", CustomerTextView.class);
        submitView = view;
        // The debouncing wrapper suppresses repeated clicks that arrive close together, so a quick
        // double tap on submit reaches target.click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        target.rlSurveySubmit = Utils.findRequiredViewAsType(source, R.id.rl_survey_submit, "field 'rlSurveySubmit'", RelativeLayout.class);
        target.rlSurveyDetail = Utils.findRequiredViewAsType(source, R.id.activity_survey_detail, "field 'rlSurveyDetail'", RelativeLayout.class);
        target.scrollQuestion = Utils.findRequiredViewAsType(source, R.id.scroll_question, "field 'scrollQuestion'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSurveyTeacherDetailActivity target = this.target;
        // Same rule as the other binders: a second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.textSurveyTitle = null;
        target.textSurveyDescription = null;
        target.llSurveyDetail = null;
        target.checkAnonymity = null;
        target.textSurveySubmit = null;
        target.rlSurveySubmit = null;
        target.rlSurveyDetail = null;
        target.scrollQuestion = null;

        // Removing the listener drops the anonymous listener's hold on the activity, which it
        // captured as target.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
