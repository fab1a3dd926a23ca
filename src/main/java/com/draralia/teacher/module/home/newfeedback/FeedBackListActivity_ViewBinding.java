/*
 * Binds the feedback list screen's views into the activity's fields and connects four container
 * views to the activity's one click handler. The constructor looks up every required id at once
 * and fails fast if any is missing or has the wrong type. The four containers are kept in fields
 * so that unbind can detach their listeners. Call unbind at most once; afterwards the activity's
 * bound fields are null.
 */
package com.draralia.teacher.module.home.newfeedback;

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

public class FeedBackListActivity_ViewBinding implements Unbinder {
  private FeedBackListActivity target;

  /**
   * Kept only so that unbind can remove the click listener, as are the three container fields
   * below.
   */
  private View llNoPunchView;

  private View llPunchedView;

  private View ll03View;

  private View ll04View;

  @UiThread
  public FeedBackListActivity_ViewBinding(FeedBackListActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackListActivity_ViewBinding(final FeedBackListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class; the quoted
    // string names the field in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvFamilyTask = Utils.findRequiredViewAsType(source, R.id.rv_family_task, "field 'rvFamilyTask'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.relEmpty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'relEmpty'", RelativeLayout.class);
    target.tvNoPunchCount = Utils.findRequiredViewAsType(source, R.id.tv_no_punch_count, "field 'tvNoPunchCount'", TextView.class);
    // These plain View lookups skip the type check, so any view type is accepted for the
    // divider-style fields.
    target.viewNoPunch = Utils.findRequiredView(source, R.id.view_no_punch, "field 'viewNoPunch'");
    target.tvPunchedCount = Utils.findRequiredViewAsType(source, R.id.tv_punched_count, "field 'tvPunchedCount'", TextView.class);
    target.viewPunched = Utils.findRequiredView(source, R.id.view_punched, "field 'viewPunched'");
    target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv03'", TextView.class);
    target.view03 = Utils.findRequiredView(source, R.id.view_03, "field 'view03'");
    target.tv04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv04'", TextView.class);
    target.view04 = Utils.findRequiredView(source, R.id.view_04, "field 'view04'");
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed'", TextView.class);
    // One local is reused for all four clickable containers, and each is stored in its field
    // before its listener is attached.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_no_punch, "method 'onViewClicked'");
    llNoPunchView = view;
    // The debouncing listener suppresses rapid repeat clicks, then passes the clicked view on so
    // the activity can tell the four containers apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_punched, "method 'onViewClicked'");
    llPunchedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_03, "method 'onViewClicked'");
    ll03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_04, "method 'onViewClicked'");
    ll04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and nulling the field first makes a second call throw instead
    // of touching released views.
    FeedBackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected even if the activity object outlives them.
    target.titleBar = null;
    target.rvFamilyTask = null;
    target.refreshLayout = null;
    target.relEmpty = null;
    target.tvNoPunchCount = null;
    target.viewNoPunch = null;
    target.tvPunchedCount = null;
    target.viewPunched = null;
    target.tv03 = null;
    target.view03 = null;
    target.tv04 = null;
    target.view04 = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.uploading_speed = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener holds.
    llNoPunchView.setOnClickListener(null);
    llNoPunchView = null;
    llPunchedView.setOnClickListener(null);
    llPunchedView = null;
    ll03View.setOnClickListener(null);
    ll03View = null;
    ll04View.setOnClickListener(null);
    ll04View = null;
  }
}
