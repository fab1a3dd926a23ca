/*
 * Copies each view a food row needs from its inflated row into the holder's fields, and clears
 * those fields again on unbind. The constructor runs all eleven lookups on the UI thread before it
 * returns, so afterwards every field is set or an exception has already been thrown. Unbind may
 * then be called once, after which the holder no longer refers to any of the row's views.
 */
package com.draralia.teacher.module.principal_hub;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class PricipalEmailDetailAdapter$ActivityListFoodHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is kept so unbind can clear the same object, and it becomes null
   * afterwards, which is how a repeated unbind is detected.
   */
  private PricipalEmailDetailAdapter.ActivityListFoodHolder target;

  @UiThread
  public PricipalEmailDetailAdapter$ActivityListFoodHolder_ViewBinding(
      PricipalEmailDetailAdapter.ActivityListFoodHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the stated class,
    // and the quoted field name is put into that error. A layout missing any of these ids
    // therefore fails here rather than when a row is bound.
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
    // The field name and the id differ here and on the next line, so the id is what ties each
    // field to the layout.
    target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
    // The holder's three photo fields must be declared with this same view class, or the lookup's
    // type check fails.
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailDetailAdapter.ActivityListFoodHolder target = this.target;
    // A second call finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgActivityListItemAvatar = null;
    target.textActivityListItemType = null;
    target.textActivityListItemDate = null;
    target.textActivityListItemTime = null;
    target.textActivityListItemDesc = null;
    target.extActivityListItemfood = null;
    target.extActivityListItemfoodOption = null;
    target.tv_teacher_name = null;
    target.photo_one = null;
    target.photo_two = null;
    target.photo_three = null;
  }
}
