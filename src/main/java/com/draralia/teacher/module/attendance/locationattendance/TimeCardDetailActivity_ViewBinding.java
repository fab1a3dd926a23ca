/*
 * Binds TimeCardDetailActivity's view fields to views in its layout and wires one click handler.
 * The constructor looks up each required view by id under the given root, casts it to the field's
 * type and stores it on the activity. It also attaches a debounced click listener to the agree
 * text that forwards to the activity's onViewClicked. unbind reverses all of this: it nulls every
 * field and detaches the listener, and it may run only once.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class TimeCardDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value here marks the bindings as already
   * cleared.
   */
  private TimeCardDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View agreeView;

  @UiThread
  public TimeCardDetailActivity_ViewBinding(TimeCardDetailActivity target) {
    // Binds against the activity window's decor view, so every id is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeCardDetailActivity_ViewBinding(final TimeCardDetailActivity target, View view) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws when the id is absent or the view has a
    // different type. The quoted text names the field in that error, so a layout that lacks any of
    // these views fails here, at bind time.
    target.titleRecordDetail = Utils.findRequiredViewAsType(view, R.id.title_record_detail, "field 'titleRecordDetail'", TitleBar.class);
    target.imgAvatar = Utils.findRequiredViewAsType(view, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReasonDetail = Utils.findRequiredViewAsType(view, R.id.tv_reason_detail, "field 'tvReasonDetail'", TextView.class);
    target.rvAprrove = Utils.findRequiredViewAsType(view, R.id.rv_aprrove, "field 'rvAprrove'", RecyclerView.class);
    target.llReason = Utils.findRequiredViewAsType(view, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
    target.ll_reason_reject = Utils.findRequiredViewAsType(view, R.id.ll_reason_reject, "field 'll_reason_reject'", LinearLayout.class);
    target.tv_reject_reason = Utils.findRequiredViewAsType(view, R.id.tv_reject_reason, "field 'tv_reject_reason'", TextView.class);
    target.tvGetTimeDetail = Utils.findRequiredViewAsType(view, R.id.tv_get_time_detail, "field 'tvGetTimeDetail'", TextView.class);
    target.llGetTime = Utils.findRequiredViewAsType(view, R.id.ll_get_time, "field 'llGetTime'", LinearLayout.class);
    target.tvRefuseReason = Utils.findRequiredViewAsType(view, R.id.tv_refuse_reason, "field 'tvRefuseReason'", TextView.class);
    target.llLayout = Utils.findRequiredViewAsType(view, R.id.ll_layout, "field 'llLayout'", RelativeLayout.class);
    // Bound as a plain View, with no cast, because only the View type is needed.
    target.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
    target.tvDepartment = Utils.findRequiredViewAsType(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvFileType = Utils.findRequiredViewAsType(view, R.id.tv_file_type, "field 'tvFileType'", TextView.class);
    target.tvSealKind = Utils.findRequiredViewAsType(view, R.id.tv_seal_kind, "field 'tvSealKind'", TextView.class);
    target.tvUseWay = Utils.findRequiredViewAsType(view, R.id.tv_use_way, "field 'tvUseWay'", TextView.class);
    target.llUseWay = Utils.findRequiredViewAsType(view, R.id.ll_use_way, "field 'llUseWay'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(view, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(view, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(view, R.id.tv11, "field 'tv11'", TextView.class);
    // The view is looked up once, then cast for the field and reused for the listener. This way
    // the field and the click target are the same object.
    View agree = Utils.findRequiredView(view, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
    target.tvAgree = Utils.castView(agree, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    agreeView = agree;
    // Butterknife's debouncing listener drops further clicks until the current one has been
    // handled. This keeps a quick double tap from calling onViewClicked twice.
    agree.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_approve = Utils.findRequiredViewAsType(view, R.id.rv_approve, "field 'rv_approve'", RecyclerView.class);
    target.rl_2 = Utils.findRequiredViewAsType(view, R.id.rl_2, "field 'rl_2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first. This also makes any repeated call fail
    // on the check below.
    TimeCardDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is
    // released.
    target.titleRecordDetail = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvStatus = null;
    target.tvTime = null;
    target.tvReasonDetail = null;
    target.rvAprrove = null;
    target.llReason = null;
    target.ll_reason_reject = null;
    target.tv_reject_reason = null;
    target.tvGetTimeDetail = null;
    target.llGetTime = null;
    target.tvRefuseReason = null;
    target.llLayout = null;
    target.divider = null;
    target.tvDepartment = null;
    target.tvFileType = null;
    target.tvSealKind = null;
    target.tvUseWay = null;
    target.llUseWay = null;
    target.llContent = null;
    target.ivStatus = null;
    target.tv1 = null;
    target.tv11 = null;
    target.tvAgree = null;
    target.rv_approve = null;
    target.rl_2 = null;

    // The anonymous listener holds the activity. Detaching it breaks that reference from the view
    // back to the activity.
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
