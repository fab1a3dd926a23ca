/*
 * Fills AttendanceDetailActivity's annotated fields with the views from its layout and clears them
 * again in unbind. No click handlers are attached, so it keeps no extra view references and unbind
 * only nulls fields. unbind is meant to follow construction once; clearing target first makes a
 * repeated call throw.
 */
package com.draralia.teacher.module.attendance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AttendanceDetailActivity_ViewBinding implements Unbinder {
  private AttendanceDetailActivity target;

  @UiThread
  public AttendanceDetailActivity_ViewBinding(AttendanceDetailActivity target) {
    // Searches from the window's decor view, so every bound id must exist in the activity's window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceDetailActivity_ViewBinding(AttendanceDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the requested class, so removing
    // or retyping one of these views in the layout fails at bind time.
    target.wheel_hour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheel_hour'", WheelView.class);
    target.wheel_min = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheel_min'", WheelView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", CustomerTextView.class);
    target.cb_take_photo = Utils.findRequiredViewAsType(source, R.id.cb_take_photo, "field 'cb_take_photo'", CheckBox.class);
    target.rg_time = Utils.findRequiredViewAsType(source, R.id.rg_time, "field 'rg_time'", RadioGroup.class);
    target.recycler_picker = Utils.findRequiredViewAsType(source, R.id.recycler_picker, "field 'recycler_picker'", RecyclerView.class);
    target.tv_temperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tv_temperature'", CustomerTextView.class);
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'iv_camera'", CircleImageView.class);
    target.relative_take_photo = Utils.findRequiredViewAsType(source, R.id.relative_take_photo, "field 'relative_take_photo'", RelativeLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceDetailActivity target = this.target;
    // target is nulled right after this check, so only the first call gets past it.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields releases the views; the activity must not use them after unbind.
    target.wheel_hour = null;
    target.wheel_min = null;
    target.tv_sign = null;
    target.cb_take_photo = null;
    target.rg_time = null;
    target.recycler_picker = null;
    target.tv_temperature = null;
    target.iv_camera = null;
    target.relative_take_photo = null;
    target.title_bar = null;
  }
}
