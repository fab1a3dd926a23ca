/*
 * Connects TestExamResultActivity's view fields and its click method to views looked up under a
 * root view, and undoes that in unbind. The constructor resolves each id, failing when a required
 * view is absent, and keeps the four clickable views so unbind can detach their listeners.
 * test_exam_history gets only a click listener, with no field. Each click passes through a
 * debouncing listener into the activity's click method, which branches on the view id.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.teacherdevelop.service.CircleProgressView;

public class TestExamResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private TestExamResultActivity activity;

  private View backView;

  private View againtestView;

  private View lookView;

  private View historyView;

  @UiThread
  public TestExamResultActivity_ViewBinding(TestExamResultActivity activity) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TestExamResultActivity_ViewBinding(TestExamResultActivity fragment, View source) {
    this.activity = fragment;

    View view;
    // The description names both the field and the method so a missing-view error says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.iv_result_back, "field 'ivResultBack' and method 'click'");
    // Checks that the found view is an ImageView before storing it.
    fragment.ivResultBack = Utils.castView(view, R.id.iv_result_back, "field 'ivResultBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeat taps before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
    fragment.tvGetPoint = Utils.findRequiredViewAsType(source, R.id.tv_get_point, "field 'tvGetPoint'", TextView.class);
    fragment.tvAllPoint = Utils.findRequiredViewAsType(source, R.id.tv_all_point, "field 'tvAllPoint'", TextView.class);
    fragment.rlProfileTop = Utils.findRequiredViewAsType(source, R.id.rl_profile_top, "field 'rlProfileTop'", RelativeLayout.class);
    fragment.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    fragment.tvItems = Utils.findRequiredViewAsType(source, R.id.tv_items, "field 'tvItems'", TextView.class);
    fragment.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_again_test, "field 'tvAgainTest' and method 'click'");
    fragment.tvAgainTest = Utils.castView(view, R.id.tv_again_test, "field 'tvAgainTest'", TextView.class);
    againtestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look, "field 'tvLook' and method 'click'");
    fragment.tvLook = Utils.castView(view, R.id.tv_look, "field 'tvLook'", TextView.class);
    lookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
    fragment.llAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'llAction'", LinearLayout.class);
    fragment.tasksView = Utils.findRequiredViewAsType(source, R.id.tasks_view, "field 'tasksView'", CircleProgressView.class);
    // This view is bound for clicks only, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.test_exam_history, "method 'click'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestExamResultActivity target = activity;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.ivResultBack = null;
    target.tvGetPoint = null;
    target.tvAllPoint = null;
    target.rlProfileTop = null;
    target.llContent = null;
    target.tvItems = null;
    target.rvMonth = null;
    target.tvAgainTest = null;
    target.tvLook = null;
    target.llAction = null;
    target.tasksView = null;

    // Removing the listeners drops the views' references to the activity held by those listeners.
    backView.setOnClickListener(null);
    backView = null;
    againtestView.setOnClickListener(null);
    againtestView = null;
    lookView.setOnClickListener(null);
    lookView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
