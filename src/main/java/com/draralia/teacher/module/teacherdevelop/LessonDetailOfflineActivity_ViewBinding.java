/*
 * Binds LessonDetailOfflineActivity's layout views into its fields and sends clicks from the
 * collection, add-study and share views to the activity's single click(View) method, following
 * ButterKnife's Unbinder contract. The constructor resolves each id under a root view, checks the
 * view's type and assigns it to the activity. The three clickable views are also kept here so that
 * unbind can remove their listeners. unbind may run only once, and afterwards the activity holds
 * none of the bound views.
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

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LessonDetailOfflineActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value means the bindings were already released.
   */
  private LessonDetailOfflineActivity target;

  /**
   * Kept only for listener removal in unbind, since each listener captures the activity.
   */
  private View collectionView;

  private View addStudyView;

  private View shareView;

  @UiThread
  public LessonDetailOfflineActivity_ViewBinding(LessonDetailOfflineActivity target) {
    // Using the decor view as root means ids are looked up across the whole window content of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonDetailOfflineActivity_ViewBinding(final LessonDetailOfflineActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type. A layout mismatch therefore surfaces when the activity binds, not at first use.
    target.videoController1 = Utils.findRequiredViewAsType(source, R.id.videoController1, "field 'videoController1'", MyJzvdstd.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'tvPersonCount'", TextView.class);
    target.tvStudyCount = Utils.findRequiredViewAsType(source, R.id.tv_study_count, "field 'tvStudyCount'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    // divider and divider1 are bound as plain View fields, so no cast is needed.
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
    // All three clickable views call the same click method, so click must branch on v. Debouncing
    // drops repeat taps until clicks are re-enabled on the main thread.
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'click'");
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", ImageView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_study_tv, "field 'addStudyTv' and method 'click'");
    target.addStudyTv = Utils.castView(view, R.id.add_study_tv, "field 'addStudyTv'", TextView.class);
    addStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'shareIv' and method 'click'");
    target.shareIv = Utils.castView(view, R.id.share_iv, "field 'shareIv'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonDetailOfflineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before resetting the fields makes a repeated unbind stop at the check above
    // instead of reaching the click views that are nulled below.
    this.target = null;

    target.videoController1 = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvPersonCount = null;
    target.tvStudyCount = null;
    target.tvAddress = null;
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
    target.collection = null;
    target.addStudyTv = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.shareIv = null;

    // Removing the listener breaks the link from the view back to the activity, and the reference
    // is then dropped as well.
    collectionView.setOnClickListener(null);
    collectionView = null;
    addStudyView.setOnClickListener(null);
    addStudyView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
