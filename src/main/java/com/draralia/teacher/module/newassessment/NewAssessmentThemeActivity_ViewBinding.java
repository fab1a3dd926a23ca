/*
 * Binds the activity's four view fields to their layout views by id and clears them again on
 * unbind.
 */
package com.draralia.teacher.module.newassessment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewAssessmentThemeActivity_ViewBinding implements Unbinder {
  private NewAssessmentThemeActivity target;

  @UiThread
  public NewAssessmentThemeActivity_ViewBinding(NewAssessmentThemeActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAssessmentThemeActivity_ViewBinding(NewAssessmentThemeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the view is missing or has a different
    // type.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.rv_assessment_theme = Utils.findRequiredViewAsType(source, R.id.rv_assessment_theme, "field 'rv_assessment_theme'", RecyclerView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'nodata'", CustomerTextView.class);
    target.ref_refresh = Utils.findRequiredViewAsType(source, R.id.ref_refresh, "field 'ref_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAssessmentThemeActivity target = this.target;
    // Unbinding works once: target is nulled before the fields are cleared, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.rv_assessment_theme = null;
    target.nodata = null;
    target.ref_refresh = null;
  }
}
