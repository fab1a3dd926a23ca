/*
 * Binds LessonDetail2Activity's layout views into the activity's fields and routes clicks from six
 * views to its single click(View) method, following ButterKnife's Unbinder contract. The
 * constructor looks up each view by id under a root view, checks its type and stores it on the
 * activity. The clickable views are also kept in private fields so that unbind can detach their
 * listeners. unbind must run only once, and afterwards the activity no longer references any bound
 * view.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.module.teacherdevelop.jcvideoplayerlib.MyJzvdstd;
import com.draralia.teacher.view.NoScrollViewPager;
import com.draralia.teacher.view.TitleBar;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LessonDetail2Activity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and a null value is how a repeated
   * unbind is detected.
   */
  private LessonDetail2Activity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners. Each listener captures
   * the activity, so a listener left attached would keep the activity reachable from its view.
   */
  private View shareView;

  private View addStudyView;

  private View collectionView;

  private View reviewCountView;

  private View averageStarView;

  /**
   * add_review has no matching activity field, so this reference is the only handle on it.
   */
  private View addReviewView;

  /**
   * Searches from the window's decor view, so every id must be present somewhere in the activity's
   * inflated content.
   */
  @UiThread
  public LessonDetail2Activity_ViewBinding(LessonDetail2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonDetail2Activity_ViewBinding(final LessonDetail2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string only feeds
    // that error message, naming which field and method needed the view.
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'shareIv' and method 'click'");
    // castView throws rather than assigning if the found view is not an ImageView.
    target.shareIv = Utils.castView(view, R.id.share_iv, "field 'shareIv'", ImageView.class);
    shareView = view;
    // Every clickable view here forwards to the same target.click, so click has to tell the views
    // apart by v. The debouncing listener drops repeat taps that arrive before clicks are
    // re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.videoController1 = Utils.findRequiredViewAsType(source, R.id.videoController1, "field 'videoController1'", MyJzvdstd.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'tvPersonCount'", TextView.class);
    target.tvStudyCount = Utils.findRequiredViewAsType(source, R.id.tv_study_count, "field 'tvStudyCount'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    // divider and divider1 are bound as plain View, so no type check or cast is needed.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    target.rlGray = Utils.findRequiredViewAsType(source, R.id.rl_gray, "field 'rlGray'", RelativeLayout.class);
    target.rlGray2 = Utils.findRequiredViewAsType(source, R.id.rl_gray2, "field 'rlGray2'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.videoLl = Utils.findRequiredViewAsType(source, R.id.video_ll, "field 'videoLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_study_tv, "field 'addStudyTv' and method 'click'");
    target.addStudyTv = Utils.castView(view, R.id.add_study_tv, "field 'addStudyTv'", TextView.class);
    addStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'click'");
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", ImageView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_review_count, "field 'tv_review_count' and method 'click'");
    target.tv_review_count = Utils.castView(view, R.id.tv_review_count, "field 'tv_review_count'", TextView.class);
    reviewCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.average_star1, "field 'average_star1' and method 'click'");
    target.average_star1 = Utils.castView(view, R.id.average_star1, "field 'average_star1'", SimpleRatingBar.class);
    averageStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Bound for its click only, so nothing is stored on the activity.
    view = Utils.findRequiredView(source, R.id.add_review, "method 'click'");
    addReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * target is cleared before anything else, so a second call fails fast at the state check instead
   * of dereferencing the click views that the first call already nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    LessonDetail2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareIv = null;
    target.videoController1 = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvPersonCount = null;
    target.tvStudyCount = null;
    target.llDescription = null;
    target.divider = null;
    target.indicator = null;
    target.divider1 = null;
    target.viewPager = null;
    target.tvButton = null;
    target.rlGray = null;
    target.rlGray2 = null;
    target.tvName = null;
    target.tvLook = null;
    target.tv_buy = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.videoLl = null;
    target.addStudyTv = null;
    target.titleBar = null;
    target.collection = null;
    target.tv_review_count = null;
    target.average_star1 = null;

    // The listener is detached first and the reference dropped after, which removes both links
    // from these views back to the activity.
    shareView.setOnClickListener(null);
    shareView = null;
    addStudyView.setOnClickListener(null);
    addStudyView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    reviewCountView.setOnClickListener(null);
    reviewCountView = null;
    averageStarView.setOnClickListener(null);
    averageStarView = null;
    addReviewView.setOnClickListener(null);
    addReviewView = null;
  }
}
