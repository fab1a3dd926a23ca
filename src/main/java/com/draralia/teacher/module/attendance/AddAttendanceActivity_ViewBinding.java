/*
 * Binds the views of AddAttendanceActivity's layout to its fields and sends clicks on four of them
 * to the activity's onClick, then undoes both in unbind. The constructor looks up each required
 * view under the given root and casts it to the field's type. For each clickable view it also
 * keeps a private reference so unbind can detach the listener later. unbind is meant to run once
 * after construction; it nulls the activity's fields and the listeners, and a second call throws.
 */
package com.draralia.teacher.module.attendance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AddAttendanceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is what makes a second unbind call
   * fail.
   */
  private AddAttendanceActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields, because unbind nulls the
   * activity's fields before it removes these listeners.
   */
  private View viewIvTakePic;

  private View viewRelativeTakePhoto;

  private View viewTvSign;

  private View viewTvTemperature;

  @UiThread
  public AddAttendanceActivity_ViewBinding(AddAttendanceActivity target) {
    // Uses the window's decor view as the search root, so every id must be present somewhere in
    // the activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAttendanceActivity_ViewBinding(final AddAttendanceActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or, for the typed variants, if the view
    // is of another class, so a layout change that drops or retypes a view fails here rather than
    // later.
    target.wheel_hour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheel_hour'", WheelView.class);
    target.wheel_min = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheel_min'", WheelView.class);
    // One local view is reused for every clickable view: found untyped, cast for the field, stored
    // for unbind, then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tv_sign' and method 'onClick'");
    target.tv_sign = Utils.castView(view, R.id.tv_sign, "field 'tv_sign'", CustomerTextView.class);
    viewTvSign = view;
    // Every listener forwards to the single target.onClick, so that method must tell the views
    // apart by id; the debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cb_take_photo = Utils.findRequiredViewAsType(source, R.id.cb_take_photo, "field 'cb_take_photo'", CheckBox.class);
    target.cb_tab_temp = Utils.findRequiredViewAsType(source, R.id.cb_tab_temp, "field 'cb_tab_temp'", CheckBox.class);
    target.rg_time = Utils.findRequiredViewAsType(source, R.id.rg_time, "field 'rg_time'", RadioGroup.class);
    target.recycler_picker = Utils.findRequiredViewAsType(source, R.id.recycler_picker, "field 'recycler_picker'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_temperature, "field 'tv_temperature' and method 'onClick'");
    target.tv_temperature = Utils.castView(view, R.id.tv_temperature, "field 'tv_temperature'", CustomerTextView.class);
    viewTvTemperature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.fl_camera = Utils.findRequiredViewAsType(source, R.id.fl_camera, "field 'fl_camera'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_take_pic, "field 'iv_take_pic' and method 'onClick'");
    target.iv_take_pic = Utils.castView(view, R.id.iv_take_pic, "field 'iv_take_pic'", ImageView.class);
    viewIvTakePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_take_photo, "field 'relative_take_photo' and method 'onClick'");
    target.relative_take_photo = Utils.castView(view, R.id.relative_take_photo, "field 'relative_take_photo'", RelativeLayout.class);
    viewRelativeTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAttendanceActivity target = this.target;
    // Clearing target before anything else means a second call hits this check and throws instead
    // of touching released views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.wheel_hour = null;
    target.wheel_min = null;
    target.tv_sign = null;
    target.cb_take_photo = null;
    target.cb_tab_temp = null;
    target.rg_time = null;
    target.recycler_picker = null;
    target.tv_temperature = null;
    target.scrollview = null;
    target.fl_camera = null;
    target.iv_take_pic = null;
    target.relative_take_photo = null;
    target.title_bar = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    viewTvSign.setOnClickListener(null);
    viewTvSign = null;
    viewTvTemperature.setOnClickListener(null);
    viewTvTemperature = null;
    viewIvTakePic.setOnClickListener(null);
    viewIvTakePic = null;
    viewRelativeTakePhoto.setOnClickListener(null);
    viewRelativeTakePhoto = null;
  }
}
