/*
 * Binds eight views of NewMiddleMonentFragment by id and routes clicks on the choose-child button
 * and the tips layout to the fragment's click method. The binder keeps both clickable views so
 * that unbind can remove their listeners after nulling the fragment's fields. unbind works once
 * and throws when called again.
 */
package com.draralia.teacher.module.infant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewMiddleMonentFragment_ViewBinding implements Unbinder {
  private NewMiddleMonentFragment target;

  /**
   * Kept only so that unbind can remove this view's listener; the fragment's own field for it is
   * nulled separately.
   */
  private View chooseChildView;

  private View tipsView;

  @UiThread
  public NewMiddleMonentFragment_ViewBinding(final NewMiddleMonentFragment target, View source) {
    this.target = target;

    View view;
    target.rvUploadPhoto = Utils.findRequiredViewAsType(source, R.id.rv_upload_photo, "field 'rvUploadPhoto'", RecyclerView.class);
    target.spActivityType = Utils.findRequiredViewAsType(source, R.id.sp_activity_type, "field 'spActivityType'", AppCompatSpinner.class);
    // The view is fetched untyped first, so the same object can be cast into the field, given a
    // listener and remembered.
    view = Utils.findRequiredView(source, R.id.btn_choose_child, "field 'btnChooseChild' and method 'click'");
    target.btnChooseChild = Utils.castView(view, R.id.btn_choose_child, "field 'btnChooseChild'", ImageView.class);
    chooseChildView = view;
    // The debouncing listener passes one click on to the fragment and drops rapid repeats; both
    // views call the same click method, which tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The view with id rv_moment fills the rvActivityList field.
    target.rvActivityList = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_tips, "field 'll_tips' and method 'click'");
    target.ll_tips = Utils.castView(view, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_tips_count = Utils.findRequiredViewAsType(source, R.id.tv_tips_count, "field 'tv_tips_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMiddleMonentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUploadPhoto = null;
    target.spActivityType = null;
    target.btnChooseChild = null;
    target.rvActivityList = null;
    target.refreshLayout = null;
    target.layout_empty = null;
    target.ll_tips = null;
    target.tv_tips_count = null;

    // Clearing the listeners drops the anonymous callbacks, which hold the fragment, from views
    // that may outlive this binder.
    chooseChildView.setOnClickListener(null);
    chooseChildView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
