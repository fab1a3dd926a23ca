/*
 * Connects LeaveRecordFragment's annotated fields and click method to the inflated layout. The
 * constructor looks up each required view by id, casts it into the fragment's field, and for the
 * three filter labels installs a debouncing listener that calls the fragment's onClick. It keeps
 * those three views so that unbind can later remove their listeners and null out every bound
 * field.
 */
package com.draralia.teacher.module.leave.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class LeaveRecordFragment_ViewBinding implements Unbinder {
  private LeaveRecordFragment target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View selectDateView;

  private View classNameView;

  private View childNameView;

  @UiThread
  public LeaveRecordFragment_ViewBinding(final LeaveRecordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id; the description string names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tv_select_date' and method 'onClick'");
    target.tv_select_date = Utils.castView(view, R.id.tv_select_date, "field 'tv_select_date'", CustomerTextView.class);
    selectDateView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class_name, "field 'tv_class_name' and method 'onClick'");
    target.tv_class_name = Utils.castView(view, R.id.tv_class_name, "field 'tv_class_name'", CustomerTextView.class);
    classNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_child_name, "field 'tv_child_name' and method 'onClick'");
    target.tv_child_name = Utils.castView(view, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
    childNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The recycler view and no-data image only need field binding, with no click handling.
    target.recycler_apply = Utils.findRequiredViewAsType(source, R.id.recycler_apply, "field 'recycler_apply'", IRecyclerView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveRecordFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_select_date = null;
    target.tv_class_name = null;
    target.tv_child_name = null;
    target.recycler_apply = null;
    target.iv_no_data = null;

    // Removing listeners stops the views from holding a reference back to the fragment through
    // target.
    selectDateView.setOnClickListener(null);
    selectDateView = null;
    classNameView.setOnClickListener(null);
    classNameView = null;
    childNameView.setOnClickListener(null);
    childNameView = null;
  }
}
