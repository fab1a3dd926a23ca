/*
 * Binds the fragment's four view fields to views in the inflated layout by id, and clears them on
 * unbind. Each lookup throws if the view is missing or has another type.
 */
package com.draralia.teacher.module.moment.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ChooseStudentCommonFragment_ViewBinding implements Unbinder {
  private ChooseStudentCommonFragment target;

  @UiThread
  public ChooseStudentCommonFragment_ViewBinding(ChooseStudentCommonFragment target,
      View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_student, "field 'mListView'", ExpandableListView.class);
    target.search_ll = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'search_ll'", LinearLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.ic_clear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseStudentCommonFragment target = this.target;
    // The target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.search_ll = null;
    target.search_et = null;
    target.ic_clear = null;
  }
}
