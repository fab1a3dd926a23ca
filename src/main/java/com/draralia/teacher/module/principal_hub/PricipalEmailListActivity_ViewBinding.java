/*
 * Connects PricipalEmailListActivity to its layout. The constructor finds each required view by
 * id, checks its type and assigns it to the activity's field. It then attaches debounced click
 * listeners to the four tab containers, all of which call onViewClicked. unbind undoes both steps:
 * it clears the fields and detaches the listeners, and it may be called only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Keeps the activity and the four clickable tab views so that unbind can reach them later.
 */
public class PricipalEmailListActivity_ViewBinding implements Unbinder {
  private PricipalEmailListActivity activity;

  private View noPunchButton;

  private View punchedButton;

  private View tab03Button;

  private View tab04Button;

  @UiThread
  public PricipalEmailListActivity_ViewBinding(final PricipalEmailListActivity activity) {
    // Uses the window's decor view as the root, so every id is looked up across the activity's
    // whole view tree.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PricipalEmailListActivity_ViewBinding(final PricipalEmailListActivity activity,
      View source) {
    this.activity = activity;
    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field or method in that error.
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    activity.rvFamilyTask = Utils.findRequiredViewAsType(source, R.id.rv_family_task, "field 'rvFamilyTask'", RecyclerView.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    activity.relEmpty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'relEmpty'", RelativeLayout.class);
    activity.tvNoPunchCount = Utils.findRequiredViewAsType(source, R.id.tv_no_punch_count, "field 'tvNoPunchCount'", TextView.class);
    activity.viewNoPunch = Utils.findRequiredView(source, R.id.view_no_punch, "field 'viewNoPunch'");
    activity.tvPunchedCount = Utils.findRequiredViewAsType(source, R.id.tv_punched_count, "field 'tvPunchedCount'", TextView.class);
    activity.viewPunched = Utils.findRequiredView(source, R.id.view_punched, "field 'viewPunched'");
    activity.tv03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv03'", TextView.class);
    activity.view03 = Utils.findRequiredView(source, R.id.view_03, "field 'view03'");
    activity.tv04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv04'", TextView.class);
    activity.view04 = Utils.findRequiredView(source, R.id.view_04, "field 'view04'");
    activity.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    activity.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    activity.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    activity.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    activity.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_no_punch, "method 'onViewClicked'");
    noPunchButton = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a fast double tap
    // on a tab starts one reload, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_punched, "method 'onViewClicked'");
    punchedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_03, "method 'onViewClicked'");
    tab03Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_04, "method 'onViewClicked'");
    tab04Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  /**
   * Throws on a second call, because the first call sets activity to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.titleBar = null;
    activity.rvFamilyTask = null;
    activity.refreshLayout = null;
    activity.relEmpty = null;
    activity.tvNoPunchCount = null;
    activity.viewNoPunch = null;
    activity.tvPunchedCount = null;
    activity.viewPunched = null;
    activity.tv03 = null;
    activity.view03 = null;
    activity.tv04 = null;
    activity.view04 = null;
    activity.linear_photo_list_upload = null;
    activity.imgPhotoListUploadAnim = null;
    activity.textUploadCurrent = null;
    activity.textUploadAll = null;
    activity.uploading_speed = null;

    // Removes the listeners so the tab views stop holding the activity through them.
    noPunchButton.setOnClickListener(null);
    noPunchButton = null;
    punchedButton.setOnClickListener(null);
    punchedButton = null;
    tab03Button.setOnClickListener(null);
    tab03Button = null;
    tab04Button.setOnClickListener(null);
    tab04Button = null;
  }
}
