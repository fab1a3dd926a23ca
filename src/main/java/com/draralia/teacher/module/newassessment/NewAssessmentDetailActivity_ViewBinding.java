/*
 * Binds NewAssessmentDetailActivity to its layout. The constructor assigns the required views,
 * including five star rows, to the activity's fields and routes clicks on the save button, the
 * record hint and the ask view to the activity's onClick. unbind nulls those fields, detaches the
 * three listeners through the views kept here, and throws on a second call.
 */
package com.draralia.teacher.module.newassessment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.VoiceLevelView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewAssessmentDetailActivity_ViewBinding implements Unbinder {
  private NewAssessmentDetailActivity target;

  /**
   * Kept so unbind can detach the click listeners; the ask view has no field of its own in the
   * activity.
   */
  private View btnSaveChangeView;

  private View rlRecordHintView;

  private View assessmentPageAskView;

  @UiThread
  public NewAssessmentDetailActivity_ViewBinding(NewAssessmentDetailActivity target) {
    // Searches from the window's decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAssessmentDetailActivity_ViewBinding(final NewAssessmentDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing, and the cast throws if the view is not a
    // CustomerTextView, naming the field each time.
    view = Utils.findRequiredView(source, R.id.btn_save_change, "field 'btn_save_change' and method 'onClick'");
    target.btn_save_change = Utils.castView(view, R.id.btn_save_change, "field 'btn_save_change'", CustomerTextView.class);
    btnSaveChangeView = view;
    // Rapid repeat taps are ignored; other taps reach the activity's onClick, which must tell the
    // three clickable views apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_assessment = Utils.findRequiredViewAsType(source, R.id.rv_assessment, "field 'rv_assessment'", RecyclerView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.edt_speak = Utils.findRequiredViewAsType(source, R.id.edt_speak, "field 'edt_speak'", EditText.class);
    target.iv_speech = Utils.findRequiredViewAsType(source, R.id.iv_speech, "field 'iv_speech'", ImageView.class);
    target.layout_edit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layout_edit'", RelativeLayout.class);
    // Like the save button, this view serves both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.rl_record_hint, "field 'rlRecordHint' and method 'onClick'");
    target.rlRecordHint = Utils.castView(view, R.id.rl_record_hint, "field 'rlRecordHint'", RelativeLayout.class);
    rlRecordHintView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vlvRecord = Utils.findRequiredViewAsType(source, R.id.vlv_record, "field 'vlvRecord'", VoiceLevelView.class);
    // The five star rows are bound one by one; each id must exist in the layout or binding throws.
    target.star01 = Utils.findRequiredViewAsType(source, R.id.star_01, "field 'star01'", LinearLayout.class);
    target.star02 = Utils.findRequiredViewAsType(source, R.id.star_02, "field 'star02'", LinearLayout.class);
    target.star03 = Utils.findRequiredViewAsType(source, R.id.star_03, "field 'star03'", LinearLayout.class);
    target.star04 = Utils.findRequiredViewAsType(source, R.id.star_04, "field 'star04'", LinearLayout.class);
    target.star05 = Utils.findRequiredViewAsType(source, R.id.star_05, "field 'star05'", LinearLayout.class);
    // Only bound for clicks; nothing in the activity holds this view.
    view = Utils.findRequiredView(source, R.id.assessment_page_ask, "method 'onClick'");
    assessmentPageAskView = view;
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
    NewAssessmentDetailActivity target = this.target;
    // Fails on a second unbind before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_save_change = null;
    target.rv_assessment = null;
    target.title_bar = null;
    target.edt_speak = null;
    target.iv_speech = null;
    target.layout_edit = null;
    target.rlRecordHint = null;
    target.vlvRecord = null;
    target.star01 = null;
    target.star02 = null;
    target.star03 = null;
    target.star04 = null;
    target.star05 = null;

    // Listener removal uses the views kept here, since the activity's fields were already set to
    // null above.
    btnSaveChangeView.setOnClickListener(null);
    btnSaveChangeView = null;
    rlRecordHintView.setOnClickListener(null);
    rlRecordHintView = null;
    assessmentPageAskView.setOnClickListener(null);
    assessmentPageAskView = null;
  }
}
