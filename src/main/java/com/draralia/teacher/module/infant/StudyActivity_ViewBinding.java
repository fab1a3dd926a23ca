/*
 * Binds the add button and the two item containers of StudyActivity's layout to its fields. It
 * searches the window's decor view when no root is given, so the content view must be set first. A
 * missing or wrongly typed view makes binding throw IllegalStateException. unbind nulls all three
 * fields and throws if it is called a second time.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;

public class StudyActivity_ViewBinding implements Unbinder {
  private StudyActivity target;

  @UiThread
  public StudyActivity_ViewBinding(StudyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyActivity_ViewBinding(StudyActivity target, View source) {
    this.target = target;

    target.btnStudyAddActivity = Utils.findRequiredViewAsType(source, R.id.btn_study_add_activity, "field 'btnStudyAddActivity'", CustomerButton.class);
    target.llStudyItem = Utils.findRequiredViewAsType(source, R.id.ll_study_item, "field 'llStudyItem'", LinearLayout.class);
    target.llStudyDetailItem = Utils.findRequiredViewAsType(source, R.id.ll_study_detail_item, "field 'llStudyDetailItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyActivity target = this.target;
    // target is cleared before the fields, which is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStudyAddActivity = null;
    target.llStudyItem = null;
    target.llStudyDetailItem = null;
  }
}
