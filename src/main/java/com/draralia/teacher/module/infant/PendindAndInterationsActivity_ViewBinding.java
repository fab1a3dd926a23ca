/*
 * Connects PendindAndInterationsActivity to its layout: it fills the title bar, the header texts,
 * the labels, both tab containers and the content frame. It sends clicks on the two tab containers
 * to onClick through debouncing listeners. unbind nulls every field it set and removes both
 * listeners; a second call is rejected.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class PendindAndInterationsActivity_ViewBinding implements Unbinder {
  private PendindAndInterationsActivity activity;

  private View rl01View;

  private View rl02View;

  @UiThread
  public PendindAndInterationsActivity_ViewBinding(PendindAndInterationsActivity activity) {
    // Searches from the decor view, so any view in the activity's window can be found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PendindAndInterationsActivity_ViewBinding(final PendindAndInterationsActivity activity,
      View source) {
    this.activity = activity;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view is not of the given type.
    activity.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    activity.myAttenance = Utils.findRequiredViewAsType(source, R.id.my_attenance, "field 'myAttenance'", TextView.class);
    activity.label01 = Utils.findRequiredViewAsType(source, R.id.label_01, "field 'label01'", TextView.class);
    // The tab containers are looked up as plain views so the same View can be stored as a field
    // and kept here for removing the listener later.
    view = Utils.findRequiredView(source, R.id.rl_01, "field 'rl01' and method 'onClick'");
    activity.rl01 = Utils.castView(view, R.id.rl_01, "field 'rl01'", RelativeLayout.class);
    rl01View = view;
    // Debouncing drops repeated clicks that arrive in quick succession, so one tap on a header
    // does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.employeeAttenance = Utils.findRequiredViewAsType(source, R.id.employee_attenance, "field 'employeeAttenance'", TextView.class);
    activity.label02 = Utils.findRequiredViewAsType(source, R.id.label_02, "field 'label02'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_02, "field 'rl02' and method 'onClick'");
    activity.rl02 = Utils.castView(view, R.id.rl_02, "field 'rl02'", RelativeLayout.class);
    rl02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing the activity reference first makes a second unbind throw rather than
    // fail on null views.
    PendindAndInterationsActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.title_bar = null;
    activity.myAttenance = null;
    activity.label01 = null;
    activity.rl01 = null;
    activity.employeeAttenance = null;
    activity.label02 = null;
    activity.rl02 = null;
    activity.content = null;

    // The listeners are detached before the views are dropped so the views stop calling into the
    // activity.
    rl01View.setOnClickListener(null);
    rl01View = null;
    rl02View.setOnClickListener(null);
    rl02View = null;
  }
}
