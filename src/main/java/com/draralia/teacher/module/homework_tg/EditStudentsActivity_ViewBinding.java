/*
 * Fills EditStudentsActivity's six view fields by finding each required id under a root view and
 * casting it to the declared type. unbind sets those fields back to null.
 */
package com.draralia.teacher.module.homework_tg;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class EditStudentsActivity_ViewBinding implements Unbinder {
  private EditStudentsActivity target;

  @UiThread
  public EditStudentsActivity_ViewBinding(EditStudentsActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditStudentsActivity_ViewBinding(EditStudentsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.bBack = Utils.findRequiredViewAsType(source, R.id.b_back, "field 'bBack'", ImageButton.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.tvRightFunc = Utils.findRequiredViewAsType(source, R.id.tv_right_func, "field 'tvRightFunc'", CustomerTextView.class);
    target.ibRightFunc = Utils.findRequiredViewAsType(source, R.id.ib_right_func, "field 'ibRightFunc'", ImageButton.class);
    target.rvChild = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'rvChild'", RecyclerView.class);
    target.notSendRecycle = Utils.findRequiredViewAsType(source, R.id.not_send_recycle, "field 'notSendRecycle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditStudentsActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bBack = null;
    target.tService = null;
    target.tvRightFunc = null;
    target.ibRightFunc = null;
    target.rvChild = null;
    target.notSendRecycle = null;
  }
}
