/*
 * Binds HomeActivity to its layout. The constructor looks up the title bar, the tab icons and
 * labels, the infant menu views, the photo-upload progress views and the contact-book header. It
 * attaches debounced click listeners to ten views, and each one forwards the clicked view to
 * target.onClick. At the end it reads four colors and a pixel height from resources. unbind nulls
 * the view fields, detaches every listener and throws if called again.
 */
package com.draralia.teacher.module.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what marks the binding as already cleared.
   */
  private HomeActivity target;

  /**
   * Each view field holds a clickable view only so that unbind can remove its listener. Four of
   * these views are also stored in activity fields; the other six are held only here.
   */
  private View viewTvLeftFunc;

  private View viewTvRightFunc;

  private View viewIbLeftFunc;

  private View viewIbRightFunc;

  private View viewLlHome;

  private View viewLlComBook;

  private View viewLlMoment;

  private View viewLlProfile;

  private View viewImgInfant;

  private View viewTextInfantCancel;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the lookup root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view. Each value is copied into its own field before
    // the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws with the field name in the message if the id is missing or the
    // view is of another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mTitle'", TextView.class);
    target.textUnReadMsg = Utils.findRequiredViewAsType(source, R.id.text_msg, "field 'textUnReadMsg'", TextView.class);
    target.imageHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imageHome'", ImageView.class);
    target.imgComNook = Utils.findRequiredViewAsType(source, R.id.img_com_book, "field 'imgComNook'", ImageView.class);
    target.imgMoment = Utils.findRequiredViewAsType(source, R.id.img_moment, "field 'imgMoment'", ImageView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    // A single findRequiredView serves both the field and the listener. castView then checks the
    // type, so one failure message covers both uses.
    view = Utils.findRequiredView(source, R.id.tv_left_func, "field 'mLeftFuncTV' and method 'onClick'");
    target.mLeftFuncTV = Utils.castView(view, R.id.tv_left_func, "field 'mLeftFuncTV'", TextView.class);
    viewTvLeftFunc = view;
    // All ten listeners call the same onClick, and the passed view is the only thing that tells
    // them apart. The debouncing drops a second click that comes before the first one has been
    // released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This follows the same pattern as the left text button: one lookup, a typed field, a kept
    // reference and a forwarded click.
    view = Utils.findRequiredView(source, R.id.tv_right_func, "field 'mRightFuncTV' and method 'onClick'");
    target.mRightFuncTV = Utils.castView(view, R.id.tv_right_func, "field 'mRightFuncTV'", TextView.class);
    viewTvRightFunc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The image buttons are typed as ImageView, so the layout may use any ImageView subclass for
    // them.
    view = Utils.findRequiredView(source, R.id.ib_left_func, "field 'mLeftFuncBtn' and method 'onClick'");
    target.mLeftFuncBtn = Utils.castView(view, R.id.ib_left_func, "field 'mLeftFuncBtn'", ImageView.class);
    viewIbLeftFunc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_right_func, "field 'mRightFuncBtn' and method 'onClick'");
    target.mRightFuncBtn = Utils.castView(view, R.id.ib_right_func, "field 'mRightFuncBtn'", ImageView.class);
    viewIbRightFunc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are display-only and get no listener.
    target.textHome = Utils.findRequiredViewAsType(source, R.id.text_home, "field 'textHome'", TextView.class);
    target.textComBook = Utils.findRequiredViewAsType(source, R.id.text_com_book, "field 'textComBook'", TextView.class);
    target.textMoment = Utils.findRequiredViewAsType(source, R.id.text_moment, "field 'textMoment'", TextView.class);
    target.textProfile = Utils.findRequiredViewAsType(source, R.id.text_profile, "field 'textProfile'", TextView.class);
    target.rlInfant = Utils.findRequiredViewAsType(source, R.id.rl_infant, "field 'rlInfant'", RelativeLayout.class);
    target.rlInfantMenu = Utils.findRequiredViewAsType(source, R.id.rl_infant_menu, "field 'rlInfantMenu'", RelativeLayout.class);
    target.rvInfantMenu = Utils.findRequiredViewAsType(source, R.id.rv_infant_menu, "field 'rvInfantMenu'", RecyclerView.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.t_commbook_name = Utils.findRequiredViewAsType(source, R.id.t_commbook_name, "field 't_commbook_name'", TextView.class);
    target.t_commbook_class = Utils.findRequiredViewAsType(source, R.id.t_commbook_class, "field 't_commbook_class'", TextView.class);
    // The click-only views have no activity field. Their only reference is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    viewLlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_com_book, "method 'onClick'");
    viewLlComBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_moment, "method 'onClick'");
    viewLlMoment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile, "method 'onClick'");
    viewLlProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The infant image and its cancel text both forward to the same onClick as the tab bar.
    view = Utils.findRequiredView(source, R.id.img_infant, "method 'onClick'");
    viewImgInfant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_infant_cancel, "method 'onClick'");
    viewTextInfantCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The colors and the size are resolved once, at bind time, from the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    // colorBlack comes from the platform resources, and the other three come from the app's
    // resources.
    target.colorBlack = ContextCompat.getColor(context, android.R.color.black);
    target.colorFooter = ContextCompat.getColor(context, R.color.footer_bg);
    target.colorSelect = ContextCompat.getColor(context, R.color.color_fe7853);
    target.colorNormal = ContextCompat.getColor(context, R.color.color_5a5a5a);
    // getDimensionPixelSize turns dp50 into whole pixels, for example 50dp at density 2.0 gives
    // 100 px.
    target.infantHeight = res.getDimensionPixelSize(R.dimen.dp50);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // This guard makes a second unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.mTitleBar = null;
    target.mTitle = null;
    target.textUnReadMsg = null;
    target.imageHome = null;
    target.imgComNook = null;
    target.imgMoment = null;
    target.imgProfile = null;
    target.mLeftFuncTV = null;
    target.mRightFuncTV = null;
    target.mLeftFuncBtn = null;
    target.mRightFuncBtn = null;
    target.textHome = null;
    target.textComBook = null;
    target.textMoment = null;
    target.textProfile = null;
    target.rlInfant = null;
    target.rlInfantMenu = null;
    target.rvInfantMenu = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.ivCover = null;
    target.t_commbook_name = null;
    target.t_commbook_class = null;

    // Each listener is cleared before its field is nulled. The other order would call
    // setOnClickListener on null.
    viewTvLeftFunc.setOnClickListener(null);
    viewTvLeftFunc = null;
    viewTvRightFunc.setOnClickListener(null);
    viewTvRightFunc = null;
    viewIbLeftFunc.setOnClickListener(null);
    viewIbLeftFunc = null;
    viewIbRightFunc.setOnClickListener(null);
    viewIbRightFunc = null;
    viewLlHome.setOnClickListener(null);
    viewLlHome = null;
    viewLlComBook.setOnClickListener(null);
    viewLlComBook = null;
    viewLlMoment.setOnClickListener(null);
    viewLlMoment = null;
    viewLlProfile.setOnClickListener(null);
    viewLlProfile = null;
    viewImgInfant.setOnClickListener(null);
    viewImgInfant = null;
    viewTextInfantCancel.setOnClickListener(null);
    viewTextInfantCancel = null;
  }
}
