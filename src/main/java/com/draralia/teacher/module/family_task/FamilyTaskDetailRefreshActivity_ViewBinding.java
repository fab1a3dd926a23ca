/*
 * Fills FamilyTaskDetailRefreshActivity's view fields from its layout and routes debounced clicks
 * on the ll_select_obj view to the activity's onViewClicked method. The constructor looks up each
 * id inside a source view. When only the activity is passed, that source is the window's decor
 * view. unbind reverses the work by nulling the same fields and detaching the click listener. Each
 * binding can be cleared only once, because a second unbind finds target already null and throws
 * IllegalStateException.
 */
package com.draralia.teacher.module.family_task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FamilyTaskDetailRefreshActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private FamilyTaskDetailRefreshActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity has no field for this view.
   */
  private View llSelectObj;

  @UiThread
  public FamilyTaskDetailRefreshActivity_ViewBinding(FamilyTaskDetailRefreshActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyTaskDetailRefreshActivity_ViewBinding(final FamilyTaskDetailRefreshActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field when the id is absent
    // from source, so a layout change that drops an id fails here rather than leaving a null
    // field.
    target.rvActivityList = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.sp_record_tag = Utils.findRequiredViewAsType(source, R.id.sp_record_tag, "field 'sp_record_tag'", AppCompatSpinner.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", TextView.class);
    // The fields from ivMore through ivContent are bound as TextView, so the layout must hold text
    // views under these ids or the typed lookup fails.
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", TextView.class);
    target.ivTeacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'ivTeacher'", TextView.class);
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", TextView.class);
    // Nine photo slots follow, but only the first slot has a matching video-play overlay
    // (imgVideoPlayOne) bound.
    target.photoOne = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photoOne'", RatioValueImageView.class);
    target.imgVideoPlayOne = Utils.findRequiredViewAsType(source, R.id.img_video_play_one, "field 'imgVideoPlayOne'", ImageView.class);
    target.photoTwo = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photoTwo'", RatioValueImageView.class);
    target.photoThree = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photoThree'", RatioValueImageView.class);
    target.photoFour = Utils.findRequiredViewAsType(source, R.id.photo_four, "field 'photoFour'", RatioValueImageView.class);
    target.photoFive = Utils.findRequiredViewAsType(source, R.id.photo_five, "field 'photoFive'", RatioValueImageView.class);
    target.photoSix = Utils.findRequiredViewAsType(source, R.id.photo_six, "field 'photoSix'", RatioValueImageView.class);
    target.photoSeven = Utils.findRequiredViewAsType(source, R.id.photo_seven, "field 'photoSeven'", RatioValueImageView.class);
    target.photoEight = Utils.findRequiredViewAsType(source, R.id.photo_eight, "field 'photoEight'", RatioValueImageView.class);
    target.photoNine = Utils.findRequiredViewAsType(source, R.id.photo_nine, "field 'photoNine'", RatioValueImageView.class);
    // The three containers hold the photo slots in groups, so the activity can hide a whole group
    // at once.
    target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
    target.llActivityListItemPhotoContainerMiddle = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_middle, "field 'llActivityListItemPhotoContainerMiddle'", LinearLayout.class);
    target.llActivityListItemPhotoContainerBottom = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_bottom, "field 'llActivityListItemPhotoContainerBottom'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rcObject = Utils.findRequiredViewAsType(source, R.id.rc_object, "field 'rcObject'", RecyclerView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.rv_task_all = Utils.findRequiredViewAsType(source, R.id.rv_task_all, "field 'rv_task_all'", RecyclerView.class);
    target.rl_content_voice = Utils.findRequiredViewAsType(source, R.id.rl_content_voice, "field 'rl_content_voice'", RelativeLayout.class);
    // Looked up as a plain View because only its click matters; the string names the target method
    // for the not-found error.
    View view = Utils.findRequiredView(source, R.id.ll_select_obj, "method 'onViewClicked'");
    llSelectObj = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's handler receives the clicked view itself, so it can tell which view was
        // tapped.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyTaskDetailRefreshActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of an already released
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops holding the activity even if a later step
    // throws.
    this.target = null;

    target.rvActivityList = null;
    target.refreshLayout = null;
    target.sp_record_tag = null;
    target.textActivityListItemType = null;
    target.ivMore = null;
    target.ivTeacher = null;
    target.ivTime = null;
    target.ivContent = null;
    target.photoOne = null;
    target.imgVideoPlayOne = null;
    target.photoTwo = null;
    target.photoThree = null;
    target.photoFour = null;
    target.photoFive = null;
    target.photoSix = null;
    target.photoSeven = null;
    target.photoEight = null;
    target.photoNine = null;
    target.llActivityListItemPhotoContainer = null;
    target.llActivityListItemPhotoContainerMiddle = null;
    target.llActivityListItemPhotoContainerBottom = null;
    target.titleBar = null;
    target.rcObject = null;
    target.ll_layout = null;
    target.rv_task_all = null;
    target.rl_content_voice = null;

    // The anonymous listener captures target, so leaving it attached would keep the activity
    // reachable from the view after unbind.
    llSelectObj.setOnClickListener(null);
    llSelectObj = null;
  }
}
