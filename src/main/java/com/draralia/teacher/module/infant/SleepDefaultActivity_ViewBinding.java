/*
 * Binds the five views of SleepDefaultActivity's layout to its fields and clears them again on
 * unbind. No listeners are attached here, because the activity sets click handling for its time
 * rows itself after binding. Each lookup throws IllegalStateException if its ID is missing or the
 * view has the wrong type. A second unbind call throws because target is cleared first.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class SleepDefaultActivity_ViewBinding implements Unbinder {
  private SleepDefaultActivity target;

  @UiThread
  public SleepDefaultActivity_ViewBinding(SleepDefaultActivity target) {
    // The decor view is searched, so the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepDefaultActivity_ViewBinding(SleepDefaultActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rlStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'rlStartTime'", RelativeLayout.class);
    target.tvStartSleeptime = Utils.findRequiredViewAsType(source, R.id.start_sleeptime, "field 'tvStartSleeptime'", TextView.class);
    target.rlEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'rlEndTime'", RelativeLayout.class);
    target.tvEndSleeptime = Utils.findRequiredViewAsType(source, R.id.end_sleeptime, "field 'tvEndSleeptime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDefaultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rlStartTime = null;
    target.tvStartSleeptime = null;
    target.rlEndTime = null;
    target.tvEndSleeptime = null;
  }
}
