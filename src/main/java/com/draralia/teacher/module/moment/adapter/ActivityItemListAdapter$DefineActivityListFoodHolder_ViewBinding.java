/*
 * Binds sixteen child views of one food-activity list row into the matching fields of a
 * DefineActivityListFoodHolder, looking each up by resource id under the row's root view, and
 * clears them again on unbind. The constructor does every lookup at once, so a row layout without
 * one of these ids, or with a view of another type under it, fails as soon as the binding is
 * built. unbind() may run once per binding: it drops the holder reference first and then nulls
 * each field, and a second call throws.
 */
package com.draralia.teacher.module.moment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;

public class ActivityItemListAdapter$DefineActivityListFoodHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields receive the views; set to null by unbind(), which also marks the binding
   * as spent.
   */
  private ActivityItemListAdapter.DefineActivityListFoodHolder target;

  @UiThread
  public ActivityItemListAdapter$DefineActivityListFoodHolder_ViewBinding(
      ActivityItemListAdapter.DefineActivityListFoodHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name in its message, when the id is
    // absent under source or the view is not of the given class.
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", TextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", TextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", TextView.class);
    target.llActivityListItemChildAvatarContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", TextView.class);
    target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
    target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", TextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", TextView.class);
    // Four circular avatar images, each bound by its own fixed id.
    target.img_item_one = Utils.findRequiredViewAsType(source, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
    target.img_item_two = Utils.findRequiredViewAsType(source, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
    target.img_item_thr = Utils.findRequiredViewAsType(source, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
    target.img_item_for = Utils.findRequiredViewAsType(source, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
    // Three photo slots that use the ratio-based image view type.
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy to a local first so the field can be cleared before the holder's own fields are reset.
    ActivityItemListAdapter.DefineActivityListFoodHolder target = this.target;
    // A null target means unbind() already ran; calling it twice is treated as an error, not
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field keeps the holder from holding the row's views after unbinding.
    target.imgActivityListItemAvatar = null;
    target.textActivityListItemType = null;
    target.textActivityListItemDate = null;
    target.textActivityListItemTime = null;
    target.llActivityListItemChildAvatarContainer = null;
    target.textActivityListItemDesc = null;
    target.llActivityListItemPhotoContainer = null;
    target.extActivityListItemfood = null;
    target.extActivityListItemfoodOption = null;
    target.img_item_one = null;
    target.img_item_two = null;
    target.img_item_thr = null;
    target.img_item_for = null;
    target.photo_one = null;
    target.photo_two = null;
    target.photo_three = null;
  }
}
