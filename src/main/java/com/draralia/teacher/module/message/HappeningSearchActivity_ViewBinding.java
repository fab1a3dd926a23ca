/*
 * Finds each view of HappeningSearchActivity's layout by id and stores it in the activity's
 * fields. Clicks on the clear icon and on the back button both go to the activity's click method,
 * which tells them apart by view id. unbind nulls the fields, detaches both listeners, and throws
 * if it is called a second time.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HappeningSearchActivity_ViewBinding implements Unbinder {
  private HappeningSearchActivity target;

  /**
   * Both views are kept so that unbind can remove the listeners set on them.
   */
  private View clearView;
  private View backView;

  @UiThread
  public HappeningSearchActivity_ViewBinding(HappeningSearchActivity target) {
    // Searches from the window's decor view, so the content view must be set before binding or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HappeningSearchActivity_ViewBinding(final HappeningSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    // The clear icon is both stored in a field and wired to click; the quoted text names both in a
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.ic_clear, "field 'ic_clear' and method 'click'");
    target.ic_clear = Utils.castView(view, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.feedback_content = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedback_content'", CustomerTextView.class);
    // The back button gets no field because only its clicks are needed.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
    backView = view;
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
    HappeningSearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first turns a repeated unbind into the IllegalStateException above.
    this.target = null;

    target.mServiceTitle = null;
    target.mRecyclerView = null;
    target.mPullToRefreshFrame = null;
    target.search_et = null;
    target.ic_clear = null;
    target.feedback_content = null;

    // Detaching both listeners drops their references to the activity.
    clearView.setOnClickListener(null);
    clearView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
