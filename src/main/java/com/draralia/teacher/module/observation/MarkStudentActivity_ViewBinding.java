/*
 * Connects MarkStudentActivity's view fields to views in its layout and routes clicks on
 * tv_mark_stu to the activity's onClick. The one-argument constructor searches the window's decor
 * view, while the two-argument one searches any given root; unbind undoes both steps and can run
 * only once.
 */
package com.draralia.teacher.module.observation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class MarkStudentActivity_ViewBinding implements Unbinder {
  private MarkStudentActivity target;

  private View markStuView;

  @UiThread
  public MarkStudentActivity_ViewBinding(MarkStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkStudentActivity_ViewBinding(final MarkStudentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing ID or a view of the wrong type fails here with the field
    // name in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvUnmarkNum = Utils.findRequiredViewAsType(source, R.id.tv_unmark_num, "field 'tvUnmarkNum'", CustomerTextView.class);
    target.rvUnmarkData = Utils.findRequiredViewAsType(source, R.id.rv_unmark_data, "field 'rvUnmarkData'", RecyclerView.class);
    target.tvMarkNum = Utils.findRequiredViewAsType(source, R.id.tv_mark_num, "field 'tvMarkNum'", CustomerTextView.class);
    target.rvMarkData = Utils.findRequiredViewAsType(source, R.id.rv_mark_data, "field 'rvMarkData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_mark_stu, "field 'tvMarkStu' and method 'onClick'");
    target.tvMarkStu = Utils.castView(view, R.id.tv_mark_stu, "field 'tvMarkStu'", CustomerTextView.class);
    markStuView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been
    // dispatched, so onClick does not launch the student list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkStudentActivity target = this.target;
    // A second unbind throws; target is nulled before the fields so this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvUnmarkNum = null;
    target.rvUnmarkData = null;
    target.tvMarkNum = null;
    target.rvMarkData = null;
    target.tvMarkStu = null;

    // Removing the listener stops the view from keeping a reference back to the activity.
    markStuView.setOnClickListener(null);
    markStuView = null;
  }
}
