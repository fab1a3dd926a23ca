/*
 * Fills FamilyTaskListActivity's view fields by looking up each layout id in a source view, which
 * is the window's decor view when only the activity is given. unbind nulls the same fields. No
 * listeners are attached here, so unbind has nothing else to undo. A second unbind finds the
 * target already cleared and throws.
 */
package com.draralia.teacher.module.family_task;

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
import com.draralia.teacher.module.family_task.service.FamilyTaskSelectTitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FamilyTaskListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as used up.
   */
  private FamilyTaskListActivity target;

  @UiThread
  public FamilyTaskListActivity_ViewBinding(FamilyTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyTaskListActivity_ViewBinding(FamilyTaskListActivity target, View source) {
    this.target = target;

    // Each typed lookup throws an IllegalStateException naming the quoted field if its id is
    // missing from source, so a missing view is caught while binding.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", FamilyTaskSelectTitleBar.class);
    target.rvFamilyTask = Utils.findRequiredViewAsType(source, R.id.rv_family_task, "field 'rvFamilyTask'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.relEmpty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'relEmpty'", RelativeLayout.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyTaskListActivity target = this.target;
    // Stops a repeated unbind from touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvFamilyTask = null;
    target.refreshLayout = null;
    target.relEmpty = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.uploading_speed = null;
  }
}
