/*
 * Binds the 14 views of ActivityListMedicineHolder. The constructor finds each required view in
 * source by id, checks its type and assigns it to the holder field; unbind clears the holder
 * reference and nulls those fields. Because target doubles as the bound flag, unbind can succeed
 * only once after construction.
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

public class FamilyTaskDetailAdapter$ActivityListMedicineHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; null after unbind.
     */
    private FamilyTaskDetailAdapter.ActivityListMedicineHolder target;

    /**
     * UI-thread only. findRequiredViewAsType throws, naming the quoted field, if an id is missing
     * or its view has the wrong type.
     */
    @UiThread
    public FamilyTaskDetailAdapter$ActivityListMedicineHolder_ViewBinding(FamilyTaskDetailAdapter.ActivityListMedicineHolder target, View source) {
        this.target = target;
        target.imgActivityListItemAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        // The avatar container and the four CircleImageView slots that follow (img_item_one,
        // img_item_two, img_item_thr, img_item_for) are all required together.
        target.llActivityListItemChildAvatarContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_child_avatar_container, "field 'llActivityListItemChildAvatarContainer'", LinearLayout.class);
        target.textActivityListItemDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        // Unlike the food holder, this binding has no food text views after the photo container;
        // only avatars and photos follow.
        target.llActivityListItemPhotoContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        target.img_item_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        target.img_item_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_two, "field 'img_item_two'", CircleImageView.class);
        target.img_item_thr = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_thr, "field 'img_item_thr'", CircleImageView.class);
        target.img_item_for = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_for, "field 'img_item_for'", CircleImageView.class);
        // Three photo slots only, photo_one to photo_three.
        target.photo_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
        target.photo_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
        target.photo_three = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the check and the clearing on one reference.
        FamilyTaskDetailAdapter.ActivityListMedicineHolder target = this.target;
        // A null target means unbind already ran; calling again throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropped first, so the binder is marked spent before the holder fields are cleared.
            this.target = null;
            // Each of the 14 fields bound above is nulled in the same order.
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
            // A field added to the constructor must also be nulled here, or the holder keeps that
            // view after unbind.
            target.photo_three = null;
        }
    }
}
