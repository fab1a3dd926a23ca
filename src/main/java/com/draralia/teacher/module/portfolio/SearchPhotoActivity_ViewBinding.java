/*
 * Connects a SearchPhotoActivity to its layout by finding five views under the given root and
 * storing them in the activity's annotated fields. Clicks on the done view are routed to the
 * activity's click method. unbind clears those fields and the listener, and may run only once per
 * binding.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SearchPhotoActivity_ViewBinding implements Unbinder {
  private SearchPhotoActivity activity;

  private View completeButton;

  @UiThread
  public SearchPhotoActivity_ViewBinding(SearchPhotoActivity activity) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SearchPhotoActivity_ViewBinding(final SearchPhotoActivity activity, View view) {
    this.activity = activity;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    activity.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(view, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_search_photo, "field 'mRecyclerView'", GRecyclerView.class);
    activity.mSearchEt = Utils.findRequiredViewAsType(view, R.id.search_et, "field 'mSearchEt'", EditText.class);
    activity.mSelectedRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview_selected_photo, "field 'mSelectedRecyclerView'", RecyclerView.class);
    activity.mTextView = Utils.findRequiredViewAsType(view, R.id.tv_choose_photo, "field 'mTextView'", TextView.class);
    View view2d;
    view2d = Utils.findRequiredView(view, R.id.tv_complete, "method 'click'");
    completeButton = view2d;
    // The debouncing listener drops a click that arrives while the previous one is still pending.
    view2d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the activity reference first makes a second unbind throw; clearing the fields and
    // listener releases the layout's hold on the activity.
    SearchPhotoActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mSlidingUpPanelLayout = null;
    activity.mRecyclerView = null;
    activity.mSearchEt = null;
    activity.mSelectedRecyclerView = null;
    activity.mTextView = null;

    completeButton.setOnClickListener(null);
    completeButton = null;
  }
}
