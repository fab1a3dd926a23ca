/*
 * Binds the views of the XingQuBanAttendance screen into that activity's fields and routes clicks
 * on the date, refresh, back, previous-day and next-day views to its onClick method. All lookups
 * and listener hookups happen in the constructor. unbind clears the bound fields and detaches
 * every listener. Calling unbind more than once throws.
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

public class XingQuBanAttendance_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private XingQuBanAttendance target;

  /**
   * These views are held only so their click listeners can be removed in unbind. The last three
   * have no matching field in the activity.
   */
  private View dateView;

  private View nextDayView;

  private View backView;

  private View refreshView;

  private View lastDayView;

  @UiThread
  public XingQuBanAttendance_ViewBinding(XingQuBanAttendance target) {
    // Uses the decor view as the search root, which requires the activity's content view to be in
    // place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XingQuBanAttendance_ViewBinding(final XingQuBanAttendance target, View source) {
    this.target = target;

    View view;
    // A missing id makes the required lookup throw, with the quoted description naming the field
    // in the message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_attendance, "field 'mListView'", ExpandableListView.class);
    // Looked up once as a View because the same view is both stored as a TextView field and used
    // as a click source.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mDateTv' and method 'onClick'");
    target.mDateTv = Utils.castView(view, R.id.tv_date, "field 'mDateTv'", TextView.class);
    dateView = view;
    // Each click source shares target.onClick, so that method must switch on the view's id. The
    // debouncing wrapper drops quick repeated taps.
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
    XingQuBanAttendance target = this.target;
    // Guards against a repeated unbind or an unbind after the target was released.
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

    // Removing the listeners lets go of the activity they captured.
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
