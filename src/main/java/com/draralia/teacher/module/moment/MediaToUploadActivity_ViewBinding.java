/*
 * Connects the three upload-source tab buttons of MediaToUploadActivity to that activity. The
 * constructor finds each button in a source view, stores it in the activity's field and sends its
 * clicks to the activity's onClick. unbind undoes this once, nulling the fields and removing the
 * listeners.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class MediaToUploadActivity_ViewBinding implements Unbinder {
  private MediaToUploadActivity target;

  /**
   * This reference is kept apart from the activity's field so that unbind can still detach the
   * listener after that field has been nulled. The other two tab views work the same way.
   */
  private View cameraTabView;

  private View recordTabView;

  private View localTabView;

  @UiThread
  public MediaToUploadActivity_ViewBinding(MediaToUploadActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaToUploadActivity_ViewBinding(final MediaToUploadActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no view with this id. The quoted text names the field and method
    // in the error message.
    view = Utils.findRequiredView(source, R.id.ib_tab_camera, "field 'mTabCameraIb' and method 'onClick'");
    target.mTabCameraIb = Utils.castView(view, R.id.ib_tab_camera, "field 'mTabCameraIb'", ImageButton.class);
    cameraTabView = view;
    // The debouncing listener drops rapid repeat taps. All three tabs call the same onClick and
    // pass it the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_tab_record, "field 'mTabRecordIb' and method 'onClick'");
    target.mTabRecordIb = Utils.castView(view, R.id.ib_tab_record, "field 'mTabRecordIb'", ImageButton.class);
    recordTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_tab_local, "field 'mTabLocalIb' and method 'onClick'");
    target.mTabLocalIb = Utils.castView(view, R.id.ib_tab_local, "field 'mTabLocalIb'", ImageButton.class);
    localTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaToUploadActivity target = this.target;
    // Because the first call clears target, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabCameraIb = null;
    target.mTabRecordIb = null;
    target.mTabLocalIb = null;

    cameraTabView.setOnClickListener(null);
    cameraTabView = null;
    recordTabView.setOnClickListener(null);
    recordTabView = null;
    localTabView.setOnClickListener(null);
    localTabView = null;
  }
}
