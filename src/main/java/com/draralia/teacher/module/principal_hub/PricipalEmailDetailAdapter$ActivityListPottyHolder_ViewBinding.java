/*
 * Binds the nine views of a toileting row into its holder and clears them on unbind. Unlike the
 * other row bindings, the avatar is requested as a CircleImageView, so the view with that id in
 * the toileting layout must be of that class or construction throws. Unbind may succeed only once.
 */
package com.draralia.teacher.module.principal_hub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class PricipalEmailDetailAdapter$ActivityListPottyHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is null after unbind, which marks this binding as spent.
   */
  private PricipalEmailDetailAdapter.ActivityListPottyHolder target;

  @UiThread
  public PricipalEmailDetailAdapter$ActivityListPottyHolder_ViewBinding(
      PricipalEmailDetailAdapter.ActivityListPottyHolder target, View source) {
    this.target = target;

    // The holder field is declared as CircleImageView too; changing either type without the other
    // makes the lookup or the assignment fail.
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", CircleImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    // There is no date view in this binding; the adapter writes the HH:mm part of the item's date
    // into this time view.
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailDetailAdapter.ActivityListPottyHolder target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgActivityListItemAvatar = null;
    target.textActivityListItemType = null;
    target.textActivityListItemTime = null;
    target.textActivityListItemDesc = null;
    target.extActivityListItemfoodOption = null;
    target.photo_one = null;
    target.photo_two = null;
    target.photo_three = null;
    target.tv_teacher_name = null;
  }
}
