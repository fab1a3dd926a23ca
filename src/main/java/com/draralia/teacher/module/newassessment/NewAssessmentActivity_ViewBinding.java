/*
 * Binds NewAssessmentActivity to its layout. The constructor assigns the required views to the
 * activity's fields and routes clicks on the three action texts and the back icon to the
 * activity's onClick. The clickable views are kept here so unbind can detach their listeners;
 * unbind also clears the fields and may run only once.
 */
package com.draralia.teacher.module.newassessment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewAssessmentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private NewAssessmentActivity target;

  /**
   * The four view fields keep the clicked views so unbind can remove their listeners even after
   * the activity's fields are cleared.
   */
  private View textRightActionView;

  private View textRightModifyView;

  private View textRightApprovalView;

  private View imgLeftIconView;

  @UiThread
  public NewAssessmentActivity_ViewBinding(NewAssessmentActivity target) {
    // Without an explicit source, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAssessmentActivity_ViewBinding(final NewAssessmentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.rv_assessment_uncomplete = Utils.findRequiredViewAsType(source, R.id.rv_assessment_uncomplete, "field 'rv_assessment_uncomplete'", RecyclerView.class);
    target.rv_assessment_complete = Utils.findRequiredViewAsType(source, R.id.rv_assessment_complete, "field 'rv_assessment_complete'", RecyclerView.class);
    target.tv_assessment_time = Utils.findRequiredViewAsType(source, R.id.tv_assessment_time, "field 'tv_assessment_time'", CustomerTextView.class);
    target.tv_theme_name = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", CustomerTextView.class);
    target.tv_evaluated = Utils.findRequiredViewAsType(source, R.id.tv_evaluated, "field 'tv_evaluated'", CustomerTextView.class);
    target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", CustomerTextView.class);
    target.btn_language = Utils.findRequiredViewAsType(source, R.id.btn_language, "field 'btn_language'", CustomerButton.class);
    // One local is reused for each clickable view: it is looked up, cast into the field,
    // remembered here and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.text_right_action, "field 'text_right_action' and method 'onClick'");
    target.text_right_action = Utils.castView(view, R.id.text_right_action, "field 'text_right_action'", CustomerTextView.class);
    textRightActionView = view;
    // The debouncing listener ignores repeated clicks in quick succession, then forwards the view
    // to the activity's shared onClick, which switches on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_right_modify, "field 'text_right_modify' and method 'onClick'");
    target.text_right_modify = Utils.castView(view, R.id.text_right_modify, "field 'text_right_modify'", CustomerTextView.class);
    textRightModifyView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_right_approval, "field 'text_right_approval' and method 'onClick'");
    target.text_right_approval = Utils.castView(view, R.id.text_right_approval, "field 'text_right_approval'", CustomerTextView.class);
    textRightApprovalView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back icon has no field, so it is only looked up, remembered and given a listener.
    view = Utils.findRequiredView(source, R.id.img_left_icon, "method 'onClick'");
    imgLeftIconView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAssessmentActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_assessment_uncomplete = null;
    target.rv_assessment_complete = null;
    target.tv_assessment_time = null;
    target.tv_theme_name = null;
    target.tv_evaluated = null;
    target.tv_complete = null;
    target.btn_language = null;
    target.text_right_action = null;
    target.text_right_modify = null;
    target.text_right_approval = null;

    // Listeners are removed after the fields are nulled, using the views kept in this binding.
    textRightActionView.setOnClickListener(null);
    textRightActionView = null;
    textRightModifyView.setOnClickListener(null);
    textRightModifyView = null;
    textRightApprovalView.setOnClickListener(null);
    textRightApprovalView = null;
    imgLeftIconView.setOnClickListener(null);
    imgLeftIconView = null;
  }
}
