/*
 * Connects TeacherLanguageActivity to its layout. The constructor looks up seven required views by
 * id and stores them in the activity's fields. Clicks on the select-all check box and on the
 * record-hint layout are sent to the activity's onClick through debouncing listeners. unbind
 * reverses all of this: it clears the fields, detaches both listeners, and can succeed only once
 * per binding.
 */
package com.draralia.teacher.module.assessment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerCheckBox;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.VoiceLevelView;

public class TeacherLanguageActivity_ViewBinding implements Unbinder {
  private TeacherLanguageActivity target;

  /**
   * Kept so that unbind can detach the click listener, because the activity's own field for this
   * view is nulled first.
   */
  private View checkSelectAllView;

  private View rlRecordHintView;

  /**
   * Uses the window's decor view as the root for the lookups, so the activity's content view must
   * already be set when this runs.
   */
  @UiThread
  public TeacherLanguageActivity_ViewBinding(TeacherLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherLanguageActivity_ViewBinding(final TeacherLanguageActivity target, View source) {
    this.target = target;

    target.title_assemssment = Utils.findRequiredViewAsType(source, R.id.title_assemssment, "field 'title_assemssment'", TitleBar.class);
    target.iv_speech = Utils.findRequiredViewAsType(source, R.id.iv_speech, "field 'iv_speech'", ImageView.class);
    target.edt_speak = Utils.findRequiredViewAsType(source, R.id.edt_speak, "field 'edt_speak'", EditText.class);
    target.rv_select_child = Utils.findRequiredViewAsType(source, R.id.rv_select_child, "field 'rv_select_child'", RecyclerView.class);
    View view;
    // The view is fetched untyped first because it is used twice: it is cast into the field and it
    // is given the click listener.
    view = Utils.findRequiredView(source, R.id.check_select_all, "field 'check_select_all' and method 'onClick'");
    target.check_select_all = Utils.castView(view, R.id.check_select_all, "field 'check_select_all'", CustomerCheckBox.class);
    checkSelectAllView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread finishes
    // the current one, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_record_hint, "field 'rlRecordHint' and method 'onClick'");
    target.rlRecordHint = Utils.castView(view, R.id.rl_record_hint, "field 'rlRecordHint'", RelativeLayout.class);
    rlRecordHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vlvRecord = Utils.findRequiredViewAsType(source, R.id.vlv_record, "field 'vlvRecord'", VoiceLevelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherLanguageActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_assemssment = null;
    target.iv_speech = null;
    target.edt_speak = null;
    target.rv_select_child = null;
    target.check_select_all = null;
    target.rlRecordHint = null;
    target.vlvRecord = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    checkSelectAllView.setOnClickListener(null);
    checkSelectAllView = null;
    rlRecordHintView.setOnClickListener(null);
    rlRecordHintView = null;
  }
}
