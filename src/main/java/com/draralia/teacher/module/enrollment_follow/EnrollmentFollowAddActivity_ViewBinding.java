/*
 * Binds the views of the follow-up add screen into fields of its activity and routes clicks from
 * six views to the activity's single onViewClicked handler. The two-argument constructor looks up
 * each view by resource id under the given root, checking that it exists and has the expected
 * type, and keeps each clickable view in a field of its own so that unbind can later detach its
 * listener. unbind clears the activity's view fields and those listeners, and it may run only
 * once, because a second call throws. The one-argument constructor uses the activity window's
 * decor view as the root, so the content view must already be set when it runs.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.EditTextWithScrollView;
import com.draralia.teacher.view.TitleBar;

public class EnrollmentFollowAddActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and null here marks bindings already cleared, so unbind uses
   * it to detect a second call.
   */
  private EnrollmentFollowAddActivity target;

  /**
   * The clickable views are kept here as well as in the activity's fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View llFollowTimeView;

  private View llFollowPersonView;

  private View llFollowStatusView;

  private View llFollowArrowView;

  private View llFollowTimeSecondView;

  private View tvCommitView;

  @UiThread
  public EnrollmentFollowAddActivity_ViewBinding(EnrollmentFollowAddActivity target) {
    // Searches the whole window, so every required id must already be inflated into it, or the
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnrollmentFollowAddActivity_ViewBinding(final EnrollmentFollowAddActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is absent or the view has
    // another type, and the message uses the quoted description, so a layout change shows up at
    // bind time rather than as a later null.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    // Clickable views are first fetched untyped and then cast, so the same view object can be
    // stored both as the typed field and as the listener holder below.
    view = Utils.findRequiredView(source, R.id.ll_follow_time, "field 'llFollowTime' and method 'onViewClicked'");
    target.llFollowTime = Utils.castView(view, R.id.ll_follow_time, "field 'llFollowTime'", LinearLayout.class);
    llFollowTimeView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current click has been
    // handled, which blocks double taps on these rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same handler, which must tell them apart by the
        // view's id.
        target.onViewClicked(p0);
      }
    });
    target.tvFollowPerson = Utils.findRequiredViewAsType(source, R.id.tv_follow_person, "field 'tvFollowPerson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_follow_person, "field 'llFollowPerson' and method 'onViewClicked'");
    target.llFollowPerson = Utils.castView(view, R.id.ll_follow_person, "field 'llFollowPerson'", LinearLayout.class);
    llFollowPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFollowStatus = Utils.findRequiredViewAsType(source, R.id.tv_follow_status, "field 'tvFollowStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_follow_status, "field 'llFollowStatus' and method 'onViewClicked'");
    target.llFollowStatus = Utils.castView(view, R.id.ll_follow_status, "field 'llFollowStatus'", LinearLayout.class);
    llFollowStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFollowArrow = Utils.findRequiredViewAsType(source, R.id.tv_follow_arrow, "field 'tvFollowArrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_follow_arrow, "field 'llFollowArrow' and method 'onViewClicked'");
    target.llFollowArrow = Utils.castView(view, R.id.ll_follow_arrow, "field 'llFollowArrow'", LinearLayout.class);
    llFollowArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling need only the typed lookup and keep no extra reference here.
    target.rvFocus = Utils.findRequiredViewAsType(source, R.id.rv_focus, "field 'rvFocus'", RecyclerView.class);
    target.llFollowFocus = Utils.findRequiredViewAsType(source, R.id.ll_follow_focus, "field 'llFollowFocus'", LinearLayout.class);
    target.llFollowWait = Utils.findRequiredViewAsType(source, R.id.ll_follow_wait, "field 'llFollowWait'", LinearLayout.class);
    target.etWaitInput = Utils.findRequiredViewAsType(source, R.id.et_wait_input, "field 'etWaitInput'", EditTextWithScrollView.class);
    target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
    target.llFollowWait1 = Utils.findRequiredViewAsType(source, R.id.ll_follow_wait1, "field 'llFollowWait1'", LinearLayout.class);
    target.tvStartTimeSecond = Utils.findRequiredViewAsType(source, R.id.tv_start_time_second, "field 'tvStartTimeSecond'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_follow_time_second, "field 'llFollowTimeSecond' and method 'onViewClicked'");
    target.llFollowTimeSecond = Utils.castView(view, R.id.ll_follow_time_second, "field 'llFollowTimeSecond'", LinearLayout.class);
    llFollowTimeSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFollowHint = Utils.findRequiredViewAsType(source, R.id.ll_follow_hint, "field 'llFollowHint'", LinearLayout.class);
    target.etWaitHint = Utils.findRequiredViewAsType(source, R.id.et_wait_hint, "field 'etWaitHint'", EditTextWithScrollView.class);
    target.idEditorDetailFontCount1 = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count1, "field 'idEditorDetailFontCount1'", TextView.class);
    target.llFollowHint1 = Utils.findRequiredViewAsType(source, R.id.ll_follow_hint1, "field 'llFollowHint1'", LinearLayout.class);
    target.svData = Utils.findRequiredViewAsType(source, R.id.sv_data, "field 'svData'", ScrollView.class);
    // The submit button follows the same pattern as the rows, so a rapid double tap reaches the
    // handler only once.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlFollowCommit = Utils.findRequiredViewAsType(source, R.id.rl_follow_commit, "field 'rlFollowCommit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnrollmentFollowAddActivity target = this.target;
    // Calling unbind twice fails here instead of dereferencing the already-nulled listener holders
    // further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later call fail at the check above, even though the
    // local copy is still used to null the activity's fields.
    this.target = null;

    target.titleBar = null;
    target.tvStartTime = null;
    target.llFollowTime = null;
    target.tvFollowPerson = null;
    target.llFollowPerson = null;
    target.tvFollowStatus = null;
    target.llFollowStatus = null;
    target.tvFollowArrow = null;
    target.llFollowArrow = null;
    target.rvFocus = null;
    target.llFollowFocus = null;
    target.llFollowWait = null;
    target.etWaitInput = null;
    target.idEditorDetailFontCount = null;
    target.llFollowWait1 = null;
    target.tvStartTimeSecond = null;
    target.llFollowTimeSecond = null;
    target.llFollowHint = null;
    target.etWaitHint = null;
    target.idEditorDetailFontCount1 = null;
    target.llFollowHint1 = null;
    target.svData = null;
    target.tvCommit = null;
    target.rlFollowCommit = null;

    // The anonymous listeners capture the activity, so detaching them drops the views' reference
    // to it and stops clicks from reaching an unbound screen.
    llFollowTimeView.setOnClickListener(null);
    llFollowTimeView = null;
    llFollowPersonView.setOnClickListener(null);
    llFollowPersonView = null;
    llFollowStatusView.setOnClickListener(null);
    llFollowStatusView = null;
    llFollowArrowView.setOnClickListener(null);
    llFollowArrowView = null;
    llFollowTimeSecondView.setOnClickListener(null);
    llFollowTimeSecondView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
