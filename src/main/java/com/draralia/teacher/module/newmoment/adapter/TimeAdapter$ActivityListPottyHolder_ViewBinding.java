/*
 * Connects a TimeAdapter.ActivityListPottyHolder to fifteen views of one list item and releases
 * them later. The set is the nap and medicine one plus a single option text view, bound from the
 * text_activity_list_item_food_option id. The constructor resolves and assigns each view from the
 * item root. unbind drops the stored holder first and then every field, and a repeated unbind
 * throws instead of doing nothing.
 */
package com.draralia.teacher.module.newmoment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class TimeAdapter$ActivityListPottyHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private TimeAdapter.ActivityListPottyHolder target;

    /**
     * UI-thread only; source must contain all fifteen ids as the requested classes.
     */
    @UiThread
    public TimeAdapter$ActivityListPottyHolder_ViewBinding(TimeAdapter.ActivityListPottyHolder target, View source) {
        // Kept before the lookups; an exception from any of them ends construction with the
        // earlier fields already set.
        this.target = target;
        // A lookup fails with an exception naming the quoted field if the id is absent from source
        // or the view is not of the given class.
        target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        target.llActivityListItemChildAvatarContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
        target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        // The option text reuses the food_option id and field name seen in the food holder, but no
        // food text view is bound for this holder.
        target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        // Four CircleImageView avatar slots; the layout must declare these ids with that class.
        target.img_item_one = Utils.findRequiredViewAsType(source, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        target.img_item_two = Utils.findRequiredViewAsType(source, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
        target.img_item_thr = Utils.findRequiredViewAsType(source, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
        target.img_item_for = Utils.findRequiredViewAsType(source, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
        // Three photo slots finish the bindings.
        target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
        target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
        target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TimeAdapter.ActivityListPottyHolder activityListPottyHolder = this.target;
        // Only the first call finds a holder; a later one falls through to the throw.
        if (activityListPottyHolder != null) {
            this.target = null;
            // All fifteen fields are nulled, so after unbind the holder keeps no view from this
            // item.
            activityListPottyHolder.imgActivityListItemAvatar = null;
            activityListPottyHolder.textActivityListItemType = null;
            activityListPottyHolder.textActivityListItemDate = null;
            activityListPottyHolder.textActivityListItemTime = null;
            activityListPottyHolder.llActivityListItemChildAvatarContainer = null;
            activityListPottyHolder.textActivityListItemDesc = null;
            activityListPottyHolder.llActivityListItemPhotoContainer = null;
            activityListPottyHolder.extActivityListItemfoodOption = null;
            activityListPottyHolder.img_item_one = null;
            activityListPottyHolder.img_item_two = null;
            activityListPottyHolder.img_item_thr = null;
            activityListPottyHolder.img_item_for = null;
            activityListPottyHolder.photo_one = null;
            activityListPottyHolder.photo_two = null;
            activityListPottyHolder.photo_three = null;
            // Returning here keeps the valid first call from reaching the exception.
            return;
        }
        // Signals a second unbind on the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
