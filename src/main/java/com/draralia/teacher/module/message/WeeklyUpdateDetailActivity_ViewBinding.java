/*
 * Connects the three annotated view fields of WeeklyUpdateDetailActivity to views looked up by id
 * under a root view, and sets them back to null on unbind.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.ApproveMenuView;

public class WeeklyUpdateDetailActivity_ViewBinding implements Unbinder {
  private WeeklyUpdateDetailActivity target;

  @UiThread
  public WeeklyUpdateDetailActivity_ViewBinding(WeeklyUpdateDetailActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeeklyUpdateDetailActivity_ViewBinding(WeeklyUpdateDetailActivity target, View source) {
    this.target = target;

    // The field-name text is used in the error raised when the id is missing or the view has the
    // wrong type.
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImages'", RecyclerView.class);
    target.textClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'textClass'", TextView.class);
    target.amvAction = Utils.findRequiredViewAsType(source, R.id.amv_action, "field 'amvAction'", ApproveMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyUpdateDetailActivity target = this.target;
    // A second unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImages = null;
    target.textClass = null;
    target.amvAction = null;
  }
}
