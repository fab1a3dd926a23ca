/*
 * Connects the nap holder's view fields to views inside one item layout and later lets them go.
 * The constructor looks up each field's view by resource id under the given root view, checks it
 * against the requested class, and stores it on the holder. It also keeps a reference to the
 * holder. unbind drops that reference and sets the same fifteen fields back to null, in the same
 * order. The constructor runs once per binding, and unbind may follow at most once.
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

public class ActivityItemListAdapter$ActivityListNapHolder_ViewBinding implements Unbinder {
    /**
     * Set to the bound holder for as long as the binding is live and null after unbind, which is
     * how a repeated unbind is detected.
     */
    private ActivityItemListAdapter.ActivityListNapHolder holder;

    /**
     * Has to run on the main thread because it reads the view tree. If an id is missing under
     * view, or the view found is not of the requested class, ButterKnife throws
     * IllegalStateException. The message carries the quoted field description, so a layout edit
     * fails here at bind time rather than showing up later as a null field.
     */
    @UiThread
    public ActivityItemListAdapter$ActivityListNapHolder_ViewBinding(ActivityItemListAdapter.ActivityListNapHolder activityListNapHolder, View view) {
        // Stored before any lookup. If a lookup throws, the constructor never completes, so no
        // half-filled binding can reach unbind.
        this.holder = activityListNapHolder;
        activityListNapHolder.imgActivityListItemAvatar = Utils.findRequiredViewAsType(view, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        activityListNapHolder.textActivityListItemType = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        activityListNapHolder.textActivityListItemDate = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        activityListNapHolder.textActivityListItemTime = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        activityListNapHolder.llActivityListItemChildAvatarContainer = Utils.findRequiredViewAsType(view, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
        activityListNapHolder.textActivityListItemDesc = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        activityListNapHolder.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(view, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        // The four small avatar slots are checked against CircleImageView, while the leading
        // avatar only needs to be an ImageView. A plain ImageView under any of these four ids
        // would therefore throw.
        activityListNapHolder.img_item_one = Utils.findRequiredViewAsType(view, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        activityListNapHolder.img_item_two = Utils.findRequiredViewAsType(view, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
        activityListNapHolder.img_item_thr = Utils.findRequiredViewAsType(view, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
        activityListNapHolder.img_item_for = Utils.findRequiredViewAsType(view, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
        // Each of the three photo slots must be a RatioValueImageView or a subclass of it.
        activityListNapHolder.photo_one = Utils.findRequiredViewAsType(view, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
        activityListNapHolder.photo_two = Utils.findRequiredViewAsType(view, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
        activityListNapHolder.photo_three = Utils.findRequiredViewAsType(view, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
        activityListNapHolder.text_activity_list_item_quality = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_quality, "field 'text_activity_list_item_quality'", CustomerTextView.class);
    }

    /**
     * With CallSuper, a subclass that overrides unbind must still call this version, or the holder
     * keeps its view references.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ActivityItemListAdapter.ActivityListNapHolder activityListNapHolder = this.holder;
        // A second call fails fast instead of doing nothing. The first call already nulled holder,
        // so a double unbind is reported rather than hidden.
        if (activityListNapHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the binding no longer links to the holder. From here on the
        // holder's view fields read null, and any code that touches them after unbind gets a
        // NullPointerException.
        this.holder = null;
        activityListNapHolder.imgActivityListItemAvatar = null;
        activityListNapHolder.textActivityListItemType = null;
        activityListNapHolder.textActivityListItemDate = null;
        activityListNapHolder.textActivityListItemTime = null;
        activityListNapHolder.llActivityListItemChildAvatarContainer = null;
        activityListNapHolder.textActivityListItemDesc = null;
        activityListNapHolder.llActivityListItemPhotoContainer = null;
        activityListNapHolder.img_item_one = null;
        activityListNapHolder.img_item_two = null;
        activityListNapHolder.img_item_thr = null;
        activityListNapHolder.img_item_for = null;
        activityListNapHolder.photo_one = null;
        activityListNapHolder.photo_two = null;
        activityListNapHolder.photo_three = null;
        activityListNapHolder.text_activity_list_item_quality = null;
    }
}
