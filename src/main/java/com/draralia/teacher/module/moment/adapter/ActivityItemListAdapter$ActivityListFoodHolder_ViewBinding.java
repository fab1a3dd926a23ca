/*
 * Binds an ActivityListFoodHolder's view fields to the views in its item layout, and clears them
 * again later. The constructor looks up each id under the given source view, checks the view's
 * class and stores it on the holder. unbind() detaches from the holder and sets every one of those
 * fields back to null. The constructor must run before the holder reads its fields, and unbind()
 * may be called only once per instance.
 */
package com.draralia.teacher.module.moment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * Implements Unbinder so the owner can release all sixteen view references through one call. Its
 * field set matches ActivityListHolder's without text_all_comment, text_record_tag and the three
 * img_video_play views.
 */
public class ActivityItemListAdapter$ActivityListFoodHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are written. It becomes null after unbind(), which is how a second
   * unbind() is detected.
   */
  private ActivityItemListAdapter.ActivityListFoodHolder target;

  /**
   * Must run on the UI thread. Each lookup searches beneath source and throws
   * IllegalStateException if the id is absent or the view is of the wrong class.
   */
  @UiThread
  public ActivityItemListAdapter$ActivityListFoodHolder_ViewBinding(ActivityItemListAdapter.ActivityListFoodHolder target,
      View source) {
    this.target = target;

    // The quoted string only feeds the exception message that names the holder field when a lookup
    // fails. The class argument fixes the cast, so any ImageView subtype with this id passes.
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
    target.llActivityListItemChildAvatarContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
    target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
    // Both food text views are looked up as CustomerTextView, so the layout views with these ids
    // must be that class or a subclass.
    target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
    // Each of the four CircleImageView and three RatioValueImageView fields is required, so a
    // layout lacking any one of them fails at construction even if the holder never displays it.
    target.img_item_one = Utils.findRequiredViewAsType(source, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
    target.img_item_two = Utils.findRequiredViewAsType(source, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
    target.img_item_thr = Utils.findRequiredViewAsType(source, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
    target.img_item_for = Utils.findRequiredViewAsType(source, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
  }

  /**
   * Subclasses overriding this must call super so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityItemListAdapter.ActivityListFoodHolder target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as used before any field is touched.
    this.target = null;

    // After these assignments every view field on the holder is null, so holder code must not
    // dereference them afterwards.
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
