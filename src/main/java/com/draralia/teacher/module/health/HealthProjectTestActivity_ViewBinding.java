/*
 * Binds HealthProjectTestActivity's annotated view fields and save button to the views under a
 * given root, by default the activity's decor view. The two-argument constructor fills the fields
 * and routes save-button clicks to the activity's onClick through a debouncing listener. unbind
 * clears those fields and the listener, and may run only once.
 */
package com.draralia.teacher.module.health;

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

public class HealthProjectTestActivity_ViewBinding implements Unbinder {
  private HealthProjectTestActivity target;

  private View viewSaveGrade;

  @UiThread
  public HealthProjectTestActivity_ViewBinding(HealthProjectTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthProjectTestActivity_ViewBinding(final HealthProjectTestActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException that names the field when the id is missing or
    // the view has another type.
    target.rv_health_student = Utils.findRequiredViewAsType(source, R.id.rv_health_student, "field 'rv_health_student'", RecyclerView.class);
    target.tv_health_test_point = Utils.findRequiredViewAsType(source, R.id.tv_health_test_point, "field 'tv_health_test_point'", CustomerTextView.class);
    target.tv_project_name = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tv_project_name'", CustomerTextView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.btn_save_grade, "method 'onClick'");
    viewSaveGrade = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been released
    // on the next frame, so quick repeated taps trigger only one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthProjectTestActivity target = this.target;
    // A second unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_health_student = null;
    target.tv_health_test_point = null;
    target.tv_project_name = null;
    target.title_bar = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewSaveGrade.setOnClickListener(null);
    viewSaveGrade = null;
  }
}
