/*
 * Connects DrawActivity's annotated view fields to views found by id and sends clicks on the seven
 * buttons to its single onClick. The constructor finds and casts each view, stores the button
 * views, and sets click listeners; unbind clears the activity's fields and the listeners, and may
 * run only once.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.NoScrollViewPager;

public class DrawActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private DrawActivity target;

  /**
   * Kept after the activity's fields are cleared so unbind can still remove their click listeners.
   */
  private View backgroundBtnView;
  private View photoBtnView;
  private View textBtnView;
  private View addBtnView;
  private View removeBtnView;
  private View previousBtnView;
  private View nextBtnView;

  @UiThread
  public DrawActivity_ViewBinding(DrawActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawActivity_ViewBinding(final DrawActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type; the quoted text names the field in that
    // error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_background, "field 'backgroundBtn' and method 'onClick'");
    target.backgroundBtn = Utils.castView(view, R.id.btn_background, "field 'backgroundBtn'", LinearLayout.class);
    backgroundBtnView = view;
    // The debouncing listener drops repeat clicks that come right after an accepted one, before
    // DrawActivity's own 500 ms arrow guard runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo, "field 'photoBtn' and method 'onClick'");
    target.photoBtn = Utils.castView(view, R.id.btn_photo, "field 'photoBtn'", LinearLayout.class);
    photoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_text, "field 'textBtn' and method 'onClick'");
    target.textBtn = Utils.castView(view, R.id.btn_text, "field 'textBtn'", LinearLayout.class);
    textBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.btn_add, "field 'addBtn'", LinearLayout.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'removeBtn' and method 'onClick'");
    target.removeBtn = Utils.castView(view, R.id.btn_remove, "field 'removeBtn'", LinearLayout.class);
    removeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'previousBtn' and method 'onClick'");
    target.previousBtn = Utils.castView(view, R.id.btn_previous, "field 'previousBtn'", ImageView.class);
    previousBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", ImageView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawActivity target = this.target;
    // A second call throws because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.bottomLayout = null;
    target.backgroundBtn = null;
    target.photoBtn = null;
    target.textBtn = null;
    target.addBtn = null;
    target.removeBtn = null;
    target.previousBtn = null;
    target.nextBtn = null;

    // Removing the listeners stops later clicks from reaching the activity after unbinding.
    backgroundBtnView.setOnClickListener(null);
    backgroundBtnView = null;
    photoBtnView.setOnClickListener(null);
    photoBtnView = null;
    textBtnView.setOnClickListener(null);
    textBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    removeBtnView.setOnClickListener(null);
    removeBtnView = null;
    previousBtnView.setOnClickListener(null);
    previousBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
