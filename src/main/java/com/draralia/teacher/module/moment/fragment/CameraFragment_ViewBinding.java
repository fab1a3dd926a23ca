/*
 * Binds CameraFragment's views by id. Each required view is found in source, cast to its field
 * type, stored on the fragment and given a debouncing click listener that calls onClick, while
 * Back is bound only for clicks. unbind nulls the fragment's fields and detaches all four
 * listeners, and calling it a second time throws IllegalStateException.
 */
package com.draralia.teacher.module.moment.fragment;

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

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  /**
   * These keep the clicked views so unbind can detach their listeners after the fragment's fields
   * are nulled; backView is the only handle for Back, which has no field.
   */
  private View doneView;
  private View previewView;
  private View captureView;
  private View backView;

  @UiThread
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ib_done, "field 'mdoneIb' and method 'onClick'");
    target.mdoneIb = Utils.castView(view, R.id.ib_done, "field 'mdoneIb'", ImageView.class);
    doneView = view;
    // The debouncing listener ignores taps that come in quick succession, such as a fast double
    // tap on a button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.surfaceTakePhoto = Utils.findRequiredViewAsType(source, R.id.surface_take_photo, "field 'surfaceTakePhoto'", SurfaceView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_photo_count, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_preview, "field 'mPreviewIv' and method 'onClick'");
    target.mPreviewIv = Utils.castView(view, R.id.iv_preview, "field 'mPreviewIv'", ImageView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_capture, "field 'mCameraIb' and method 'onClick'");
    target.mCameraIb = Utils.castView(view, R.id.btn_capture, "field 'mCameraIb'", ImageView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraFragment target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mdoneIb = null;
    target.surfaceTakePhoto = null;
    target.mCountTv = null;
    target.mPreviewIv = null;
    target.mCameraIb = null;

    doneView.setOnClickListener(null);
    doneView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
