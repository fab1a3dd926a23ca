/*
 * Binds AllNewFoodActivity's fields to its layout and routes taps on seven views to its click
 * method. The constructor looks up 22 required views by id, casting each to its field's type, and
 * hooks a debouncing listener onto each clickable view, keeping that view in this object. unbind
 * nulls the 22 fields, detaches every listener, clears the kept views and throws if called twice.
 * Every lookup is required, so a missing id or wrong view type fails when the binding is built
 * rather than later.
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

public class AllNewFoodActivity_ViewBinding implements Unbinder {
  private AllNewFoodActivity target;

  /**
   * Each of the seven kept views below is retained only so unbind can remove its listener.
   */
  private View textAddView;

  private View modifyTimeView;

  private View changeTimeView;

  private View intervalView;

  private View childModifyView;

  private View takePhotoView;

  private View choiceModifyView;

  @UiThread
  public AllNewFoodActivity_ViewBinding(AllNewFoodActivity target) {
    // Without a source view, lookups search the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllNewFoodActivity_ViewBinding(final AllNewFoodActivity target, View source) {
    this.target = target;

    // The description string passed with each lookup names the field in the error raised when the
    // id is missing or the view has the wrong type.
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    target.textInfantFoodDate = Utils.findRequiredViewAsType(source, R.id.text_infant_food_date, "field 'textInfantFoodDate'", TextView.class);
    target.rgInfantFoodOptionTypeContainer = Utils.findRequiredViewAsType(source, R.id.rg_infant_food_option_type_container, "field 'rgInfantFoodOptionTypeContainer'", RadioGroup.class);
    target.rgInfantFoodOptionContainer = Utils.findRequiredViewAsType(source, R.id.rg_infant_food_option_container, "field 'rgInfantFoodOptionContainer'", RadioGroup.class);
    target.spinnerInfantFoodType = Utils.findRequiredViewAsType(source, R.id.spinner_infant_food_type, "field 'spinnerInfantFoodType'", AppCompatSpinner.class);
    target.flowFoodChoiceItem = Utils.findRequiredViewAsType(source, R.id.flow_food_choice_item, "field 'flowFoodChoiceItem'", FlowLayout.class);
    target.llBottleInputArea = Utils.findRequiredViewAsType(source, R.id.ll_bottle_input_area, "field 'llBottleInputArea'", LinearLayout.class);
    target.textInfantFoodRecord = Utils.findRequiredViewAsType(source, R.id.text_infant_food_record, "field 'textInfantFoodRecord'", EditText.class);
    // This view is both a field and a click target, so it is found once, cast for the field and
    // then given the listener.
    View textAdd = Utils.findRequiredView(source, R.id.text_infant_add, "field 'textAdd' and method 'click'");
    target.textAdd = Utils.castView(textAdd, R.id.text_infant_add, "field 'textAdd'", TextView.class);
    textAddView = textAdd;
    // All seven listeners call the same click method and pass it the tapped view, so that method
    // must tell the sources apart by the view.
    textAdd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The ounces field and the photo grid are plain bindings with no listener.
    target.edtOunces = Utils.findRequiredViewAsType(source, R.id.edit_food_bottle_ounces, "field 'edtOunces'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", GridView.class);
    // Six radio buttons are bound one by one, each to its own field, with no listener here.
    target.rb_food = Utils.findRequiredViewAsType(source, R.id.rb_food, "field 'rb_food'", AppCompatRadioButton.class);
    target.rb_bottle = Utils.findRequiredViewAsType(source, R.id.rb_bottle, "field 'rb_bottle'", AppCompatRadioButton.class);
    target.rb_food_all = Utils.findRequiredViewAsType(source, R.id.rb_food_all, "field 'rb_food_all'", AppCompatRadioButton.class);
    target.rb_food_most = Utils.findRequiredViewAsType(source, R.id.rb_food_most, "field 'rb_food_most'", AppCompatRadioButton.class);
    target.rb_food_some = Utils.findRequiredViewAsType(source, R.id.rb_food_some, "field 'rb_food_some'", AppCompatRadioButton.class);
    target.rb_food_none = Utils.findRequiredViewAsType(source, R.id.rb_food_none, "field 'rb_food_none'", AppCompatRadioButton.class);
    // Like the add view, this image is both a field and a click target.
    View modifyTime = Utils.findRequiredView(source, R.id.img_infant_date_modify, "field 'iv_modify_time' and method 'click'");
    target.iv_modify_time = Utils.castView(modifyTime, R.id.img_infant_date_modify, "field 'iv_modify_time'", ImageView.class);
    modifyTimeView = modifyTime;
    modifyTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // This layout is a click target as a whole, not only a child inside it.
    View changeTime = Utils.findRequiredView(source, R.id.food_change_time, "field 'chang_time' and method 'click'");
    target.chang_time = Utils.castView(changeTime, R.id.food_change_time, "field 'chang_time'", RelativeLayout.class);
    changeTimeView = changeTime;
    changeTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The title bar is bound like the plain fields, with no listener.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Another layout that is both a field and a click target.
    View interval = Utils.findRequiredView(source, R.id.rel_interval, "field 'rel_interval' and method 'click'");
    target.rel_interval = Utils.castView(interval, R.id.rel_interval, "field 'rel_interval'", RelativeLayout.class);
    intervalView = interval;
    interval.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
    // These last three views are click targets only; the activity has no field for them, so the
    // binding's references are the only ones kept.
    View childModify = Utils.findRequiredView(source, R.id.img_infant_child_modify, "method 'click'");
    childModifyView = childModify;
    childModify.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    View takePhoto = Utils.findRequiredView(source, R.id.img_infant_food_take_photo, "method 'click'");
    takePhotoView = takePhoto;
    takePhoto.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    View choiceModify = Utils.findRequiredView(source, R.id.img_infant_food_choice_modify, "method 'click'");
    choiceModifyView = choiceModify;
    choiceModify.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then nulled first, so a repeated call hits the check and throws
    // before touching anything.
    AllNewFoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The 22 fields are released in the order they were bound.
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

    // Each listener holds the target, so removing it stops later taps from reaching the activity
    // after unbind.
    textAddView.setOnClickListener(null);
    textAddView = null;
    modifyTimeView.setOnClickListener(null);
    modifyTimeView = null;
    changeTimeView.setOnClickListener(null);
    changeTimeView = null;
    intervalView.setOnClickListener(null);
    intervalView = null;
    childModifyView.setOnClickListener(null);
    childModifyView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    choiceModifyView.setOnClickListener(null);
    choiceModifyView = null;
  }
}
