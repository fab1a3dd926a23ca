/*
 * Finds the attendance screen's views in its layout, stores them in the activity's fields, and
 * sends clicks from five views (date, refresh, back, previous day, next day) to the activity's one
 * onClick method. The constructor does every lookup and every listener hookup in one pass. unbind
 * undoes this by clearing the activity's view fields and removing each listener. A binding is
 * meant for one bind and one unbind; a second unbind throws.
 */
package com.draralia.teacher.module.attendance.interset;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class IntersetAttendanceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private IntersetAttendanceActivity target;

  /**
   * The five click sources are kept only so unbind can detach their listeners. Back, previous day
   * and next day get no field in the activity.
   */
  private View dateView;

  private View nextDayView;

  private View backView;

  private View refreshView;

  private View lastDayView;

  @UiThread
  public IntersetAttendanceActivity_ViewBinding(IntersetAttendanceActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntersetAttendanceActivity_ViewBinding(final IntersetAttendanceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, and uses the quoted text
    // to name the field or method in the error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_attendance, "field 'mListView'", ExpandableListView.class);
    // The date view is both a field and a click source, so it is found once as a plain View and
    // then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mDateTv' and method 'onClick'");
    target.mDateTv = Utils.castView(view, R.id.tv_date, "field 'mDateTv'", TextView.class);
    dateView = view;
    // Every click source calls the same target.onClick, which has to tell them apart by view id.
    // The debouncing wrapper ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_refresh, "field 'ib_refresh' and method 'onClick'");
    target.ib_refresh = Utils.castView(view, R.id.ib_refresh, "field 'ib_refresh'", ImageButton.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.iv_connect = Utils.findRequiredViewAsType(source, R.id.iv_connect, "field 'iv_connect'", ImageView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.ic_clear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_last_day, "method 'onClick'");
    lastDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_next_day, "method 'onClick'");
    nextDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntersetAttendanceActivity target = this.target;
    // A second unbind fails here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mDateTv = null;
    target.refresh = null;
    target.ib_refresh = null;
    target.iv_connect = null;
    target.rlEmpty = null;
    target.search_et = null;
    target.ic_clear = null;

    // Detaching the anonymous listeners drops their captured reference to the activity, so the
    // views no longer keep it reachable.
    dateView.setOnClickListener(null);
    dateView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    backView.setOnClickListener(null);
    backView = null;
    lastDayView.setOnClickListener(null);
    lastDayView = null;
    nextDayView.setOnClickListener(null);
    nextDayView = null;
  }
}
