/*
 * ButterKnife binding for ChangePasswordActivity. The constructor looks up each annotated view
 * under the given root, assigns it to the activity's field, and wires the save button to onClick
 * through a debounced listener. unbind reverses this exactly once by nulling the fields and
 * detaching the listener.
 */
package com.draralia.teacher.module.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View viewSaveCommit;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is absent or has another type, naming the field in
    // its message.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", CommonTitleBar.class);
    target.tvOldPassword = Utils.findRequiredViewAsType(source, R.id.tv_old_password, "field 'tvOldPassword'", EditText.class);
    target.tvNewPassword = Utils.findRequiredViewAsType(source, R.id.tv_new_password, "field 'tvNewPassword'", EditText.class);
    target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tv_confirm_password, "field 'tvConfirmPassword'", EditText.class);
    target.tb1 = Utils.findRequiredViewAsType(source, R.id.tb1, "field 'tb1'", ToggleButton.class);
    target.tb2 = Utils.findRequiredViewAsType(source, R.id.tb2, "field 'tb2'", ToggleButton.class);
    target.tb3 = Utils.findRequiredViewAsType(source, R.id.tb3, "field 'tb3'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.save_commit, "field 'saveCommit' and method 'onClick'");
    target.saveCommit = Utils.castView(view, R.id.save_commit, "field 'saveCommit'", TextView.class);
    viewSaveCommit = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tvOldPassword = null;
    target.tvNewPassword = null;
    target.tvConfirmPassword = null;
    target.tb1 = null;
    target.tb2 = null;
    target.tb3 = null;
    target.saveCommit = null;

    // viewSaveCommit was kept so its listener can be removed here, which drops the listener's
    // reference to the activity.
    viewSaveCommit.setOnClickListener(null);
    viewSaveCommit = null;
  }
}
