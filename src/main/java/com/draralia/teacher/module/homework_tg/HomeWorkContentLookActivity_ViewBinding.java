/*
 * Connects the fields of a HomeWorkContentLookActivity to the views in its layout and clears them
 * again. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one takes any root view and fills each field from it. It keeps the activity so that
 * unbind can set the same fields back to null.
 */
package com.draralia.teacher.module.homework_tg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class HomeWorkContentLookActivity_ViewBinding implements Unbinder {
  private HomeWorkContentLookActivity target;

  @UiThread
  public HomeWorkContentLookActivity_ViewBinding(HomeWorkContentLookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeWorkContentLookActivity_ViewBinding(HomeWorkContentLookActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing under the source view or
    // the view has another class, so layout changes must keep these ids and types.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvChild = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'rvChild'", RecyclerView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    target.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkContentLookActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvChild = null;
    target.tvRequire = null;
    target.ivOpen = null;
    target.etHomework = null;
    target.etContent = null;
  }
}
