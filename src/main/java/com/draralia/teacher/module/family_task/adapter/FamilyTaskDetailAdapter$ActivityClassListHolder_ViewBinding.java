/*
 * Binds the views of a ButterKnife view holder. The constructor looks up each required child of
 * source by resource id, casts it to the declared widget type and stores it in the matching holder
 * field; unbind later clears every one of those fields. The holder reference kept in target
 * between the two calls also serves as the bound/unbound flag. The constructor must run before
 * unbind, and unbind can succeed only once, after which the holder's view fields read as null.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.example.library.AutoFlowLayout;

public class FamilyTaskDetailAdapter$ActivityClassListHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; non-null from construction until unbind, then null for good.
     */
    private FamilyTaskDetailAdapter.ActivityClassListHolder target;

    /**
     * Must run on the UI thread. findRequiredViewAsType throws if an id is absent from source or
     * its view has another type, so a layout missing any of these ids fails here rather than later
     * with a null field; the quoted string names the field in that error.
     */
    @UiThread
    public FamilyTaskDetailAdapter$ActivityClassListHolder_ViewBinding(FamilyTaskDetailAdapter.ActivityClassListHolder target, View source) {
        this.target = target;
        target.imgActivityListItemAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        target.textActivityListItemDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        target.llActivityListItemPhotoContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        // The field name and the id differ here (extActivityListItemfood is bound to
        // text_activity_list_item_food), so a layout change must keep the id, not the field name,
        // in step.
        target.extActivityListItemfood = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
        target.tv_theme_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", CustomerTextView.class);
        target.extActivityListItemfoodOption = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        // photo_one to photo_three are bound here and photo_four to photo_nine further down;
        // together they make nine RatioValueImageView slots.
        target.photo_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
        target.photo_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
        target.photo_three = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
        // Only the first three photo slots have a matching video-play icon field; photos four to
        // nine have none here.
        target.img_video_play_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_play_one, "field 'img_video_play_one'", ImageView.class);
        target.img_video_play_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_play_two, "field 'img_video_play_two'", ImageView.class);
        target.img_video_play_three = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_play_three, "field 'img_video_play_three'", ImageView.class);
        target.text_record_tag = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_record_tag, "field 'text_record_tag'", CustomerTextView.class);
        // The middle and bottom containers are bound as fields separate from
        // llActivityListItemPhotoContainer, so each of them must exist in the layout.
        target.llActivityListItemPhotoContainer_middle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_middle, "field 'llActivityListItemPhotoContainer_middle'", LinearLayout.class);
        target.llActivityListItemPhotoContainer_bottom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_bottom, "field 'llActivityListItemPhotoContainer_bottom'", LinearLayout.class);
        target.rl_content_voice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_content_voice, "field 'rl_content_voice'", RelativeLayout.class);
        target.photo_four = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_four, "field 'photo_four'", RatioValueImageView.class);
        target.photo_five = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_five, "field 'photo_five'", RatioValueImageView.class);
        target.photo_six = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_six, "field 'photo_six'", RatioValueImageView.class);
        target.photo_seven = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_seven, "field 'photo_seven'", RatioValueImageView.class);
        target.photo_eight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_eight, "field 'photo_eight'", RatioValueImageView.class);
        target.photo_nine = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_nine, "field 'photo_nine'", RatioValueImageView.class);
        target.tv_pic_num = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", CustomerTextView.class);
        target.tv_moment_comment_count = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_moment_comment_count, "field 'tv_moment_comment_count'", CustomerTextView.class);
        // flow_record is the library's AutoFlowLayout, so the layout must use that class or a
        // subclass for the type check to pass.
        target.flow_record = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flow_record, "field 'flow_record'", AutoFlowLayout.class);
        target.iv_more = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
        target.relative_more = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_more, "field 'relative_more'", RelativeLayout.class);
        target.iv_prise = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_prise, "field 'iv_prise'", ImageView.class);
        target.iv_comment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
        // tv_prise_count and tv_comment_count are plain TextView while most other text fields are
        // CustomerTextView; the class passed here must fit the holder field's declared type.
        target.tv_prise_count = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_prise_count, "field 'tv_prise_count'", TextView.class);
        target.relative_see_more = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_see_more, "field 'relative_see_more'", RelativeLayout.class);
        // rv_comments is only bound as a RecyclerView; no adapter or layout manager is set here.
        target.rv_comments = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rv_comments'", RecyclerView.class);
        target.linear_praise = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linear_praise, "field 'linear_praise'", LinearLayout.class);
        target.text_private = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_private, "field 'text_private'", CustomerTextView.class);
        target.tv_comment_count = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
        // The album views are the last bound; they are required too, so every layout inflated for
        // this holder must contain them.
        target.rl_album = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_album, "field 'rl_album'", RelativeLayout.class);
        target.tv_album_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tv_album_name'", CustomerTextView.class);
        target.tv_album_count = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_album_count, "field 'tv_album_count'", CustomerTextView.class);
        target.iv_album_cover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_album_cover, "field 'iv_album_cover'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local so that the null check and the clearing below work on one
        // reference after this.target is reset.
        FamilyTaskDetailAdapter.ActivityClassListHolder target = this.target;
        // A second unbind finds null here and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the holder reference first marks this binder as used up; any further unbind
            // hits the check above.
            this.target = null;
            // Each of the 42 fields bound in the constructor is nulled, in the same order, so the
            // holder no longer keeps the views alive through these fields.
            target.imgActivityListItemAvatar = null;
            target.textActivityListItemType = null;
            target.textActivityListItemDate = null;
            target.textActivityListItemTime = null;
            target.textActivityListItemDesc = null;
            target.llActivityListItemPhotoContainer = null;
            target.extActivityListItemfood = null;
            target.tv_theme_name = null;
            target.extActivityListItemfoodOption = null;
            target.photo_one = null;
            target.photo_two = null;
            target.photo_three = null;
            target.img_video_play_one = null;
            target.img_video_play_two = null;
            target.img_video_play_three = null;
            target.text_record_tag = null;
            target.llActivityListItemPhotoContainer_middle = null;
            target.llActivityListItemPhotoContainer_bottom = null;
            target.rl_content_voice = null;
            // Second group of photo slots, matching the constructor's later binding of photo_four
            // to photo_nine.
            target.photo_four = null;
            target.photo_five = null;
            target.photo_six = null;
            target.photo_seven = null;
            target.photo_eight = null;
            target.photo_nine = null;
            target.tv_pic_num = null;
            target.tv_moment_comment_count = null;
            target.flow_record = null;
            target.iv_more = null;
            target.relative_more = null;
            target.iv_prise = null;
            target.iv_comment = null;
            target.tv_prise_count = null;
            target.relative_see_more = null;
            target.rv_comments = null;
            target.linear_praise = null;
            target.text_private = null;
            target.tv_comment_count = null;
            target.rl_album = null;
            target.tv_album_name = null;
            target.tv_album_count = null;
            // The last field bound is the last cleared; a new field added to the constructor needs
            // its own null line here too.
            target.iv_album_cover = null;
        }
    }
}
