/*
 * Connects the activity's annotated fields to views found by id under a root view, and sends
 * clicks on the submit text to the activity's click method through a debouncing listener. unbind
 * clears every bound field and the submit listener, and throws if it is called a second time.
 */
package com.draralia.teacher.module.survey;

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

public class SurveyTeacherDetailActivity_ViewBinding implements Unbinder {
  private SurveyTeacherDetailActivity target;

  private View submitView;

  @UiThread
  public SurveyTeacherDetailActivity_ViewBinding(SurveyTeacherDetailActivity target) {
    // The one-argument form searches the window's decor view, so ids are looked up across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyTeacherDetailActivity_ViewBinding(final SurveyTeacherDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.textSurveyTitle = Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'textSurveyTitle'", CustomerTextView.class);
    target.textSurveyDescription = Utils.findRequiredViewAsType(source, R.id.text_survey_description, "field 'textSurveyDescription'", CustomerTextView.class);
    target.llSurveyDetail = Utils.findRequiredViewAsType(source, R.id.ll_survey_detail, "field 'llSurveyDetail'", LinearLayout.class);
    target.checkAnonymity = Utils.findRequiredViewAsType(source, R.id.check_anonymity, "field 'checkAnonymity'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.text_survey_submit, "field 'textSurveySubmit' and method 'click'");
    target.textSurveySubmit = Utils.castView(view, R.id.text_survey_submit, "field 'textSurveySubmit'", CustomerTextView.class);
    // The submit view is kept so that unbind can remove its click listener.
    submitView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap calls click only once.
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
    SurveyTeacherDetailActivity target = this.target;
    // target is set to null first, so a repeated unbind throws instead of clearing the fields
    // again.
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

    // Removing the listener drops the listener's reference to the activity before the view
    // reference is cleared.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
