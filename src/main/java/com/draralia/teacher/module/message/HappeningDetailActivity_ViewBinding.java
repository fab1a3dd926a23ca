/*
 * Looks up each view of HappeningDetailActivity's layout by id and stores it in the activity's
 * fields. It routes clicks on the text_read view to the activity's click method and copies two
 * dimension resources into pixel fields. unbind reverses this: it nulls every view field and
 * detaches the listener, and it may run only once per binding because a second call throws.
 */
package com.draralia.teacher.module.message;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.HappeningApproveMenuView;
import com.draralia.teacher.view.imageview.CircleImageView;

import org.apmem.tools.layouts.FlowLayout;

public class HappeningDetailActivity_ViewBinding implements Unbinder {
  private HappeningDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the same view it was set on.
   */
  private View textReadView;

  @UiThread
  public HappeningDetailActivity_ViewBinding(HappeningDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HappeningDetailActivity_ViewBinding(final HappeningDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found or the view has another type; the quoted
    // text names the field in that error.
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.amvAction = Utils.findRequiredViewAsType(source, R.id.amv_action, "field 'amvAction'", HappeningApproveMenuView.class);
    target.rvClass = Utils.findRequiredViewAsType(source, R.id.recycler_view_class, "field 'rvClass'", RecyclerView.class);
    target.flowClass = Utils.findRequiredViewAsType(source, R.id.flow_class, "field 'flowClass'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.text_read, "field 'textRead' and method 'click'");
    target.textRead = Utils.castView(view, R.id.text_read, "field 'textRead'", TextView.class);
    textReadView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so rapid
    // taps reach target.click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_status_count = Utils.findRequiredViewAsType(source, R.id.tv_status_count, "field 'tv_status_count'", TextView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarView'", CircleImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateView'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusView'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
    Resources res = source.getContext().getResources();
    // Resolved to whole pixels for the current density; for example, a 30dp dimension at density
    // 2.0 gives 60.
    target.classItemHeight = res.getDimensionPixelSize(R.dimen.dp30);
    target.recyclerViewPadding = res.getDimensionPixelSize(R.dimen.dp5);
  }

  @Override
  @CallSuper
  public void unbind() {
    HappeningDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes a repeated unbind fail the null check above
    // instead of running twice.
    this.target = null;

    target.rvImage = null;
    target.amvAction = null;
    target.rvClass = null;
    target.flowClass = null;
    target.textRead = null;
    target.tv_status_count = null;
    target.mAvatarView = null;
    target.mTitleView = null;
    target.mDateView = null;
    target.mStatusView = null;
    target.textContent = null;

    // Removing the listener drops its reference to the activity, so the view no longer forwards
    // clicks to it.
    textReadView.setOnClickListener(null);
    textReadView = null;
  }
}
