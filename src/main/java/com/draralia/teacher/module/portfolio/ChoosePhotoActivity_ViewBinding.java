/*
 * Connects ChoosePhotoActivity's layout views to the activity's fields and sends taps on six views
 * to the activity's single click(View) method. The constructor finds each view by id under a root
 * view, stores it on the target, and attaches a debouncing listener. The listened-to views are
 * also kept here, so unbind() can detach their listeners and null every field it set. unbind() may
 * be called only once per binding.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.NoScrollViewPager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class ChoosePhotoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind() runs, so a null value here means the bindings are already cleared.
   */
  private ChoosePhotoActivity target;

  /**
   * These view references exist only so unbind() can remove their listeners. Four of them
   * (complete, search, title right, title left) have no matching field on the activity.
   */
  private View viewAlbum;

  private View viewLocalPhoto;

  private View viewComplete;

  private View viewSearch;

  private View viewTitleRight;

  private View viewTitleLeft;

  @UiThread
  public ChoosePhotoActivity_ViewBinding(ChoosePhotoActivity target) {
    // Searches from the window's decor view, so each id may sit anywhere in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePhotoActivity_ViewBinding(final ChoosePhotoActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception that names the field if the id is missing or the view
    // has a different type, so a layout mismatch fails here rather than leaving a null field.
    target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.mSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_selected_photo, "field 'mSelectedRecyclerView'", RecyclerView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_choose_photo, "field 'mTextView'", TextView.class);
    // The album view is both a field and a click source: it is found once, cast for the field, and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.album, "field 'albumTv' and method 'click'");
    target.albumTv = Utils.castView(view, R.id.album, "field 'albumTv'", TextView.class);
    viewAlbum = view;
    // The debouncing listener ignores taps that arrive before the previous tap has been handled.
    // All six listeners call the same click(v), so that method must tell the views apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_photo, "field 'localPhotoTv' and method 'click'");
    target.localPhotoTv = Utils.castView(view, R.id.local_photo, "field 'localPhotoTv'", TextView.class);
    viewLocalPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Views bound only for clicks get a listener but set no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'click'");
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_et, "method 'click'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_btn, "method 'click'");
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'click'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind() call hits the exception above
    // instead of clearing twice.
    this.target = null;

    target.mSlidingUpPanelLayout = null;
    target.mViewPager = null;
    target.bottomLayout = null;
    target.mSelectedRecyclerView = null;
    target.mTextView = null;
    target.albumTv = null;
    target.localPhotoTv = null;

    // Removing the listeners drops each anonymous listener's reference to the activity held by
    // these views.
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewLocalPhoto.setOnClickListener(null);
    viewLocalPhoto = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
