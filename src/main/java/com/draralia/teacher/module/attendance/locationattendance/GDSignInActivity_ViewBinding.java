/*
 * ButterKnife binding for GDSignInActivity. The constructor finds thirteen views under a source
 * view, casts each to its field type and stores it in the activity. It attaches debounced
 * listeners to the sign button and the refresh icon, and both forward to the activity's click
 * method. unbind nulls every field and removes both listeners, and it may run only once. Because
 * click tells the two apart by view id, both listeners pass the clicked view through unchanged.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class GDSignInActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which also marks the binding as spent.
   */
  private GDSignInActivity target;

  /**
   * The raw view is kept so unbind can remove the listener without going through the activity's
   * field, which is cleared first.
   */
  private View signBtnView;

  private View signRefreshView;

  @UiThread
  public GDSignInActivity_ViewBinding(GDSignInActivity target) {
    // Lookup starts at the decor view, so setContentView must already have run, as it does in
    // GDSignInActivity.onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GDSignInActivity_ViewBinding(final GDSignInActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or has the wrong type, and the quoted text
    // names the field in the error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.signDate = Utils.findRequiredViewAsType(source, R.id.sign_date, "field 'signDate'", TextView.class);
    target.signWeek = Utils.findRequiredViewAsType(source, R.id.sign_week, "field 'signWeek'", TextView.class);
    target.dateSignIn = Utils.findRequiredViewAsType(source, R.id.date_sign_in, "field 'dateSignIn'", TextView.class);
    target.dateSignOut = Utils.findRequiredViewAsType(source, R.id.date_sign_out, "field 'dateSignOut'", TextView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", TextView.class);
    target.signInInfo = Utils.findRequiredViewAsType(source, R.id.sign_in_info, "field 'signInInfo'", TextView.class);
    target.signOut = Utils.findRequiredViewAsType(source, R.id.sign_out, "field 'signOut'", TextView.class);
    target.signOutInfo = Utils.findRequiredViewAsType(source, R.id.sign_out_info, "field 'signOutInfo'", TextView.class);
    // The message names both the field and the method, since this one view serves both bindings.
    view = Utils.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'click'");
    target.signBtn = Utils.castView(view, R.id.sign_btn, "field 'signBtn'", AppCompatButton.class);
    signBtnView = view;
    // The debounced listener ignores a click that arrives before the previous one is handled, so a
    // double tap calls showLoading once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.signInfo = Utils.findRequiredViewAsType(source, R.id.sign_info, "field 'signInfo'", TextView.class);
    // The refresh icon gets the same method as the sign button; click tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.sign_refresh, "field 'signRefresh' and method 'click'");
    target.signRefresh = Utils.castView(view, R.id.sign_refresh, "field 'signRefresh'", ImageView.class);
    signRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.timeLine = Utils.findRequiredViewAsType(source, R.id.time_line, "field 'timeLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GDSignInActivity target = this.target;
    // A second unbind fails here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.signDate = null;
    target.signWeek = null;
    target.dateSignIn = null;
    target.dateSignOut = null;
    target.signIn = null;
    target.signInInfo = null;
    target.signOut = null;
    target.signOutInfo = null;
    target.signBtn = null;
    target.signInfo = null;
    target.signRefresh = null;
    target.timeLine = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    signBtnView.setOnClickListener(null);
    signBtnView = null;
    signRefreshView.setOnClickListener(null);
    signRefreshView = null;
  }
}
