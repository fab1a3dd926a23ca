/*
 * Connects ObservVideoPlayActivity to its layout: it assigns ivShare and sends clicks on the
 * share, save and close views to onViewClicked through debouncing listeners. It keeps each clicked
 * view so unbind can detach the listener and drop the references.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ObservVideoPlayActivity_ViewBinding implements Unbinder {
  private ObservVideoPlayActivity activity;

  private View shareView;

  private View saveView;

  private View closeView;

  @UiThread
  public ObservVideoPlayActivity_ViewBinding(ObservVideoPlayActivity activity) {
    // Uses the activity's decor view as the root for all lookups.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ObservVideoPlayActivity_ViewBinding(final ObservVideoPlayActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView fails right away when the layout lacks the id, and the string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    activity.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity field first, so a second call throws instead of touching views that are
   * already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    ObservVideoPlayActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.ivShare = null;

    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
