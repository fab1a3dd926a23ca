/*
 * Fills and clears the view fields of SurveyListAdapter$SurveyHolder as a ButterKnife Unbinder.
 * The constructor finds each of the six views by id in the given source view and assigns it to the
 * holder. unbind sets them all back to null, once only.
 */
package com.draralia.teacher.module.survey.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class SurveyListAdapter$SurveyHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. That null is what makes a repeated unbind throw.
   */
  private SurveyListAdapter$SurveyHolder target;

  @UiThread
  public SurveyListAdapter$SurveyHolder_ViewBinding(SurveyListAdapter$SurveyHolder target,
      View source) {
    this.target = target;

    // A lookup throws an exception naming the quoted field when the id is missing or the view has
    // another class, so the layout and the holder must agree.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.textAuthor = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'textAuthor'", CustomerTextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", CustomerTextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", CustomerTextView.class);
    target.textSurveyTitle = Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'textSurveyTitle'", CustomerTextView.class);
    target.textSurveyDesc = Utils.findRequiredViewAsType(source, R.id.text_survey_desc, "field 'textSurveyDesc'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyListAdapter$SurveyHolder target = this.target;
    // Throwing reports a double unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.textAuthor = null;
    target.textDate = null;
    target.textStatus = null;
    target.textSurveyTitle = null;
    target.textSurveyDesc = null;
  }
}
