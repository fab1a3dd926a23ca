/*
 * Wires the views of one activity list item into the fields of an ActivityListNapHolder and later
 * clears them. The constructor looks up fifteen views by id inside the given item root and stores
 * each one on the holder. unbind nulls the same fields and drops its own reference to the holder.
 * Binding happens once per holder on the UI thread, and unbind may run only once afterwards,
 * because a second call finds no target and throws.
 */
package com.draralia.teacher.module.family_task.adapter;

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
 * Implements Unbinder so the owner can release all of the holder's view references through a
 * single unbind call.
 */
public class FamilyTaskDetailAdapter$ActivityListNapHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views. It is non-null from construction until unbind, and its
   * null value is what marks the bindings as cleared.
   */
  private FamilyTaskDetailAdapter.ActivityListNapHolder target;

  /**
   * source must be the inflated item root that contains every id below. Each lookup fails with an
   * exception naming the field if its view is absent or is not of the stated class, so a layout
   * missing any of these ids cannot be bound.
   */
  @UiThread
  public FamilyTaskDetailAdapter$ActivityListNapHolder_ViewBinding(
      FamilyTaskDetailAdapter.ActivityListNapHolder target, View source) {
    this.target = target;

    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
    target.llActivityListItemChildAvatarContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
    target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
    // Fixed slots follow: four CircleImageView fields and then three RatioValueImageView fields,
    // each found by its own id rather than read from the containers above.
    target.img_item_one = Utils.findRequiredViewAsType(source, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
    target.img_item_two = Utils.findRequiredViewAsType(source, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
    target.img_item_thr = Utils.findRequiredViewAsType(source, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
    target.img_item_for = Utils.findRequiredViewAsType(source, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
    // Unlike the potty and pic holder bindings, this one also binds the
    // text_activity_list_item_quality view, and it has no food text fields.
    target.text_activity_list_item_quality = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_quality, "field 'text_activity_list_item_quality'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyTaskDetailAdapter.ActivityListNapHolder target = this.target;
    // Guards against a double unbind. The first call nulls target, so a repeat call throws instead
    // of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder fields so that this binding object no longer keeps the holder
    // reachable.
    this.target = null;

    // Nulls every field the constructor set, letting the item views be collected even if the
    // holder object outlives them.
    target.imgActivityListItemAvatar = null;
    target.textActivityListItemType = null;
    target.textActivityListItemDate = null;
    target.textActivityListItemTime = null;
    target.llActivityListItemChildAvatarContainer = null;
    target.textActivityListItemDesc = null;
    target.llActivityListItemPhotoContainer = null;
    target.img_item_one = null;
    target.img_item_two = null;
    target.img_item_thr = null;
    target.img_item_for = null;
    target.photo_one = null;
    target.photo_two = null;
    target.photo_three = null;
    target.text_activity_list_item_quality = null;
  }
}
