/*
 * Connects MarkStudentListActivity's title bar, student list and confirm button to views in its
 * layout and routes confirm clicks to the activity's onClick. The one-argument constructor
 * searches the window's decor view; unbind clears the fields and the listener, and can run only
 * once.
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

public class MarkStudentListActivity_ViewBinding implements Unbinder {
  private MarkStudentListActivity target;

  private View confirmView;

  @UiThread
  public MarkStudentListActivity_ViewBinding(MarkStudentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkStudentListActivity_ViewBinding(final MarkStudentListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing ID or wrong view type fails here, naming the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rv_student = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'rv_student'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", CustomerTextView.class);
    confirmView = view;
    // The debouncing listener ignores a tap that arrives before the previous one was dispatched,
    // so confirm does not post its event twice.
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
    MarkStudentListActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rv_student = null;
    target.tv_confirm = null;

    // Detaching the listener keeps the view from holding the activity after unbind.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
