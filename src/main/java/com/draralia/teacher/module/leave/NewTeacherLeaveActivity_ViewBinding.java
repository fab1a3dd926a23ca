/*
 * Links NewTeacherLeaveActivity's view fields to views in its layout and sends clicks on its four
 * filter text views to the activity's onClick; unbind reverses all of this. The one-argument
 * constructor searches the activity window's decor view. The two-argument constructor looks up
 * each id under the given root and throws if a required view is missing or has the wrong type.
 * Each clickable view is also kept in a private field so unbind can remove its listener. A second
 * call to unbind throws IllegalStateException.
 */
package com.draralia.teacher.module.leave;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class NewTeacherLeaveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null check there detects a repeated call.
   */
  private NewTeacherLeaveActivity target;

  /**
   * This and the three view fields below are kept only so unbind can remove their click listeners.
   */
  private View selectDateView;

  private View classNameView;

  private View childNameView;

  private View selectMonthView;

  @UiThread
  public NewTeacherLeaveActivity_ViewBinding(NewTeacherLeaveActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTeacherLeaveActivity_ViewBinding(final NewTeacherLeaveActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // Found as a plain View first so the same reference can become the field, be stored for
    // unbind, and receive a listener; the text names both the field and the method in the error
    // raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tv_select_date' and method 'onClick'");
    target.tv_select_date = Utils.castView(view, R.id.tv_select_date, "field 'tv_select_date'", CustomerTextView.class);
    selectDateView = view;
    // Sends each click that gets past the debouncing listener's filter for rapid repeats to the
    // activity's onClick with the clicked view, so the activity tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class_name, "field 'tv_class_name' and method 'onClick'");
    target.tv_class_name = Utils.castView(view, R.id.tv_class_name, "field 'tv_class_name'", CustomerTextView.class);
    classNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_child_name, "field 'tv_child_name' and method 'onClick'");
    target.tv_child_name = Utils.castView(view, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
    childNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get fields only and no listeners.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recycler_apply = Utils.findRequiredViewAsType(source, R.id.recycler_apply, "field 'recycler_apply'", RecyclerView.class);
    target.linear_select_child = Utils.findRequiredViewAsType(source, R.id.linear_select_child, "field 'linear_select_child'", LinearLayout.class);
    target.linear_select_month = Utils.findRequiredViewAsType(source, R.id.linear_select_month, "field 'linear_select_month'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_month, "field 'tv_select_month' and method 'onClick'");
    target.tv_select_month = Utils.castView(view, R.id.tv_select_month, "field 'tv_select_month'", CustomerTextView.class);
    selectMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's fields first, then removes each stored view's listener so the views no
   * longer call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewTeacherLeaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tv_select_date = null;
    target.tv_class_name = null;
    target.tv_child_name = null;
    target.refreshLayout = null;
    target.recycler_apply = null;
    target.linear_select_child = null;
    target.linear_select_month = null;
    target.tv_select_month = null;

    selectDateView.setOnClickListener(null);
    selectDateView = null;
    classNameView.setOnClickListener(null);
    classNameView = null;
    childNameView.setOnClickListener(null);
    childNameView = null;
    selectMonthView.setOnClickListener(null);
    selectMonthView = null;
  }
}
