/*
 * Connects SignInActivity to its layout. The constructor looks up each required view by id,
 * assigns it to the activity's field and attaches debouncing click listeners to sign_btn and
 * sign_refresh that forward to click. unbind clears the fields and detaches the listeners, and it
 * may run only once.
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

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SignInActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View signBtnView;

  private View signRefreshView;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.signDate = Utils.findRequiredViewAsType(source, R.id.sign_date, "field 'signDate'", TextView.class);
    target.signWeek = Utils.findRequiredViewAsType(source, R.id.sign_week, "field 'signWeek'", TextView.class);
    target.dateSignIn = Utils.findRequiredViewAsType(source, R.id.date_sign_in, "field 'dateSignIn'", TextView.class);
    target.dateSignOut = Utils.findRequiredViewAsType(source, R.id.date_sign_out, "field 'dateSignOut'", TextView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", TextView.class);
    target.signInInfo = Utils.findRequiredViewAsType(source, R.id.sign_in_info, "field 'signInInfo'", TextView.class);
    target.signOut = Utils.findRequiredViewAsType(source, R.id.sign_out, "field 'signOut'", TextView.class);
    target.signOutInfo = Utils.findRequiredViewAsType(source, R.id.sign_out_info, "field 'signOutInfo'", TextView.class);
    // Looked up as a plain View first so the same view gets both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'click'");
    target.signBtn = Utils.castView(view, R.id.sign_btn, "field 'signBtn'", AppCompatButton.class);
    signBtnView = view;
    // The debouncing listener drops rapid repeat clicks and then calls the activity's click
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.signInfo = Utils.findRequiredViewAsType(source, R.id.sign_info, "field 'signInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_refresh, "field 'signRefresh' and method 'click'");
    target.signRefresh = Utils.castView(view, R.id.sign_refresh, "field 'signRefresh'", ImageView.class);
    signRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.timeLine = Utils.findRequiredViewAsType(source, R.id.time_line, "field 'timeLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // A second unbind throws because target is already null.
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

    // Detaching the listeners stops these views from calling into the activity.
    signBtnView.setOnClickListener(null);
    signBtnView = null;
    signRefreshView.setOnClickListener(null);
    signRefreshView = null;
  }
}
