/*
 * Connects SurveyPendingActivity's view fields and click handler to its layout, and later
 * disconnects them. The constructor looks up each view by id in the source root and assigns the
 * matching field. For the three image buttons it also keeps the view and attaches a debounced
 * listener that forwards to target.click. unbind may be called only once: it nulls the target's
 * fields and then detaches those listeners.
 */
package com.draralia.teacher.module.survey;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class SurveyPendingActivity_ViewBinding implements Unbinder{
  private SurveyPendingActivity target;

  private View viewImgShare;

  private View viewImgSend;

  private View viewImgReject;

  @UiThread
  public SurveyPendingActivity_ViewBinding(SurveyPendingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyPendingActivity_ViewBinding(final SurveyPendingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so that its reference can be kept for unbind.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.textSurveyTitle = Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'textSurveyTitle'", CustomerTextView.class);
    target.textSurveyDescription = Utils.findRequiredViewAsType(source, R.id.text_survey_description, "field 'textSurveyDescription'", CustomerTextView.class);
    target.llSurveyDetail = Utils.findRequiredViewAsType(source, R.id.ll_survey_detail, "field 'llSurveyDetail'", LinearLayout.class);
    target.rlSurveyDetail = Utils.findRequiredViewAsType(source, R.id.activity_survey_detail, "field 'rlSurveyDetail'", RelativeLayout.class);
    target.scrollQuestion = Utils.findRequiredViewAsType(source, R.id.scroll_question, "field 'scrollQuestion'", ScrollView.class);
    target.llAudit = Utils.findRequiredViewAsType(source, R.id.ll_audit, "field 'llAudit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'click'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    viewImgShare = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_send, "field 'imgSend' and method 'click'");
    target.imgSend = Utils.castView(view, R.id.img_send, "field 'imgSend'", ImageView.class);
    viewImgSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_reject, "field 'imgReject' and method 'click'");
    target.imgReject = Utils.castView(view, R.id.img_reject, "field 'imgReject'", ImageView.class);
    viewImgReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyPendingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.textSurveyTitle = null;
    target.textSurveyDescription = null;
    target.llSurveyDetail = null;
    target.rlSurveyDetail = null;
    target.scrollQuestion = null;
    target.llAudit = null;
    target.imgShare = null;
    target.imgSend = null;
    target.imgReject = null;

    // Listeners are cleared through the saved views because the target's fields were just set to
    // null.
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
    viewImgSend.setOnClickListener(null);
    viewImgSend = null;
    viewImgReject.setOnClickListener(null);
    viewImgReject = null;
  }
}
