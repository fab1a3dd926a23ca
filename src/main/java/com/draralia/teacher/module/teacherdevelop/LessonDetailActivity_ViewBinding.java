/*
 * Binds LessonDetailActivity's @BindView fields from its layout and forwards taps on tv_button to
 * onViewClicked through a debouncing listener, following ButterKnife's Unbinder contract. unbind
 * clears the fields and the listener, and it may run only once.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class LessonDetailActivity_ViewBinding implements Unbinder {
  private LessonDetailActivity activity;

  /**
   * Same view as tvButton, kept here so unbind can detach its listener after the activity's field
   * is nulled.
   */
  private View buttonView;

  @UiThread
  public LessonDetailActivity_ViewBinding(LessonDetailActivity activity) {
    // Searches the window's decor view, so every id must be in the activity's inflated layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public LessonDetailActivity_ViewBinding(final LessonDetailActivity target, View source) {
    this.activity = target;

    View view;
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'tvPersonCount'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    // Throws with this description if tv_button is missing, and castView then throws if the view
    // is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling activity first makes a second unbind throw at the check instead of touching the
    // already-cleared buttonView.
    LessonDetailActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.tvPersonCount = null;
    target.llDescription = null;
    target.divider = null;
    target.rvDetail = null;
    target.tvButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
