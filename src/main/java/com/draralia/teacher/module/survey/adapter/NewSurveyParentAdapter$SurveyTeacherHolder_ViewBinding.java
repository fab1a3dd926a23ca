/*
 * Connects the row views of NewSurveyParentAdapter.SurveyTeacherHolder to their layout ids, and
 * later releases them, under ButterKnife's Unbinder contract. The constructor finds each of the
 * nine views once in the inflated row and stores it in the holder's package-private fields. unbind
 * clears those same fields. Binding has to be finished before the adapter fills the row, and
 * unbind may run only once for each binding.
 */
package com.draralia.teacher.module.survey.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewSurveyParentAdapter$SurveyTeacherHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this object filled. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private NewSurveyParentAdapter.SurveyTeacherHolder target;

  @UiThread
  public NewSurveyParentAdapter$SurveyTeacherHolder_ViewBinding(
      NewSurveyParentAdapter.SurveyTeacherHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from the row or
    // the view has another class. A layout that drops one of these ids therefore breaks holder
    // creation rather than leaving a null field.
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", CircleImageView.class);
    target.img_split_line = Utils.findRequiredViewAsType(source, R.id.img_split_line, "field 'img_split_line'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", CustomerTextView.class);
    target.text_survey_date = Utils.findRequiredViewAsType(source, R.id.text_survey_date, "field 'text_survey_date'", CustomerTextView.class);
    target.text_survey_status = Utils.findRequiredViewAsType(source, R.id.text_survey_status, "field 'text_survey_status'", CustomerTextView.class);
    target.text_survey_title = Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'text_survey_title'", CustomerTextView.class);
    target.text_survey_description = Utils.findRequiredViewAsType(source, R.id.text_survey_description, "field 'text_survey_description'", CustomerTextView.class);
    target.survery_kind = Utils.findRequiredViewAsType(source, R.id.survery_kind, "field 'survery_kind'", CustomerTextView.class);
    target.text_create_date = Utils.findRequiredViewAsType(source, R.id.text_create_date, "field 'text_create_date'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSurveyParentAdapter.SurveyTeacherHolder target = this.target;
    // A repeated unbind finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes the null check above catch any later call.
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.img_avatar = null;
    target.img_split_line = null;
    target.text_name = null;
    target.text_survey_date = null;
    target.text_survey_status = null;
    target.text_survey_title = null;
    target.text_survey_description = null;
    target.survery_kind = null;
    target.text_create_date = null;
  }
}
