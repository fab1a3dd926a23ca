/*
 * Connects NewStudentManagerActivity's annotated view fields and its tab click handler to views in
 * its window, and undoes that on unbind. The one-argument constructor uses the activity's decor
 * view as the search root. The two-argument one looks up each required view and stores it in the
 * activity field, and for the three tab rows it also sets a click listener that forwards to
 * onViewClicked. Those three clickable views are kept here so unbind can detach their listeners
 * after it has nulled the activity's fields.
 */
package com.draralia.teacher.module.home.studentinvite;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class NewStudentManagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private NewStudentManagerActivity target;

  /**
   * Kept so unbind can remove this view's click listener after the activity's own field for it has
   * been cleared.
   */
  private View studentClickView;
  private View parentClickView;
  private View receiveClickView;

  @UiThread
  public NewStudentManagerActivity_ViewBinding(NewStudentManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewStudentManagerActivity_ViewBinding(final NewStudentManagerActivity target,
      View source) {
    this.target = target;

    // A required lookup throws an exception naming the field when the id is missing or the view
    // has the wrong type, so a layout change fails here at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    target.tvStudentStatus = Utils.findRequiredViewAsType(source, R.id.tv_student_status, "field 'tvStudentStatus'", TextView.class);
    View view;
    // The row view is fetched once, then cast for the field and reused for the click listener, so
    // the field and the handler refer to the same view.
    view = Utils.findRequiredView(source, R.id.ll_student, "field 'llStudent' and method 'onViewClicked'");
    target.llStudent = Utils.castView(view, R.id.ll_student, "field 'llStudent'", RelativeLayout.class);
    studentClickView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap on a tab causes one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvParent = Utils.findRequiredViewAsType(source, R.id.tv_parent, "field 'tvParent'", TextView.class);
    target.tvParentStatus = Utils.findRequiredViewAsType(source, R.id.tv_parent_status, "field 'tvParentStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_parent, "field 'llParent' and method 'onViewClicked'");
    target.llParent = Utils.castView(view, R.id.ll_parent, "field 'llParent'", RelativeLayout.class);
    parentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvReceive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    target.tvReceiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_receive_status, "field 'tvReceiveStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_receive, "field 'llReceive' and method 'onViewClicked'");
    target.llReceive = Utils.castView(view, R.id.ll_receive, "field 'llReceive'", RelativeLayout.class);
    receiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewStudentManagerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
    target.refreshLayout = null;
    target.tvStudent = null;
    target.tvStudentStatus = null;
    target.llStudent = null;
    target.tvParent = null;
    target.tvParentStatus = null;
    target.llParent = null;
    target.tvReceive = null;
    target.tvReceiveStatus = null;
    target.llReceive = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    studentClickView.setOnClickListener(null);
    studentClickView = null;
    parentClickView.setOnClickListener(null);
    parentClickView = null;
    receiveClickView.setOnClickListener(null);
    receiveClickView = null;
  }
}
