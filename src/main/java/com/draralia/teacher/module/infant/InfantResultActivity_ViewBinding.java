/*
 * Attaches InfantResultActivity's two buttons and title bar to views in its layout and sends taps
 * on both buttons to the activity's onClick, which tells them apart by view id. The one-argument
 * constructor searches under the activity window's decor view, and each lookup fails if the id is
 * missing or has the wrong type. The button views are also kept here so unbind can remove their
 * listeners after clearing the activity's fields.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class InfantResultActivity_ViewBinding implements Unbinder {
  private InfantResultActivity target;

  /**
   * Held only so unbind can detach the listener set on this view.
   */
  private View viewContinue;

  private View viewReturn;

  @UiThread
  public InfantResultActivity_ViewBinding(InfantResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfantResultActivity_ViewBinding(final InfantResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_activity_continue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_activity_continue, "field 'btnContinue'", Button.class);
    viewContinue = view;
    // The debouncing listener drops a second tap that comes before the first has been handled, so
    // one quick double tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_activity_return, "field 'btnReturn'", Button.class);
    viewReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfantResultActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than touch released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;
    target.btnReturn = null;
    target.titleBar = null;

    // Removing listeners stops the buttons from calling back into the activity once it is unbound.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewReturn.setOnClickListener(null);
    viewReturn = null;
  }
}
