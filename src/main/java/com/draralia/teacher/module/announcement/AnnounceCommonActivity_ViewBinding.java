/*
 * Finds the list screen's title bar, RecyclerView and SwipeRefreshLayout by id in the given root
 * and assigns them to the activity's fields; each lookup throws if its view is absent or has the
 * wrong type. unbind() nulls those fields, and a second call throws IllegalStateException because
 * target is cleared on the first.
 */
package com.draralia.teacher.module.announcement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class AnnounceCommonActivity_ViewBinding implements Unbinder {
  private AnnounceCommonActivity target;

  @UiThread
  public AnnounceCommonActivity_ViewBinding(AnnounceCommonActivity target) {
    // Without an explicit root, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnounceCommonActivity_ViewBinding(AnnounceCommonActivity target, View source) {
    this.target = target;

    target.announct_common_title = Utils.findRequiredViewAsType(source, R.id.announct_common_titile, "field 'announct_common_title'", TitleBar.class);
    target.rv_announcement_commom = Utils.findRequiredViewAsType(source, R.id.rv_announcement_commom, "field 'rv_announcement_commom'", RecyclerView.class);
    target.swf_refresh = Utils.findRequiredViewAsType(source, R.id.swf_refresh, "field 'swf_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnounceCommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.announct_common_title = null;
    target.rv_announcement_commom = null;
    target.swf_refresh = null;
  }
}
