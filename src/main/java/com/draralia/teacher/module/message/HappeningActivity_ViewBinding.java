/*
 * Connects a HappeningActivity to its layout. The constructor looks up the title text, the list
 * and the pull-to-refresh frame by id and stores them in the activity's fields. It then routes
 * clicks on the back and search views to the activity's click method. unbind undoes all of this
 * and may run only once per binding.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HappeningActivity_ViewBinding implements Unbinder {
  private HappeningActivity target;

  private View backView;

  private View searchView;

  @UiThread
public HappeningActivity_ViewBinding(HappeningActivity target) {
    // Looks the views up under the window's decor view, so the layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HappeningActivity_ViewBinding(final HappeningActivity target, View source) {
    this.target = target;

    View view;
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
    // The clickable views are kept here because unbind must detach their listeners and the
    // activity holds no fields for them.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'click'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HappeningActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServiceTitle = null;
    target.mRecyclerView = null;
    target.mPullToRefreshFrame = null;

    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
