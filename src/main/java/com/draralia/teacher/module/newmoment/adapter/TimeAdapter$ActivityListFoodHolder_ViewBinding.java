/*
 * Binds a TimeAdapter.ActivityListFoodHolder to sixteen views of one list item and releases them
 * later. The constructor looks up each view by resource id in the item's root view and writes it
 * into a holder field, so the holder can use them once construction returns. unbind clears the
 * stored holder and every bound field; it works once per binding, and a second call throws.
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

public class TimeAdapter$ActivityListFoodHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields were filled in; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private TimeAdapter.ActivityListFoodHolder target;

    /**
     * Must run on the UI thread, as the annotation states; source must be the item's root view and
     * must hold every id below.
     */
    @UiThread
    public TimeAdapter$ActivityListFoodHolder_ViewBinding(TimeAdapter.ActivityListFoodHolder target, View source) {
        // Stored before the lookups; if a lookup below throws, the fields already assigned keep
        // their views and no binding is returned to unbind them.
        this.target = target;
        // Each lookup searches source for the id and casts the view to the given class. If the id
        // is absent or the type differs, the quoted string names the field in the error.
        target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        target.llActivityListItemChildAvatarContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
        target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        // The two food text fields start with ext but are bound to the ids
        // text_activity_list_item_food and text_activity_list_item_food_option, so renaming either
        // side must be matched here.
        target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
        target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        // Four round avatar slots typed CircleImageView rather than ImageView, so the layout must
        // declare these ids with that view class.
        target.img_item_one = Utils.findRequiredViewAsType(source, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        target.img_item_two = Utils.findRequiredViewAsType(source, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
        target.img_item_thr = Utils.findRequiredViewAsType(source, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
        target.img_item_for = Utils.findRequiredViewAsType(source, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
        target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
        target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
        target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TimeAdapter.ActivityListFoodHolder activityListFoodHolder = this.target;
        // Non-null only on the first call, since the next step clears target.
        if (activityListFoodHolder != null) {
            this.target = null;
            // Clearing each field drops the holder's references to this item's views.
            activityListFoodHolder.imgActivityListItemAvatar = null;
            activityListFoodHolder.textActivityListItemType = null;
            activityListFoodHolder.textActivityListItemDate = null;
            activityListFoodHolder.textActivityListItemTime = null;
            activityListFoodHolder.llActivityListItemChildAvatarContainer = null;
            activityListFoodHolder.textActivityListItemDesc = null;
            activityListFoodHolder.llActivityListItemPhotoContainer = null;
            activityListFoodHolder.extActivityListItemfood = null;
            activityListFoodHolder.extActivityListItemfoodOption = null;
            activityListFoodHolder.img_item_one = null;
            activityListFoodHolder.img_item_two = null;
            activityListFoodHolder.img_item_thr = null;
            activityListFoodHolder.img_item_for = null;
            activityListFoodHolder.photo_one = null;
            activityListFoodHolder.photo_two = null;
            activityListFoodHolder.photo_three = null;
            // Returns early so the throw below is reached only when target was already null.
            return;
        }
        // Reached on any unbind after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
