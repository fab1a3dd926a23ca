/*
 * ButterKnife binder for EditTextFreeActivity. It resolves each required view into the activity's
 * fields and routes clicks on the editor, the three tabs and OK through debounced listeners to
 * activity.click. unbind clears the fields and listeners once; a repeated call throws
 * IllegalStateException.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class EditTextFreeActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound, which is how unbind detects a repeat call.
   */
  private EditTextFreeActivity activity;

  /**
   * Held only so unbind can detach their click listeners.
   */
  private View etTextView;
  private View keyboardView;
  private View styleView;
  private View fontView;
  private View okView;

  /**
   * Looks views up from the decor view, so the content view must already be set.
   */
  @UiThread
  public EditTextFreeActivity_ViewBinding(final EditTextFreeActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public EditTextFreeActivity_ViewBinding(final EditTextFreeActivity activity, View view) {
    this.activity = activity;

    activity.mPreviewTv = Utils.findRequiredViewAsType(view, R.id.tv_preview, "field 'mPreviewTv'", TextView.class);
    activity.mButtonLayout = Utils.findRequiredViewAsType(view, R.id.bottom_button_layout, "field 'mButtonLayout'", LinearLayout.class);
    View et_text = Utils.findRequiredView(view, R.id.et_text, "field 'mEditText' and method 'click'");
    activity.mEditText = Utils.castView(et_text, R.id.et_text, "field 'mEditText'", EditText.class);
    etTextView = et_text;
    et_text.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
    // keyboard, style and font are each both a field and a click target, so a single lookup serves
    // both; their ids match the cases in click.
    View keyboard = Utils.findRequiredView(view, R.id.keyboard, "field 'keyboard' and method 'click'");
    activity.keyboard = Utils.castView(keyboard, R.id.keyboard, "field 'keyboard'", TextView.class);
    keyboardView = keyboard;
    keyboard.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
    View style = Utils.findRequiredView(view, R.id.style, "field 'style' and method 'click'");
    activity.style = Utils.castView(style, R.id.style, "field 'style'", TextView.class);
    styleView = style;
    style.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
    View font = Utils.findRequiredView(view, R.id.font, "field 'font' and method 'click'");
    activity.font = Utils.castView(font, R.id.font, "field 'font'", TextView.class);
    fontView = font;
    font.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
    activity.mEditTextLayout = Utils.findRequiredViewAsType(view, R.id.edittext_layout, "field 'mEditTextLayout'", LinearLayout.class);
    activity.mBottomLayout = Utils.findRequiredViewAsType(view, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    // fram_content is required, so binding throws if the layout lacks it.
    activity.mFragmentLayout = Utils.findRequiredViewAsType(view, R.id.fram_content, "field 'mFragmentLayout'", FrameLayout.class);
    // tv_ok is bound only for its click, with no field.
    View tv_ok = Utils.findRequiredView(view, R.id.tv_ok, "method 'click'");
    okView = tv_ok;
    tv_ok.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and then clears the activity reference first, so a second call throws instead of
    // running again.
    EditTextFreeActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mPreviewTv = null;
    activity.mButtonLayout = null;
    activity.mEditText = null;
    activity.keyboard = null;
    activity.style = null;
    activity.font = null;
    activity.mEditTextLayout = null;
    activity.mBottomLayout = null;
    activity.mFragmentLayout = null;

    // Removing the listeners stops late clicks from reaching an activity whose fields are now
    // null.
    etTextView.setOnClickListener(null);
    etTextView = null;
    keyboardView.setOnClickListener(null);
    keyboardView = null;
    styleView.setOnClickListener(null);
    styleView = null;
    fontView.setOnClickListener(null);
    fontView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
