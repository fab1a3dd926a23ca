/*
 * Butter Knife binding for MarkPictureListActivity: the constructor looks up nine views in the
 * layout, stores them in the activity's fields, and sends clicks on four views to onViewClicked.
 * unbind clears those fields and listeners; calling it twice throws.
 */
package com.draralia.teacher.module.observation;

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
import com.draralia.teacher.module.observation.service.GalleryViewPager;

public class MarkPictureListActivity_ViewBinding implements Unbinder {
  private MarkPictureListActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View viewImgLeftIcon;

  private View viewTvSelectAll;

  private View viewTextRightAction;

  private View viewTextLeftAction;

  @UiThread
  public MarkPictureListActivity_ViewBinding(MarkPictureListActivity target) {
    // Binds against the window's decor view, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkPictureListActivity_ViewBinding(final MarkPictureListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout; the view is then cast to the
    // field's type.
    view = Utils.findRequiredView(source, R.id.img_left_icon, "field 'imgLeftIcon' and method 'onViewClicked'");
    target.imgLeftIcon = Utils.castView(view, R.id.img_left_icon, "field 'imgLeftIcon'", ImageView.class);
    viewImgLeftIcon = view;
    // The debouncing listener ignores rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right_action, "field 'textRightAction' and method 'onViewClicked'");
    target.textRightAction = Utils.castView(view, R.id.text_right_action, "field 'textRightAction'", TextView.class);
    viewTextRightAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvStudent = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'rvStudent'", RecyclerView.class);
    target.llStudent = Utils.findRequiredViewAsType(source, R.id.ll_student, "field 'llStudent'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", GalleryViewPager.class);
    // text_left_action has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.text_left_action, "method 'onViewClicked'");
    viewTextLeftAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkPictureListActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeftIcon = null;
    target.textTitle = null;
    target.textRightAction = null;
    target.rlTitle = null;
    target.tvHint = null;
    target.tvSelectAll = null;
    target.rvStudent = null;
    target.llStudent = null;
    target.mViewPager = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    viewImgLeftIcon.setOnClickListener(null);
    viewImgLeftIcon = null;
    viewTextRightAction.setOnClickListener(null);
    viewTextRightAction = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewTextLeftAction.setOnClickListener(null);
    viewTextLeftAction = null;
  }
}
