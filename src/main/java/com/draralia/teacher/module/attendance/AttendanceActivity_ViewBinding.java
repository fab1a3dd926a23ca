/*
 * Connects AttendanceActivity's fields to views in its layout and sends clicks on nine views to
 * the activity's onClick, with unbind reversing both. Six of the clickable views also fill
 * activity fields. The back, previous-day and next-day buttons are looked up only to receive
 * clicks and leave no field on the activity. Each clickable view is kept in a private field so
 * unbind can clear its listener after the activity's fields are nulled, and a second unbind call
 * throws because the first one clears target.
 */
package com.draralia.teacher.module.attendance;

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
import com.draralia.teacher.view.textview.CustomerTextView;

public class AttendanceActivity_ViewBinding implements Unbinder {
  private AttendanceActivity target;

  /**
   * References kept only for unbind; for ib_back, ib_last_day and ib_next_day these are the only
   * references, since the activity has no field for them.
   */
  private View viewIvSelect;

  private View viewIbRefresh;

  private View viewTvVerify;

  private View viewTvMarkAll;

  private View viewTvAllSignIn;

  private View viewTvDate;

  private View viewIbBack;

  private View viewIbLastDay;

  private View viewIbNextDay;

  @UiThread
  public AttendanceActivity_ViewBinding(AttendanceActivity target) {
    // Searches from the window's decor view, so all ids below must exist in the activity's window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceActivity_ViewBinding(final AttendanceActivity target, View source) {
    this.target = target;

    View view;
    // Field names do not always match the ids: lv_attendance fills mListView, tv_date fills
    // mDateTv and all_number fills allNumber. Renaming an id in the layout therefore means
    // changing the constant here, not the field name.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_attendance, "field 'mListView'", ExpandableListView.class);
    // The description string only appears in the exception message thrown when the view is missing
    // or of the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mDateTv' and method 'onClick'");
    target.mDateTv = Utils.castView(view, R.id.tv_date, "field 'mDateTv'", TextView.class);
    viewTvDate = view;
    // All nine listeners call the same onClick, which must branch on the clicked view's id to know
    // which action was requested.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound without a listener are only assigned; unbind nulls them but has nothing to
    // detach.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_refresh, "field 'ib_refresh' and method 'onClick'");
    target.ib_refresh = Utils.castView(view, R.id.ib_refresh, "field 'ib_refresh'", ImageButton.class);
    viewIbRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_connect = Utils.findRequiredViewAsType(source, R.id.iv_connect, "field 'iv_connect'", ImageView.class);
    target.allNumber = Utils.findRequiredViewAsType(source, R.id.all_number, "field 'allNumber'", CustomerTextView.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.ic_clear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
    target.rl_action = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rl_action'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'onClick'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
    viewIvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_sign_in, "field 'tv_all_sign_in' and method 'onClick'");
    target.tv_all_sign_in = Utils.castView(view, R.id.tv_all_sign_in, "field 'tv_all_sign_in'", TextView.class);
    viewTvAllSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mark_all, "field 'tv_mark_all' and method 'onClick'");
    target.tv_mark_all = Utils.castView(view, R.id.tv_mark_all, "field 'tv_mark_all'", TextView.class);
    viewTvMarkAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tv_verify' and method 'onClick'");
    target.tv_verify = Utils.castView(view, R.id.tv_verify, "field 'tv_verify'", TextView.class);
    viewTvVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the click is bound here: there is no cast because no activity field receives this view,
    // and the description mentions the method alone.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_last_day, "method 'onClick'");
    viewIbLastDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_next_day, "method 'onClick'");
    viewIbNextDay = view;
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
    AttendanceActivity target = this.target;
    // target is cleared just below, so only the first unbind call gets past this check; later
    // calls throw.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mListView = null;
    target.mDateTv = null;
    target.refresh = null;
    target.ib_refresh = null;
    target.iv_connect = null;
    target.allNumber = null;
    target.search_et = null;
    target.ic_clear = null;
    target.rl_action = null;
    target.iv_select = null;
    target.tv_all_sign_in = null;
    target.tv_mark_all = null;
    target.tv_verify = null;

    // Listeners are removed after the activity's fields are nulled; this works because the
    // clickable views are held in this object's own fields, not read back from the activity.
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewIbRefresh.setOnClickListener(null);
    viewIbRefresh = null;
    viewIvSelect.setOnClickListener(null);
    viewIvSelect = null;
    viewTvAllSignIn.setOnClickListener(null);
    viewTvAllSignIn = null;
    viewTvMarkAll.setOnClickListener(null);
    viewTvMarkAll = null;
    viewTvVerify.setOnClickListener(null);
    viewTvVerify = null;
    // The three click-only buttons are detached the same way; otherwise each would keep a listener
    // that references the activity.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewIbLastDay.setOnClickListener(null);
    viewIbLastDay = null;
    viewIbNextDay.setOnClickListener(null);
    viewIbNextDay = null;
  }
}
