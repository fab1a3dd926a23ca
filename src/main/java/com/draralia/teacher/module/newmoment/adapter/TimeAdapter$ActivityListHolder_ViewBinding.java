/*
 * Binds a TimeAdapter.ActivityListHolder to twenty-four views of one activity list item. Unlike
 * the food, medicine, nap and potty holders, it has no child-avatar row; instead it has nine photo
 * slots, three video play icons, a record tag and a picture-count text. The constructor resolves
 * each view from the item root and stores it in the holder, and unbind later nulls the holder
 * reference and each of those fields. Only one unbind is allowed per binding, and every id must
 * resolve before the holder is usable.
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
import com.draralia.teacher.view.textview.CustomerTextView;

public class TimeAdapter$ActivityListHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; its null state is the only record that
     * unbinding already happened.
     */
    private TimeAdapter.ActivityListHolder target;

    /**
     * Runs on the UI thread. If a view is missing from source or has the wrong class, the lookup
     * throws and the remaining bindings are skipped.
     */
    @UiThread
    public TimeAdapter$ActivityListHolder_ViewBinding(TimeAdapter.ActivityListHolder target, View source) {
        // Assigned before any lookup, but a throw part-way means the object is never returned, so
        // earlier assignments cannot be unbound.
        this.target = target;
        // The quoted text only feeds the error message, so changing a field name without it leaves
        // the message pointing at the old name.
        target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
        target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        // Nine photo slots are bound in all: three here and six more after the middle and bottom
        // containers, so a layout for this holder needs all nine ids.
        target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
        target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
        target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
        // The three video play icons are plain ImageViews with their own ids, separate from the
        // photo views that share their number words.
        target.img_video_play_one = Utils.findRequiredViewAsType(source, R.id.img_video_play_one, "field 'img_video_play_one'", ImageView.class);
        target.img_video_play_two = Utils.findRequiredViewAsType(source, R.id.img_video_play_two, "field 'img_video_play_two'", ImageView.class);
        target.img_video_play_three = Utils.findRequiredViewAsType(source, R.id.img_video_play_three, "field 'img_video_play_three'", ImageView.class);
        target.text_record_tag = Utils.findRequiredViewAsType(source, R.id.text_record_tag, "field 'text_record_tag'", CustomerTextView.class);
        // Two more LinearLayout containers, suffixed _middle and _bottom, are bound next to the
        // first photo container; a view of another class fails the cast check.
        target.llActivityListItemPhotoContainer_middle = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_middle, "field 'llActivityListItemPhotoContainer_middle'", LinearLayout.class);
        target.llActivityListItemPhotoContainer_bottom = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_bottom, "field 'llActivityListItemPhotoContainer_bottom'", LinearLayout.class);
        target.photo_four = Utils.findRequiredViewAsType(source, R.id.photo_four, "field 'photo_four'", ImageView.class);
        target.photo_five = Utils.findRequiredViewAsType(source, R.id.photo_five, "field 'photo_five'", ImageView.class);
        target.photo_six = Utils.findRequiredViewAsType(source, R.id.photo_six, "field 'photo_six'", ImageView.class);
        target.photo_seven = Utils.findRequiredViewAsType(source, R.id.photo_seven, "field 'photo_seven'", ImageView.class);
        target.photo_eight = Utils.findRequiredViewAsType(source, R.id.photo_eight, "field 'photo_eight'", ImageView.class);
        target.photo_nine = Utils.findRequiredViewAsType(source, R.id.photo_nine, "field 'photo_nine'", ImageView.class);
        // tv_pic_num is the last lookup, so a missing id anywhere above stops construction before
        // it is set.
        target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", CustomerTextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TimeAdapter.ActivityListHolder activityListHolder = this.target;
        // Copying target into a local first lets the field be nulled at once while the holder's
        // views are still cleared through the local.
        if (activityListHolder != null) {
            this.target = null;
            // Each of the twenty-four fields set in the constructor is nulled here in the same
            // order, so the holder no longer refers to this item's views.
            activityListHolder.imgActivityListItemAvatar = null;
            activityListHolder.textActivityListItemType = null;
            activityListHolder.textActivityListItemDate = null;
            activityListHolder.textActivityListItemTime = null;
            activityListHolder.textActivityListItemDesc = null;
            activityListHolder.llActivityListItemPhotoContainer = null;
            activityListHolder.extActivityListItemfood = null;
            activityListHolder.extActivityListItemfoodOption = null;
            activityListHolder.photo_one = null;
            activityListHolder.photo_two = null;
            activityListHolder.photo_three = null;
            activityListHolder.img_video_play_one = null;
            activityListHolder.img_video_play_two = null;
            activityListHolder.img_video_play_three = null;
            activityListHolder.text_record_tag = null;
            activityListHolder.llActivityListItemPhotoContainer_middle = null;
            activityListHolder.llActivityListItemPhotoContainer_bottom = null;
            activityListHolder.photo_four = null;
            activityListHolder.photo_five = null;
            activityListHolder.photo_six = null;
            activityListHolder.photo_seven = null;
            activityListHolder.photo_eight = null;
            activityListHolder.photo_nine = null;
            activityListHolder.tv_pic_num = null;
            // Leaves before the throw when the holder was present.
            return;
        }
        // Any call after the first finds target null and throws instead of doing nothing.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
