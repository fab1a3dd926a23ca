/*
 * Binds NewRecord2Fragment's four views from the inflated layout and routes touches on the record
 * button to the fragment's onTouch. The constructor fills the fields, and unbind clears them along
 * with the touch listener, which is why the button view is kept in takePhotoView.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.wheel.CameraSelectTitleBar;

public class NewRecord2Fragment_ViewBinding implements Unbinder {
  private NewRecord2Fragment target;

  private View takePhotoView;

  /**
   * Each lookup fails with an exception when the id is missing from source or belongs to a view of
   * another type.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public NewRecord2Fragment_ViewBinding(final NewRecord2Fragment target, View source) {
    this.target = target;

    View view;
    target.surfaceRecorder = Utils.findRequiredViewAsType(source, R.id.surface_recorder, "field 'surfaceRecorder'", SurfaceView.class);
    target.textRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'textRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_takePhoto, "field 'iv_takePhoto' and method 'onTouch'");
    target.iv_takePhoto = Utils.castView(view, R.id.iv_takePhoto, "field 'iv_takePhoto'", ImageView.class);
    takePhotoView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CameraSelectTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRecord2Fragment target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceRecorder = null;
    target.textRecordTime = null;
    target.iv_takePhoto = null;
    target.titleBar = null;

    // Removing the listener stops the button from calling into the unbound fragment.
    takePhotoView.setOnTouchListener(null);
    takePhotoView = null;
  }
}
