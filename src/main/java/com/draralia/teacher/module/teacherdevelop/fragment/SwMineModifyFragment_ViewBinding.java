/*
 * Connects SwMineModifyFragment to its inflated layout. The constructor looks up every required
 * view by id and writes it into the matching fragment field. It also attaches debounced click
 * listeners on six rows, each forwarding to the fragment's click method. unbind undoes all of
 * this: it nulls the fragment fields, removes the listeners and releases its own references. A
 * second call throws.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;

public class SwMineModifyFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the fragment's fields; set to null there, which also marks the binding
   * as cleared.
   */
  private SwMineModifyFragment target;

  /**
   * The clickable row views are kept here, not in the fragment, so unbind can detach their
   * listeners.
   */
  private View llGiftView;

  private View llNoticeView;

  private View llFurmView;

  private View llHistoryView;

  private View rlMyTreeView;

  private View llMonthRakingView;

  /**
   * Must run on the UI thread. Any listed id missing from source, or of the wrong class, makes the
   * lookup throw, and the quoted field or method text is used in the error message.
   */
  @UiThread
  public SwMineModifyFragment_ViewBinding(final SwMineModifyFragment target, View source) {
    this.target = target;

    View view;
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.scannerRl = Utils.findRequiredViewAsType(source, R.id.scanner_rl, "field 'scannerRl'", RelativeLayout.class);
    target.fullNameTv = Utils.findRequiredViewAsType(source, R.id.full_name_tv, "field 'fullNameTv'", TextView.class);
    target.requiredTv = Utils.findRequiredViewAsType(source, R.id.required_tv, "field 'requiredTv'", TextView.class);
    target.electiveTv = Utils.findRequiredViewAsType(source, R.id.elective_tv, "field 'electiveTv'", TextView.class);
    target.pointsTv = Utils.findRequiredViewAsType(source, R.id.points_tv, "field 'pointsTv'", TextView.class);
    target.tvNewMessage = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tvNewMessage'", TextView.class);
    target.rvInfantMenu = Utils.findRequiredViewAsType(source, R.id.rv_infant_menu, "field 'rvInfantMenu'", RecyclerView.class);
    target.rlInfantMenu = Utils.findRequiredViewAsType(source, R.id.rl_infant_menu, "field 'rlInfantMenu'", RelativeLayout.class);
    target.centerName = Utils.findRequiredViewAsType(source, R.id.center_name, "field 'centerName'", TextView.class);
    target.monthStudyTv = Utils.findRequiredViewAsType(source, R.id.month_study_tv, "field 'monthStudyTv'", TextView.class);
    target.monthStudyPoint = Utils.findRequiredViewAsType(source, R.id.month_study_point, "field 'monthStudyPoint'", TextView.class);
    target.monthRaking = Utils.findRequiredViewAsType(source, R.id.month_raking, "field 'monthRaking'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.ll_gift, "method 'click'");
    llGiftView = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has just handled,
    // so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so the fragment's switch on view.getId() picks the
        // action.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice, "method 'click'");
    llNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_furm, "method 'click'");
    llFurmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history, "method 'click'");
    llHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_tree, "method 'click'");
    rlMyTreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_month_raking, "method 'click'");
    llMonthRakingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SwMineModifyFragment target = this.target;
    // Guards against double unbinding; target is cleared before any other work, so the check holds
    // even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.scannerRl = null;
    target.fullNameTv = null;
    target.requiredTv = null;
    target.electiveTv = null;
    target.pointsTv = null;
    target.tvNewMessage = null;
    target.rvInfantMenu = null;
    target.rlInfantMenu = null;
    target.centerName = null;
    target.monthStudyTv = null;
    target.monthStudyPoint = null;
    target.monthRaking = null;
    target.titleBar = null;

    // Each listener captures the fragment, so removing it keeps the views from holding the
    // fragment after its view is destroyed.
    llGiftView.setOnClickListener(null);
    llGiftView = null;
    llNoticeView.setOnClickListener(null);
    llNoticeView = null;
    llFurmView.setOnClickListener(null);
    llFurmView = null;
    llHistoryView.setOnClickListener(null);
    llHistoryView = null;
    rlMyTreeView.setOnClickListener(null);
    rlMyTreeView = null;
    llMonthRakingView.setOnClickListener(null);
    llMonthRakingView = null;
  }
}
