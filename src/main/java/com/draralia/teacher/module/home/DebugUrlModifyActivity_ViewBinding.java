/*
 * Connects DebugUrlModifyActivity to its layout. The constructor looks up the URL field, its
 * TextInputLayout, the HTTP radio button and the toolbar. It routes clicks on the save button to
 * target.click and reads statusBarColor. unbind reverses this and may run only once per binding.
 */
package com.draralia.teacher.module.home;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class DebugUrlModifyActivity_ViewBinding implements Unbinder {
  private DebugUrlModifyActivity target;

  private View btnSaveUrl;

  @UiThread
  public DebugUrlModifyActivity_ViewBinding(DebugUrlModifyActivity target) {
    // The activity's decor view is used as the root, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugUrlModifyActivity_ViewBinding(final DebugUrlModifyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.editUrl = Utils.findRequiredViewAsType(source, R.id.edit_url, "field 'editUrl'", TextInputEditText.class);
    target.tilLayout = Utils.findRequiredViewAsType(source, R.id.til_layout, "field 'tilLayout'", TextInputLayout.class);
    target.radioItemHttp = Utils.findRequiredViewAsType(source, R.id.radio_item_http, "field 'radioItemHttp'", RadioButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save_url, "method 'click'");
    // The save button is kept here only so that unbind can detach its listener.
    btnSaveUrl = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    Context context = source.getContext();
    // The color is resolved once, at bind time, from the current context.
    target.statusBarColor = ContextCompat.getColor(context, R.color.theme_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugUrlModifyActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUrl = null;
    target.tilLayout = null;
    target.radioItemHttp = null;
    target.toolbar = null;

    // Removing the listener breaks the button's reference to the activity through the anonymous
    // class.
    btnSaveUrl.setOnClickListener(null);
    btnSaveUrl = null;
  }
}
