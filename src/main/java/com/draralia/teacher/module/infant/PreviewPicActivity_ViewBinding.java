/*
 * Looks up PreviewPicActivity's views inside a source view, the window's decor view by default,
 * and assigns them to the activity's fields. Clicks on the back arrow and the check area are
 * forwarded to onClick. The pager is bound only as a field, since the activity adds its own page
 * listener. unbind clears the fields and click listeners and may run only once.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.luck.picturenew.lib.widget.PreviewViewPager;

public class PreviewPicActivity_ViewBinding implements Unbinder {
  private PreviewPicActivity target;

  private View pictureLeftBackView;

  private View llCheckView;

  @UiThread
  public PreviewPicActivity_ViewBinding(PreviewPicActivity target) {
    // Searching from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewPicActivity_ViewBinding(final PreviewPicActivity target, View source) {
    this.target = target;

    View view;
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    // A missing id makes the lookup fail with a message naming the field and the bound method.
    view = Utils.findRequiredView(source, R.id.picture_left_back, "field 'picture_left_back' and method 'onClick'");
    target.picture_left_back = Utils.castView(view, R.id.picture_left_back, "field 'picture_left_back'", ImageView.class);
    pictureLeftBackView = view;
    // The debouncing listener suppresses a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.picture_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_check, "field 'll_check' and method 'onClick'");
    target.ll_check = Utils.castView(view, R.id.ll_check, "field 'll_check'", LinearLayout.class);
    llCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'viewPager'", PreviewViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind throws. The fields and listeners are nulled so
    // neither object keeps holding the views.
    PreviewPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.picture_left_back = null;
    target.tv_title = null;
    target.ll_check = null;
    target.check = null;
    target.viewPager = null;

    pictureLeftBackView.setOnClickListener(null);
    pictureLeftBackView = null;
    llCheckView.setOnClickListener(null);
    llCheckView = null;
  }
}
