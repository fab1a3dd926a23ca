/*
 * Fills the holder's thirty view fields from one item layout and clears them again. These include
 * the header avatar and texts, the child-name, approval, note, administered and verified texts,
 * nine photo slots in three rows, a photo counter, and a student section with a RecyclerView and
 * an arrow. The constructor resolves each field by resource id under the root view, checks its
 * class, assigns it, and remembers the holder. unbind forgets the holder and nulls all thirty
 * fields in the same order, so construction must come first and unbind may follow once.
 */
package com.draralia.teacher.module.moment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class ActivityItemListAdapter$ActivityListNewMedicineHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind. Null afterwards marks the binding as cleared.
     */
    private ActivityItemListAdapter.ActivityListNewMedicineHolder holder;

    /**
     * Main-thread only. Each lookup throws IllegalStateException, naming the quoted field, when
     * its id is absent under view or the view is not of the given class. Because all thirty ids
     * are required, the item layout must contain every one of them, even views that stay hidden.
     */
    @UiThread
    public ActivityItemListAdapter$ActivityListNewMedicineHolder_ViewBinding(ActivityItemListAdapter.ActivityListNewMedicineHolder activityListNewMedicineHolder, View view) {
        this.holder = activityListNewMedicineHolder;
        activityListNewMedicineHolder.imgActivityListItemAvatar = Utils.findRequiredViewAsType(view, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        activityListNewMedicineHolder.textActivityListItemType = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        activityListNewMedicineHolder.textActivityListItemDate = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        // These fields are checked only against TextView. Any TextView subclass in the layout
        // passes, so the widget class in the XML can change within that family without touching
        // this line.
        activityListNewMedicineHolder.tv_child_name = Utils.findRequiredViewAsType(view, R.id.tv_child_name, "field 'tv_child_name'", TextView.class);
        activityListNewMedicineHolder.observation_approval = Utils.findRequiredViewAsType(view, R.id.observation_approval, "field 'observation_approval'", TextView.class);
        activityListNewMedicineHolder.tv_teacher_note = Utils.findRequiredViewAsType(view, R.id.tv_teacher_note, "field 'tv_teacher_note'", TextView.class);
        activityListNewMedicineHolder.tv_administered = Utils.findRequiredViewAsType(view, R.id.tv_administered, "field 'tv_administered'", TextView.class);
        activityListNewMedicineHolder.tv_verified = Utils.findRequiredViewAsType(view, R.id.tv_verified, "field 'tv_verified'", TextView.class);
        // Every lookup stands alone, so their order does not change what gets bound. It only
        // decides which missing id is reported first when several are absent.
        activityListNewMedicineHolder.photo_one = Utils.findRequiredViewAsType(view, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
        activityListNewMedicineHolder.photo_two = Utils.findRequiredViewAsType(view, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
        activityListNewMedicineHolder.photo_three = Utils.findRequiredViewAsType(view, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
        // Three photo row containers are looked up: the middle row, the unsuffixed one and the
        // bottom row. Each must be a LinearLayout or the constructor throws.
        activityListNewMedicineHolder.llActivityListItemPhotoContainer_middle = Utils.findRequiredViewAsType(view, R.id.ll_activity_list_item_photo_container_middle, "field 'llActivityListItemPhotoContainer_middle'", LinearLayout.class);
        activityListNewMedicineHolder.ll_activity_list_item_photo_container = Utils.findRequiredViewAsType(view, R.id.ll_activity_list_item_photo_container, "field 'll_activity_list_item_photo_container'", LinearLayout.class);
        activityListNewMedicineHolder.llActivityListItemPhotoContainer_bottom = Utils.findRequiredViewAsType(view, R.id.ll_activity_list_item_photo_container_bottom, "field 'llActivityListItemPhotoContainer_bottom'", LinearLayout.class);
        // photo_four to photo_nine follow the same RatioValueImageView check as the first three
        // photos. That makes nine photo ids required in total.
        activityListNewMedicineHolder.photo_four = Utils.findRequiredViewAsType(view, R.id.photo_four, "field 'photo_four'", RatioValueImageView.class);
        activityListNewMedicineHolder.photo_five = Utils.findRequiredViewAsType(view, R.id.photo_five, "field 'photo_five'", RatioValueImageView.class);
        activityListNewMedicineHolder.photo_six = Utils.findRequiredViewAsType(view, R.id.photo_six, "field 'photo_six'", RatioValueImageView.class);
        activityListNewMedicineHolder.photo_seven = Utils.findRequiredViewAsType(view, R.id.photo_seven, "field 'photo_seven'", RatioValueImageView.class);
        activityListNewMedicineHolder.photo_eight = Utils.findRequiredViewAsType(view, R.id.photo_eight, "field 'photo_eight'", RatioValueImageView.class);
        activityListNewMedicineHolder.photo_nine = Utils.findRequiredViewAsType(view, R.id.photo_nine, "field 'photo_nine'", RatioValueImageView.class);
        // tv_pic_num must be a CustomerTextView, which is stricter than the plain TextView fields
        // above.
        activityListNewMedicineHolder.tv_pic_num = Utils.findRequiredViewAsType(view, R.id.tv_pic_num, "field 'tv_pic_num'", CustomerTextView.class);
        // Unlike the other item holders, this one binds only the first CircleImageView avatar
        // slot.
        activityListNewMedicineHolder.img_item_one = Utils.findRequiredViewAsType(view, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        activityListNewMedicineHolder.linear_teacher_note = Utils.findRequiredViewAsType(view, R.id.linear_teacher_note, "field 'linear_teacher_note'", LinearLayout.class);
        activityListNewMedicineHolder.linear_verified = Utils.findRequiredViewAsType(view, R.id.linear_verified, "field 'linear_verified'", LinearLayout.class);
        activityListNewMedicineHolder.linear_adminstered = Utils.findRequiredViewAsType(view, R.id.linear_adminstered, "field 'linear_adminstered'", LinearLayout.class);
        // The view with id ll_hide is checked against TextView. If a layout container is placed
        // under that id, binding throws.
        activityListNewMedicineHolder.ll_hide = Utils.findRequiredViewAsType(view, R.id.ll_hide, "field 'll_hide'", TextView.class);
        // ll_student must be a RelativeLayout and rv_student a RecyclerView. This binding only
        // finds the RecyclerView and sets neither an adapter nor a layout manager on it.
        activityListNewMedicineHolder.ll_student = Utils.findRequiredViewAsType(view, R.id.ll_student, "field 'll_student'", RelativeLayout.class);
        activityListNewMedicineHolder.rvStudent = Utils.findRequiredViewAsType(view, R.id.rv_student, "field 'rvStudent'", RecyclerView.class);
        activityListNewMedicineHolder.tvStudentOpen = Utils.findRequiredViewAsType(view, R.id.tv_student_open, "field 'tvStudentOpen'", TextView.class);
        // img_arrow_right only needs to be an ImageView, so a subclass such as a CircleImageView
        // would also pass.
        activityListNewMedicineHolder.img_arrow_right = Utils.findRequiredViewAsType(view, R.id.img_arrow_right, "field 'img_arrow_right'", ImageView.class);
    }

    /**
     * With CallSuper, overriding subclasses must call this so all thirty fields are released.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ActivityItemListAdapter.ActivityListNewMedicineHolder activityListNewMedicineHolder = this.holder;
        // Reaching here with a null holder means unbind already ran. It throws instead of silently
        // returning.
        if (activityListNewMedicineHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder link is dropped first, then each field is nulled. After this the holder's
        // views, including the RecyclerView, read null, so any later access to them throws a
        // NullPointerException.
        this.holder = null;
        activityListNewMedicineHolder.imgActivityListItemAvatar = null;
        activityListNewMedicineHolder.textActivityListItemType = null;
        activityListNewMedicineHolder.textActivityListItemDate = null;
        activityListNewMedicineHolder.tv_child_name = null;
        activityListNewMedicineHolder.observation_approval = null;
        activityListNewMedicineHolder.tv_teacher_note = null;
        activityListNewMedicineHolder.tv_administered = null;
        activityListNewMedicineHolder.tv_verified = null;
        activityListNewMedicineHolder.photo_one = null;
        activityListNewMedicineHolder.photo_two = null;
        activityListNewMedicineHolder.photo_three = null;
        activityListNewMedicineHolder.llActivityListItemPhotoContainer_middle = null;
        activityListNewMedicineHolder.ll_activity_list_item_photo_container = null;
        activityListNewMedicineHolder.llActivityListItemPhotoContainer_bottom = null;
        activityListNewMedicineHolder.photo_four = null;
        activityListNewMedicineHolder.photo_five = null;
        activityListNewMedicineHolder.photo_six = null;
        activityListNewMedicineHolder.photo_seven = null;
        activityListNewMedicineHolder.photo_eight = null;
        activityListNewMedicineHolder.photo_nine = null;
        activityListNewMedicineHolder.tv_pic_num = null;
        activityListNewMedicineHolder.img_item_one = null;
        activityListNewMedicineHolder.linear_teacher_note = null;
        activityListNewMedicineHolder.linear_verified = null;
        activityListNewMedicineHolder.linear_adminstered = null;
        activityListNewMedicineHolder.ll_hide = null;
        activityListNewMedicineHolder.ll_student = null;
        activityListNewMedicineHolder.rvStudent = null;
        activityListNewMedicineHolder.tvStudentOpen = null;
        activityListNewMedicineHolder.img_arrow_right = null;
    }
}
