/*
 * Ties the picture holder's sixteen view fields to views in one item layout and releases them. It
 * resolves the header avatar and texts, two containers, two food-related texts, four avatar slots
 * and three photo slots. The constructor resolves each id under the given root, checks the class,
 * stores the view on the holder, and keeps the holder itself. unbind then drops the holder and
 * nulls every field it set, in the same order. Build once, then unbind at most once.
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

public class ActivityItemListAdapter$ActivityPicHolder_ViewBinding implements Unbinder {
    /**
     * Refers to the bound holder until unbind sets it to null, which marks the binding as spent.
     */
    private ActivityItemListAdapter.ActivityPicHolder holder;

    /**
     * Runs on the main thread. Each required lookup throws IllegalStateException, naming the
     * quoted field, if its id is missing under view or the view is not an instance of the given
     * class.
     */
    @UiThread
    public ActivityItemListAdapter$ActivityPicHolder_ViewBinding(ActivityItemListAdapter.ActivityPicHolder activityPicHolder, View view) {
        this.holder = activityPicHolder;
        activityPicHolder.imgActivityListItemAvatar = Utils.findRequiredViewAsType(view, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        activityPicHolder.textActivityListItemType = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        activityPicHolder.textActivityListItemDate = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        activityPicHolder.textActivityListItemTime = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        activityPicHolder.llActivityListItemChildAvatarContainer = Utils.findRequiredViewAsType(view, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
        activityPicHolder.textActivityListItemDesc = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        activityPicHolder.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(view, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        // Two text fields come from text_activity_list_item_food and
        // text_activity_list_item_food_option. Both must be CustomerTextView, and their field
        // names differ from the ids, so a rename has to update the id, the description and the
        // unbind line together.
        activityPicHolder.extActivityListItemfood = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
        activityPicHolder.extActivityListItemfoodOption = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        // The four avatar slots require CircleImageView. A plain ImageView under one of these ids
        // would throw.
        activityPicHolder.img_item_one = Utils.findRequiredViewAsType(view, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        activityPicHolder.img_item_two = Utils.findRequiredViewAsType(view, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
        activityPicHolder.img_item_thr = Utils.findRequiredViewAsType(view, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
        activityPicHolder.img_item_for = Utils.findRequiredViewAsType(view, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
        // photo_one to photo_three must each be a RatioValueImageView.
        activityPicHolder.photo_one = Utils.findRequiredViewAsType(view, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
        activityPicHolder.photo_two = Utils.findRequiredViewAsType(view, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
        activityPicHolder.photo_three = Utils.findRequiredViewAsType(view, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
    }

    /**
     * With CallSuper, overriding subclasses must still call this, or the holder keeps its sixteen
     * view references.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ActivityItemListAdapter.ActivityPicHolder activityPicHolder = this.holder;
        // A null holder means unbind already ran. Throwing here exposes a double unbind instead of
        // ignoring it.
        if (activityPicHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is dropped before the fields are nulled. Afterwards the holder's
        // views read null, and touching them throws a NullPointerException.
        this.holder = null;
        activityPicHolder.imgActivityListItemAvatar = null;
        activityPicHolder.textActivityListItemType = null;
        activityPicHolder.textActivityListItemDate = null;
        activityPicHolder.textActivityListItemTime = null;
        activityPicHolder.llActivityListItemChildAvatarContainer = null;
        activityPicHolder.textActivityListItemDesc = null;
        activityPicHolder.llActivityListItemPhotoContainer = null;
        activityPicHolder.extActivityListItemfood = null;
        activityPicHolder.extActivityListItemfoodOption = null;
        activityPicHolder.img_item_one = null;
        activityPicHolder.img_item_two = null;
        activityPicHolder.img_item_thr = null;
        activityPicHolder.img_item_for = null;
        activityPicHolder.photo_one = null;
        activityPicHolder.photo_two = null;
        activityPicHolder.photo_three = null;
    }
}
