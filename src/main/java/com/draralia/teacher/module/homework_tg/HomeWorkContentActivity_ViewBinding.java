/*
 * Fills HomeWorkContentActivity's nine view fields and sends clicks on the time row, the button
 * and the edit image to its onViewClicked. unbind clears the fields and removes those three click
 * listeners.
 */
package com.draralia.teacher.module.homework_tg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class HomeWorkContentActivity_ViewBinding implements Unbinder {
  private HomeWorkContentActivity target;

  /**
   * The three clickable views are held so unbind can detach their listeners after the target
   * fields are cleared.
   */
  private View timeSelectView;

  private View buttonView;

  private View editImageView;

  @UiThread
  public HomeWorkContentActivity_ViewBinding(HomeWorkContentActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeWorkContentActivity_ViewBinding(final HomeWorkContentActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvChild = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'rvChild'", RecyclerView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    // Finds the view and casts it in separate steps, because the uncast view is also needed for
    // the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.rl_time_select, "field 'rlTimeSelect' and method 'onViewClicked'");
    target.rlTimeSelect = Utils.castView(view, R.id.rl_time_select, "field 'rlTimeSelect'", RelativeLayout.class);
    timeSelectView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable posted to
    // the main thread runs, so a quick double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_image, "field 'editImage' and method 'onViewClicked'");
    target.editImage = Utils.castView(view, R.id.edit_image, "field 'editImage'", ImageView.class);
    editImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkContentActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvChild = null;
    target.tvRequire = null;
    target.ivOpen = null;
    target.rlTimeSelect = null;
    target.etHomework = null;
    target.etContent = null;
    target.tvButton = null;
    target.editImage = null;

    // Removing the listeners means the views no longer hold the captured activity after unbind.
    timeSelectView.setOnClickListener(null);
    timeSelectView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    editImageView.setOnClickListener(null);
    editImageView = null;
  }
}
