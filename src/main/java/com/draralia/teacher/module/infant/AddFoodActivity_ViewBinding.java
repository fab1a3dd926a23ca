/*
 * Wires AddFoodActivity to its layout. It finds the name field and the add view by id, stores them
 * in the activity's fields and routes taps on the add view to onViewClicked through a debouncing
 * listener; unbind reverses this and may run only once.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class AddFoodActivity_ViewBinding implements Unbinder {
  private AddFoodActivity target;

  /**
   * Held so unbind can detach the click listener after the activity's field is cleared.
   */
  private View addButtonView;

  @UiThread
  public AddFoodActivity_ViewBinding(AddFoodActivity target) {
    // The single-argument form searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFoodActivity_ViewBinding(final AddFoodActivity target, View source) {
    this.target = target;

    target.editFoodName = Utils.findRequiredViewAsType(source, R.id.edit_food_name, "field 'editFoodName'", AppCompatEditText.class);
    View addButton = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAddFood' and method 'onViewClicked'");
    target.tvAddFood = Utils.castView(addButton, R.id.tv_add, "field 'tvAddFood'", TextView.class);
    addButtonView = addButton;
    addButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFoodActivity target = this.target;
    // A second unbind throws, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editFoodName = null;
    target.tvAddFood = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
