/*
 * Binds the views of ActivityListFoodHolder. The constructor finds each required view in source by
 * id, checks its type and stores it in the holder; unbind drops the holder reference and nulls the
 * same 16 fields. Because target serves as the bound flag, unbind works once and throws on a
 * repeat call.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class FamilyTaskDetailAdapter$ActivityListFoodHolder_ViewBinding implements Unbinder {
    /**
     * Holder receiving the views; set by the constructor and reset to null by the first unbind.
     */
    private FamilyTaskDetailAdapter.ActivityListFoodHolder target;

    /**
     * UI-thread only. A missing id or a view of another type makes findRequiredViewAsType throw,
     * so the layout must contain all 16 ids.
     */
    @UiThread
    public FamilyTaskDetailAdapter$ActivityListFoodHolder_ViewBinding(FamilyTaskDetailAdapter.ActivityListFoodHolder target, View source) {
        this.target = target;
        target.imgActivityListItemAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        // The ll_activity_list_item_child_avatar_container view is bound alongside the four
        // separate CircleImageView slots img_item_one, img_item_two, img_item_thr and img_item_for
        // below.
        target.llActivityListItemChildAvatarContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
        target.textActivityListItemDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        target.llActivityListItemPhotoContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        // extActivityListItemfood and extActivityListItemfoodOption take the ids
        // text_activity_list_item_food and text_activity_list_item_food_option, whose spelling
        // differs from the field names, so renaming either side needs care.
        target.extActivityListItemfood = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
        target.extActivityListItemfoodOption = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        target.img_item_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        target.img_item_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
        target.img_item_thr = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
        target.img_item_for = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
        // Three RatioValueImageView photo slots only; this holder has no fourth photo field.
        target.photo_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
        target.photo_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
        target.photo_three = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the null test and the clearing act on the same reference.
        FamilyTaskDetailAdapter.ActivityListFoodHolder target = this.target;
        // A non-null target means bound; null means unbind already ran, and a repeat call fails
        // here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // All 16 bound fields are set back to null in binding order, so after this the
            // holder's view fields read as null.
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
            // Any field added to the constructor needs its own null assignment here as well.
            target.photo_three = null;
        }
    }
}
