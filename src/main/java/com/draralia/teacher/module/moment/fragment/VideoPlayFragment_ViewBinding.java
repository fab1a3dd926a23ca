/*
 * Binds views of the video playback layout to fields of a VideoPlayFragment and routes taps on
 * four image views to its single click method. The constructor looks each view up in the given
 * root, casts the ones kept as fields, and holds its own references to every clickable view.
 * unbind later detaches those listeners and clears all fields, and may run only once.
 */
package com.draralia.teacher.module.moment.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  private View playImgView;

  private View imgResetView;

  private View imgBackView;

  private View imgSendView;

  @UiThread
  public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception thrown when the id is absent or the view
    // has a different type.
    target.surfacePlayVideo = Utils.findRequiredViewAsType(source, R.id.surface_play_video, "field 'surfacePlayVideo'", SurfaceView.class);
    target.relPlayVideo = Utils.findRequiredViewAsType(source, R.id.rel_play_video, "field 'relPlayVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_play, "field 'playImg' and method 'click'");
    target.playImg = Utils.castView(view, R.id.img_play, "field 'playImg'", ImageView.class);
    playImgView = view;
    // The debouncing listener ignores a rapid second tap, so one burst of taps reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_reset, "field 'imgReset' and method 'click'");
    target.imgReset = Utils.castView(view, R.id.img_reset, "field 'imgReset'", ImageView.class);
    imgResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Only a listener is bound here; the target keeps no field for the back or send view.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'click'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_send, "method 'click'");
    imgSendView = view;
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
    VideoPlayFragment target = this.target;
    // A repeated unbind fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfacePlayVideo = null;
    target.relPlayVideo = null;
    target.playImg = null;
    target.imgReset = null;

    // Removing listeners drops the anonymous classes that capture target, so the views no longer
    // hold the fragment.
    playImgView.setOnClickListener(null);
    playImgView = null;
    imgResetView.setOnClickListener(null);
    imgResetView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgSendView.setOnClickListener(null);
    imgSendView = null;
  }
}
