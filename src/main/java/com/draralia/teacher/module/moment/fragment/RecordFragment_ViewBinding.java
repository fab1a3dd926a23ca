/*
 * Connects a RecordFragment to its inflated layout: the constructor finds each required view by
 * id, stores four of them in the fragment's fields, and routes touches on the record image and
 * clicks on the back and send images to the fragment's own handlers. unbind undoes this. It may
 * run only once, and a second call throws IllegalStateException.
 */
package com.draralia.teacher.module.moment.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class RecordFragment_ViewBinding implements Unbinder {
  private RecordFragment target;

  /**
   * Held only so unbind can detach the listeners set on these views, since the fragment has no
   * field for the back and send images.
   */
  private View imgRecordView;
  private View imgBackView;
  private View imgSendView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public RecordFragment_ViewBinding(
      final RecordFragment fragment,
      View source
  ) {
    target = fragment;

    fragment.surfaceRecorder = Utils.findRequiredViewAsType(source, R.id.surface_recorder, "field 'surfaceRecorder'", SurfaceView.class);
    fragment.textRecordTime = Utils.findRequiredViewAsType(source, R.id.text_record_time, "field 'textRecordTime'", TextView.class);
    View view;
    // One lookup serves both as the fragment's imgRecord field and as the touch target, and the
    // description string names both uses for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.img_record, "field 'imgRecord' and method 'onTouch'");
    fragment.imgRecord = Utils.castView(view, R.id.img_record, "field 'imgRecord'", ImageView.class);
    imgRecordView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The fragment's return value decides whether the touch is consumed, so returning false on
        // the down event stops the rest of that gesture from reaching this listener.
        return fragment.onTouch(v, event);
      }
    });
    fragment.relRecorderVideo = Utils.findRequiredViewAsType(source, R.id.rel_recorder_video, "field 'relRecorderVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on back or
    // send reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_send, "method 'onClick'");
    imgSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    RecordFragment target = this.target;
    // The target is cleared before the fields, so any later call to unbind fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceRecorder = null;
    target.textRecordTime = null;
    target.imgRecord = null;
    target.relRecorderVideo = null;

    imgRecordView.setOnTouchListener(null);
    imgRecordView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgSendView.setOnClickListener(null);
    imgSendView = null;
  }
}
