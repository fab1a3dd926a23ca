/*
 * Fills the holder used for the adapter's general rows with 39 views looked up in its inflated
 * row, then nulls the same 39 fields on unbind. The views cover a nine-slot photo grid split
 * across three container rows, three play overlays, a voice block, praise and comment controls, an
 * album block and a nested comment list. The constructor must finish before the adapter binds a
 * row, because every field the bind code touches is set here. A missing id or a view of the wrong
 * class throws during construction, and unbind can succeed only once.
 */
package com.draralia.teacher.module.principal_hub;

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
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class PricipalEmailDetailAdapter$ActivityListHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which lets a second unbind be caught.
   */
  private PricipalEmailDetailAdapter.ActivityListHolder target;

  @UiThread
  public PricipalEmailDetailAdapter$ActivityListHolder_ViewBinding(
      PricipalEmailDetailAdapter.ActivityListHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not the stated class,
    // and the quoted field name goes into that error. Every one of these ids must therefore exist
    // in the layout inflated for this holder, even for rows that never show the matching view.
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
    target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
    // Field and id names differ here (mPraiseCB and iv_prise), so search by the id when matching
    // this field to the layout.
    target.mPraiseCB = Utils.findRequiredViewAsType(source, R.id.iv_prise, "field 'mPraiseCB'", ImageView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    // Only three play overlays exist, one each for photo_one to photo_three; the adapter never
    // shows an overlay on the later slots.
    target.img_video_play_one = Utils.findRequiredViewAsType(source, R.id.img_video_play_one, "field 'img_video_play_one'", ImageView.class);
    target.img_video_play_two = Utils.findRequiredViewAsType(source, R.id.img_video_play_two, "field 'img_video_play_two'", ImageView.class);
    target.img_video_play_three = Utils.findRequiredViewAsType(source, R.id.img_video_play_three, "field 'img_video_play_three'", ImageView.class);
    // The top of the three photo container rows. The middle and bottom rows are bound further
    // down, and the adapter shows them once the photo count passes 3 and 6.
    target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
    target.rl_num = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'rl_num'", RelativeLayout.class);
    // The remaining six photo slots use the same view class as the first three, so the adapter
    // loads all nine the same way.
    target.photo_four = Utils.findRequiredViewAsType(source, R.id.photo_four, "field 'photo_four'", RatioValueImageView.class);
    target.photo_five = Utils.findRequiredViewAsType(source, R.id.photo_five, "field 'photo_five'", RatioValueImageView.class);
    target.photo_six = Utils.findRequiredViewAsType(source, R.id.photo_six, "field 'photo_six'", RatioValueImageView.class);
    target.photo_seven = Utils.findRequiredViewAsType(source, R.id.photo_seven, "field 'photo_seven'", RatioValueImageView.class);
    target.photo_eight = Utils.findRequiredViewAsType(source, R.id.photo_eight, "field 'photo_eight'", RatioValueImageView.class);
    target.photo_nine = Utils.findRequiredViewAsType(source, R.id.photo_nine, "field 'photo_nine'", RatioValueImageView.class);
    target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", CustomerTextView.class);
    target.llActivityListItemPhotoContainer_middle = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_middle, "field 'llActivityListItemPhotoContainer_middle'", LinearLayout.class);
    target.llActivityListItemPhotoContainer_bottom = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_bottom, "field 'llActivityListItemPhotoContainer_bottom'", LinearLayout.class);
    // The voice block; the adapter shows it in place of the top container row when the first
    // attachment's path ends with ".aac".
    target.rl_content_voice = Utils.findRequiredViewAsType(source, R.id.rl_content_voice, "field 'rl_content_voice'", RelativeLayout.class);
    target.text_record_tag = Utils.findRequiredViewAsType(source, R.id.text_record_tag, "field 'text_record_tag'", CustomerTextView.class);
    target.tv_prise_count = Utils.findRequiredViewAsType(source, R.id.tv_prise_count, "field 'tv_prise_count'", TextView.class);
    target.linear_praise = Utils.findRequiredViewAsType(source, R.id.linear_praise, "field 'linear_praise'", LinearLayout.class);
    target.relative_see_more = Utils.findRequiredViewAsType(source, R.id.relative_see_more, "field 'relative_see_more'", RelativeLayout.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    // A nested RecyclerView. This binding only stores the reference and attaches no adapter or
    // layout manager.
    target.rv_comments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rv_comments'", RecyclerView.class);
    target.text_private = Utils.findRequiredViewAsType(source, R.id.text_private, "field 'text_private'", CustomerTextView.class);
    target.rl_album = Utils.findRequiredViewAsType(source, R.id.rl_album, "field 'rl_album'", RelativeLayout.class);
    target.iv_album_cover = Utils.findRequiredViewAsType(source, R.id.iv_album_cover, "field 'iv_album_cover'", ImageView.class);
    target.tv_album_name = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tv_album_name'", CustomerTextView.class);
    target.tv_album_count = Utils.findRequiredViewAsType(source, R.id.tv_album_count, "field 'tv_album_count'", CustomerTextView.class);
    target.relative_fun = Utils.findRequiredViewAsType(source, R.id.relative_fun, "field 'relative_fun'", RelativeLayout.class);
    target.relative_more = Utils.findRequiredViewAsType(source, R.id.relative_more, "field 'relative_more'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailDetailAdapter.ActivityListHolder target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order as the lookups. A field added to the constructor must
    // also be cleared here, or the holder keeps pointing at the old view.
    target.imgActivityListItemAvatar = null;
    target.textActivityListItemType = null;
    target.textActivityListItemDate = null;
    target.textActivityListItemTime = null;
    target.extActivityListItemfood = null;
    target.extActivityListItemfoodOption = null;
    target.photo_one = null;
    target.photo_two = null;
    target.photo_three = null;
    target.mPraiseCB = null;
    target.iv_comment = null;
    target.img_video_play_one = null;
    target.img_video_play_two = null;
    target.img_video_play_three = null;
    target.llActivityListItemPhotoContainer = null;
    target.rl_num = null;
    target.photo_four = null;
    target.photo_five = null;
    target.photo_six = null;
    target.photo_seven = null;
    target.photo_eight = null;
    target.photo_nine = null;
    target.tv_pic_num = null;
    target.llActivityListItemPhotoContainer_middle = null;
    target.llActivityListItemPhotoContainer_bottom = null;
    target.rl_content_voice = null;
    target.text_record_tag = null;
    target.tv_prise_count = null;
    target.linear_praise = null;
    target.relative_see_more = null;
    target.tv_comment_count = null;
    target.rv_comments = null;
    target.text_private = null;
    target.rl_album = null;
    target.iv_album_cover = null;
    target.tv_album_name = null;
    target.tv_album_count = null;
    target.relative_fun = null;
    target.relative_more = null;
  }
}
