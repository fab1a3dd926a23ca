/*
 * Attaches FoodActivity's view fields to its layout and sends taps on seven views to the
 * activity's single click method. The constructor looks up each id under source and casts it to
 * the field's type; for clickable views it also keeps the view in a private field and sets a
 * listener. unbind clears the activity fields and then detaches each stored listener, so it may be
 * called only once. DebouncingOnClickListener drops a tap that arrives before the previous click
 * has been handled, so a quick double tap calls click once.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

import org.apmem.tools.layouts.FlowLayout;

public class FoodActivity_ViewBinding implements Unbinder {
  private FoodActivity target;

  /**
   * These references are kept only so unbind can remove the listeners, including from views that
   * have no field in the activity.
   */
  private View viewTextAdd;

  private View viewModifyTime;

  private View viewChangeTime;

  private View viewChildModify;

  private View viewTakePhoto;

  private View viewRelInterval;

  private View viewChoiceModify;

  @UiThread
  public FoodActivity_ViewBinding(FoodActivity target) {
    // Searching from the decor view covers the whole window, title bar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodActivity_ViewBinding(final FoodActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, and stored in its own field before the variable is
    // overwritten by the next lookup.
    View view;
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    target.textInfantFoodDate = Utils.findRequiredViewAsType(source, R.id.text_infant_food_date, "field 'textInfantFoodDate'", TextView.class);
    target.rgInfantFoodOptionTypeContainer = Utils.findRequiredViewAsType(source, R.id.rg_infant_food_option_type_container, "field 'rgInfantFoodOptionTypeContainer'", RadioGroup.class);
    target.rgInfantFoodOptionContainer = Utils.findRequiredViewAsType(source, R.id.rg_infant_food_option_container, "field 'rgInfantFoodOptionContainer'", RadioGroup.class);
    target.spinnerInfantFoodType = Utils.findRequiredViewAsType(source, R.id.spinner_infant_food_type, "field 'spinnerInfantFoodType'", AppCompatSpinner.class);
    target.flowFoodChoiceItem = Utils.findRequiredViewAsType(source, R.id.flow_food_choice_item, "field 'flowFoodChoiceItem'", FlowLayout.class);
    target.llBottleInputArea = Utils.findRequiredViewAsType(source, R.id.ll_bottle_input_area, "field 'llBottleInputArea'", LinearLayout.class);
    target.textInfantFoodRecord = Utils.findRequiredViewAsType(source, R.id.text_infant_food_record, "field 'textInfantFoodRecord'", EditText.class);
    // The quoted text names the field and method that need this id; it appears in the error if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.text_infant_add, "field 'textAdd' and method 'click'");
    target.textAdd = Utils.castView(view, R.id.text_infant_add, "field 'textAdd'", TextView.class);
    viewTextAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same click method, so the view passed in is what tells them
        // apart.
        target.click(p0);
      }
    });
    // The remaining plain fields are set only from the layout and get no listener here.
    target.edtOunces = Utils.findRequiredViewAsType(source, R.id.edit_food_bottle_ounces, "field 'edtOunces'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", GridView.class);
    target.rb_food = Utils.findRequiredViewAsType(source, R.id.rb_food, "field 'rb_food'", AppCompatRadioButton.class);
    target.rb_bottle = Utils.findRequiredViewAsType(source, R.id.rb_bottle, "field 'rb_bottle'", AppCompatRadioButton.class);
    target.rb_food_all = Utils.findRequiredViewAsType(source, R.id.rb_food_all, "field 'rb_food_all'", AppCompatRadioButton.class);
    target.rb_food_most = Utils.findRequiredViewAsType(source, R.id.rb_food_most, "field 'rb_food_most'", AppCompatRadioButton.class);
    target.rb_food_some = Utils.findRequiredViewAsType(source, R.id.rb_food_some, "field 'rb_food_some'", AppCompatRadioButton.class);
    target.rb_food_none = Utils.findRequiredViewAsType(source, R.id.rb_food_none, "field 'rb_food_none'", AppCompatRadioButton.class);
    view = Utils.findRequiredView(source, R.id.img_infant_date_modify, "field 'iv_modify_time' and method 'click'");
    target.iv_modify_time = Utils.castView(view, R.id.img_infant_date_modify, "field 'iv_modify_time'", ImageView.class);
    viewModifyTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.food_change_time, "field 'chang_time' and method 'click'");
    target.chang_time = Utils.castView(view, R.id.food_change_time, "field 'chang_time'", RelativeLayout.class);
    viewChangeTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.rel_interval, "field 'rel_interval' and method 'click'");
    target.rel_interval = Utils.castView(view, R.id.rel_interval, "field 'rel_interval'", RelativeLayout.class);
    viewRelInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
    // The last three clickable views are bound only for clicks, so the activity has no field for
    // them and only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.img_infant_child_modify, "method 'click'");
    viewChildModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_infant_food_take_photo, "method 'click'");
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_infant_food_choice_modify, "method 'click'");
    viewChoiceModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity with no references to the detached views.
    target.rvChildList = null;
    target.textInfantFoodDate = null;
    target.rgInfantFoodOptionTypeContainer = null;
    target.rgInfantFoodOptionContainer = null;
    target.spinnerInfantFoodType = null;
    target.flowFoodChoiceItem = null;
    target.llBottleInputArea = null;
    target.textInfantFoodRecord = null;
    target.textAdd = null;
    target.edtOunces = null;
    target.mGridView = null;
    target.rb_food = null;
    target.rb_bottle = null;
    target.rb_food_all = null;
    target.rb_food_most = null;
    target.rb_food_some = null;
    target.rb_food_none = null;
    target.iv_modify_time = null;
    target.chang_time = null;
    target.mTitleBar = null;
    target.rel_interval = null;
    target.tv_hour = null;

    // Listeners are removed through the stored views rather than the activity fields, which are
    // already null and do not exist for three of the views.
    viewTextAdd.setOnClickListener(null);
    viewTextAdd = null;
    viewModifyTime.setOnClickListener(null);
    viewModifyTime = null;
    viewChangeTime.setOnClickListener(null);
    viewChangeTime = null;
    viewRelInterval.setOnClickListener(null);
    viewRelInterval = null;
    viewChildModify.setOnClickListener(null);
    viewChildModify = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewChoiceModify.setOnClickListener(null);
    viewChoiceModify = null;
  }
}
