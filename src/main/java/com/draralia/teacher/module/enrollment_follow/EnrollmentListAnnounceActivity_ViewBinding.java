/*
 * Binds the title bar, list and refresh layout of EnrollmentListAnnounceActivity's layout into its
 * fields, and clears them again on unbind. Lookups throw if a required view is missing or has
 * another type, so these three ids must exist in the activity's layout.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class EnrollmentListAnnounceActivity_ViewBinding implements Unbinder {
  private EnrollmentListAnnounceActivity target;

  @UiThread
  public EnrollmentListAnnounceActivity_ViewBinding(EnrollmentListAnnounceActivity target) {
    // Searches the whole window for the views, through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnrollmentListAnnounceActivity_ViewBinding(EnrollmentListAnnounceActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnrollmentListAnnounceActivity target = this.target;
    // unbind may run only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
    target.refreshLayout = null;
  }
}
