/*
 * Wires a LoginActivity's view fields, listeners and resource values from a view tree, and removes
 * the view and listener wiring on unbind. The constructor looks up each required view by id and
 * casts it into the activity's field. It attaches click and long-click listeners that forward to
 * the activity's onClick and longClick. The three clickable views are kept in private fields so
 * unbind can detach their listeners. Dimension and string values are read once from the source
 * view's resources. unbind may run only once, since a second call throws.
 */
package com.draralia.teacher.module.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held so unbind can remove the long-click listener; the two other view fields below serve the
   * same purpose for their listeners.
   */
  private View viewImgLogo;

  private View viewBtnLogin;

  private View viewForgetPassword;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is used as the root, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time when the id is absent, using the description string to
    // name the field and method involved.
    view = Utils.findRequiredView(source, R.id.img_logo, "field 'imgLogo' and method 'longClick'");
    target.imgLogo = Utils.castView(view, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    viewImgLogo = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The activity's return value is passed through, so longClick decides whether the long
        // press is consumed.
        return target.longClick(p0);
      }
    });
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.rlUsername = Utils.findRequiredViewAsType(source, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.rlAccountArea = Utils.findRequiredViewAsType(source, R.id.rl_account_area, "field 'rlAccountArea'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login', method 'onClick', and method 'longClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewBtnLogin = view;
    // The debouncing listener suppresses rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_login carries both a click and a long-click listener, and unbind detaches both.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClick(p0);
      }
    });
    target.tb1 = Utils.findRequiredViewAsType(source, R.id.tb1, "field 'tb1'", ToggleButton.class);
    // forget_password is bound only for its click, so no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts each dimension to whole pixels for the current display
    // density, once, at bind time.
    target.logoLoginMarginTop = res.getDimensionPixelSize(R.dimen.dp100);
    target.logoHeight = res.getDimensionPixelSize(R.dimen.dp140);
    target.accountAreaMarginTop = res.getDimensionPixelSize(R.dimen.dp240);
    target.username = res.getString(R.string.label_user_name);
    target.password = res.getString(R.string.login_hint_password);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLogo = null;
    target.etUsername = null;
    target.rlUsername = null;
    target.etPassword = null;
    target.rlPassword = null;
    target.rlAccountArea = null;
    target.btn_login = null;
    target.tb1 = null;

    // Listeners are detached before the view fields are dropped, so the views no longer hold
    // anonymous listeners that capture target.
    viewImgLogo.setOnLongClickListener(null);
    viewImgLogo = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin.setOnLongClickListener(null);
    viewBtnLogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}
