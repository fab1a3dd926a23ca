/*
 * Connects AddFoodOptionActivity to its layout. It looks up the title bar, the group list and the
 * delete button, sends taps on the delete and confirm buttons to onViewClicked through debouncing
 * listeners, and loads the add-food string into addFoodStr. unbind clears the view fields and both
 * listeners and may run only once.
 */
package com.draralia.teacher.module.infant;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class AddFoodOptionActivity_ViewBinding implements Unbinder {
  private AddFoodOptionActivity target;

  /**
   * Kept only so unbind can remove the delete button's listener.
   */
  private View deleteButtonView;

  /**
   * The confirm button has no field in the activity; this reference exists only so unbind can
   * remove its listener.
   */
  private View addOkView;

  @UiThread
  public AddFoodOptionActivity_ViewBinding(AddFoodOptionActivity target) {
    // The single-argument form searches the activity's whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFoodOptionActivity_ViewBinding(final AddFoodOptionActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.groupNameRv = Utils.findRequiredViewAsType(source, R.id.group_name_rv, "field 'groupNameRv'", RecyclerView.class);
    View deleteButton = Utils.findRequiredView(source, R.id.btn_infant_food_delete, "field 'btn_infant_food_delete' and method 'onViewClicked'");
    target.btn_infant_food_delete = Utils.castView(deleteButton, R.id.btn_infant_food_delete, "field 'btn_infant_food_delete'", AppCompatButton.class);
    deleteButtonView = deleteButton;
    deleteButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method, since the confirm button is not stored in the
    // activity.
    View addOk = Utils.findRequiredView(source, R.id.btn_infant_food_add_food_ok, "method 'onViewClicked'");
    addOkView = addOk;
    addOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // The string is read from the resources of the view tree's context, once, at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.addFoodStr = res.getString(R.string.txt_food_add_food);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFoodOptionActivity target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // addFoodStr is left as is; only the view fields and listeners are released.
    target.titleBar = null;
    target.groupNameRv = null;
    target.btn_infant_food_delete = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    addOkView.setOnClickListener(null);
    addOkView = null;
  }
}
