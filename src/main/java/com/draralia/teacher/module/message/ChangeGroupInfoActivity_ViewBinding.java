/*
 * Connects ChangeGroupInfoActivity's title bar and edit box fields to their views by id. The
 * single-argument constructor searches the window's decor view. unbind nulls both fields and can
 * run only once.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class ChangeGroupInfoActivity_ViewBinding implements Unbinder {
  private ChangeGroupInfoActivity target;

  @UiThread
  public ChangeGroupInfoActivity_ViewBinding(ChangeGroupInfoActivity target) {
    // Uses the whole window as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeGroupInfoActivity_ViewBinding(ChangeGroupInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mProfileInfoEt = Utils.findRequiredViewAsType(source, R.id.et_profile_info, "field 'mProfileInfoEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeGroupInfoActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mProfileInfoEt = null;
  }
}
