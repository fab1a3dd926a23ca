/*
 * Binds a TimeAdapter.ActivityListMedicineHolder to fourteen views of one list item. These are an
 * avatar, type, date and time text, a child-avatar container, a description, a photo container,
 * four round avatar slots and three photos. The constructor fills each holder field from the
 * item's root view, and unbind sets them all back to null along with the stored holder. A binding
 * is single-use: after one unbind, any further call throws.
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

public class TimeAdapter$ActivityListMedicineHolder_ViewBinding implements Unbinder {
    /**
     * Null only after unbind, where it is checked to reject a second call.
     */
    private TimeAdapter.ActivityListMedicineHolder target;

    /**
     * Requires the UI thread per its annotation, and a source view whose layout holds all fourteen
     * ids with matching view classes.
     */
    @UiThread
    public TimeAdapter$ActivityListMedicineHolder_ViewBinding(TimeAdapter.ActivityListMedicineHolder target, View source) {
        // Set first, before lookups that may throw and abort construction.
        this.target = target;
        // The view is found by id within source and checked against the class given; if that
        // fails, the quoted string labels the field in the exception.
        target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        // Unlike ActivityListHolder, this holder has a child-avatar container and no food text
        // views.
        target.llActivityListItemChildAvatarContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
        target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        // The four img_item slots must be CircleImageView in the layout, not plain ImageView, or
        // the type check fails.
        target.img_item_one = Utils.findRequiredViewAsType(source, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        target.img_item_two = Utils.findRequiredViewAsType(source, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
        target.img_item_thr = Utils.findRequiredViewAsType(source, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
        target.img_item_for = Utils.findRequiredViewAsType(source, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
        // This holder has only three photo slots.
        target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
        target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
        target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TimeAdapter.ActivityListMedicineHolder activityListMedicineHolder = this.target;
        // A null here means unbind already ran.
        if (activityListMedicineHolder != null) {
            this.target = null;
            // Nulling each field releases the holder's references to the views; the order follows
            // the constructor but nothing depends on it.
            activityListMedicineHolder.imgActivityListItemAvatar = null;
            activityListMedicineHolder.textActivityListItemType = null;
            activityListMedicineHolder.textActivityListItemDate = null;
            activityListMedicineHolder.textActivityListItemTime = null;
            activityListMedicineHolder.llActivityListItemChildAvatarContainer = null;
            activityListMedicineHolder.textActivityListItemDesc = null;
            activityListMedicineHolder.llActivityListItemPhotoContainer = null;
            activityListMedicineHolder.img_item_one = null;
            activityListMedicineHolder.img_item_two = null;
            activityListMedicineHolder.img_item_thr = null;
            activityListMedicineHolder.img_item_for = null;
            activityListMedicineHolder.photo_one = null;
            activityListMedicineHolder.photo_two = null;
            activityListMedicineHolder.photo_three = null;
            // Skips the exception on the valid first call.
            return;
        }
        // Thrown on every call after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
