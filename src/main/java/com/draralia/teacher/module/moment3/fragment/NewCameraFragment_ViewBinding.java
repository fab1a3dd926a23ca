/*
 * Binds NewCameraFragment's annotated fields to views in its layout and sends clicks on the back,
 * done, capture and thumbnail views to its onClick through debouncing listeners. The constructor
 * does the lookups and keeps each clicked view so unbind can detach its listener, and unbind
 * clears both the fragment's fields and the kept views.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.wheel.CameraSelectTitleBar;

public class NewCameraFragment_ViewBinding implements Unbinder {
  private NewCameraFragment target;

  private View viewIbDone;

  private View viewIvPreview;

  private View viewBtnCapture;

  private View viewIbBack;

  @UiThread
  public NewCameraFragment_ViewBinding(final NewCameraFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_done, "field 'mdoneIb' and method 'onClick'");
    target.mdoneIb = Utils.castView(view, R.id.ib_done, "field 'mdoneIb'", ImageView.class);
    viewIbDone = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.surfaceTakePhoto = Utils.findRequiredViewAsType(source, R.id.surface_take_photo, "field 'surfaceTakePhoto'", SurfaceView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_photo_count, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_preview, "field 'mPreviewIv' and method 'onClick'");
    target.mPreviewIv = Utils.castView(view, R.id.iv_preview, "field 'mPreviewIv'", ImageView.class);
    viewIvPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_capture, "field 'mCameraIb' and method 'onClick'");
    target.mCameraIb = Utils.castView(view, R.id.btn_capture, "field 'mCameraIb'", ImageView.class);
    viewBtnCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleBar'", CameraSelectTitleBar.class);
    // The back view has a click handler but no field in the fragment, so only the view is kept.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mdoneIb = null;
    target.surfaceTakePhoto = null;
    target.mCountTv = null;
    target.mPreviewIv = null;
    target.mCameraIb = null;
    target.titleBar = null;

    viewIbDone.setOnClickListener(null);
    viewIbDone = null;
    viewIvPreview.setOnClickListener(null);
    viewIvPreview = null;
    viewBtnCapture.setOnClickListener(null);
    viewBtnCapture = null;
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
  }
}
