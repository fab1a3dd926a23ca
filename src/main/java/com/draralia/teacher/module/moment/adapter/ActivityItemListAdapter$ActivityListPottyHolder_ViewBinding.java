/*
 * Binds the potty holder's fifteen view fields to views in one item layout and releases them. It
 * resolves the header avatar and texts, the child-avatar and photo containers, an option text,
 * four avatar slots and three photo slots. The constructor finds each id under the root view,
 * checks its class, assigns it to the holder, and keeps the holder. unbind clears that reference
 * and nulls the same fields in the same order. unbind may run only once, after construction.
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

public class ActivityItemListAdapter$ActivityListPottyHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. The null check in unbind relies on this.
     */
    private ActivityItemListAdapter.ActivityListPottyHolder holder;

    /**
     * Must be called on the main thread. A missing id or a view of the wrong class throws
     * IllegalStateException with the quoted field description, so a broken layout is caught when
     * the holder is bound.
     */
    @UiThread
    public ActivityItemListAdapter$ActivityListPottyHolder_ViewBinding(ActivityItemListAdapter.ActivityListPottyHolder activityListPottyHolder, View view) {
        this.holder = activityListPottyHolder;
        activityListPottyHolder.imgActivityListItemAvatar = Utils.findRequiredViewAsType(view, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        activityListPottyHolder.textActivityListItemType = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        activityListPottyHolder.textActivityListItemDate = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        activityListPottyHolder.textActivityListItemTime = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        activityListPottyHolder.llActivityListItemChildAvatarContainer = Utils.findRequiredViewAsType(view, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
        activityListPottyHolder.textActivityListItemDesc = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        activityListPottyHolder.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(view, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        // The field extActivityListItemfoodOption is filled from id
        // text_activity_list_item_food_option. Renaming either one means changing this line, the
        // quoted description, and the matching line in unbind.
        activityListPottyHolder.extActivityListItemfoodOption = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        // img_item_one to img_item_for must all be CircleImageView. A plain ImageView under one of
        // these ids throws, even though the leading avatar above accepts any ImageView.
        activityListPottyHolder.img_item_one = Utils.findRequiredViewAsType(view, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        activityListPottyHolder.img_item_two = Utils.findRequiredViewAsType(view, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
        activityListPottyHolder.img_item_thr = Utils.findRequiredViewAsType(view, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
        activityListPottyHolder.img_item_for = Utils.findRequiredViewAsType(view, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
        // The three photo ids must resolve to RatioValueImageView or a subclass.
        activityListPottyHolder.photo_one = Utils.findRequiredViewAsType(view, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
        activityListPottyHolder.photo_two = Utils.findRequiredViewAsType(view, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
        activityListPottyHolder.photo_three = Utils.findRequiredViewAsType(view, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
    }

    /**
     * With CallSuper, a subclass overriding unbind must call through so the fifteen fields are
     * cleared.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ActivityItemListAdapter.ActivityListPottyHolder activityListPottyHolder = this.holder;
        // Fails fast on a second unbind, because the first one already set holder to null.
        if (activityListPottyHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the holder link first marks the binding as used. Every field after this reads
        // null, so code using these views after unbind throws a NullPointerException.
        this.holder = null;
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
    }
}
