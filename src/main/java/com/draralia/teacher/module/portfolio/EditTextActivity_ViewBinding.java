/*
 * ButterKnife binder for EditTextActivity. The constructor looks up each required view by id and
 * assigns it to the activity's package-private fields. It also attaches debounced click listeners
 * that forward to activity.click. Views carrying a listener are kept here so that unbind can
 * detach them. unbind nulls the activity's view fields and the listeners; a second call throws
 * IllegalStateException.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;

public class EditTextActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeat unbind is detected.
   */
  private EditTextActivity activity;

  /**
   * These five are held only so unbind can remove their click listeners.
   */
  private View etTextView;
  private View keyboardLayoutView;
  private View sentenceLayoutView;
  private View okView;
  private View addPhraseView;

  /**
   * Binds against the window's decor view, so the content view must already be set.
   */
  @UiThread
  public EditTextActivity_ViewBinding(final EditTextActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public EditTextActivity_ViewBinding(final EditTextActivity activity, View view) {
    this.activity = activity;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    activity.mPreviewTv = Utils.findRequiredViewAsType(view, R.id.tv_preview, "field 'mPreviewTv'", TextView.class);
    activity.mButtonLayout = Utils.findRequiredViewAsType(view, R.id.bottom_button_layout, "field 'mButtonLayout'", LinearLayout.class);
    // et_text is both a field and a click target, so it is found once, then cast and wired.
    View et_text = Utils.findRequiredView(view, R.id.et_text, "field 'mEditText' and method 'click'");
    activity.mEditText = Utils.castView(et_text, R.id.et_text, "field 'mEditText'", EditText.class);
    etTextView = et_text;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on OK does not post two events.
    et_text.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
    activity.keyboard = Utils.findRequiredViewAsType(view, R.id.keyboard, "field 'keyboard'", TextView.class);
    activity.sentence = Utils.findRequiredViewAsType(view, R.id.sentence, "field 'sentence'", TextView.class);
    activity.keyboardIv = Utils.findRequiredViewAsType(view, R.id.keyboard_iv, "field 'keyboardIv'", ImageView.class);
    activity.sentenceIv = Utils.findRequiredViewAsType(view, R.id.sentence_iv, "field 'sentenceIv'", ImageView.class);
    activity.sentenceRecyclerView = Utils.findRequiredViewAsType(view, R.id.sentence_rv, "field 'sentenceRecyclerView'", GRecyclerView.class);
    activity.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", LinearLayout.class);
    activity.mEditTextLayout = Utils.findRequiredViewAsType(view, R.id.edittext_layout, "field 'mEditTextLayout'", LinearLayout.class);
    activity.mBottomLayout = Utils.findRequiredViewAsType(view, R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    activity.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // keyboard_layout, sentence_layout, tv_ok and add_phrase get only a click binding, with no
    // activity field.
    View keyboard_layout = Utils.findRequiredView(view, R.id.keyboard_layout, "method 'click'");
    keyboardLayoutView = keyboard_layout;
    keyboard_layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
    View sentence_layout = Utils.findRequiredView(view, R.id.sentence_layout, "method 'click'");
    sentenceLayoutView = sentence_layout;
    sentence_layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
    View tv_ok = Utils.findRequiredView(view, R.id.tv_ok, "method 'click'");
    okView = tv_ok;
    tv_ok.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
    View add_phrase = Utils.findRequiredView(view, R.id.add_phrase, "method 'click'");
    addPhraseView = add_phrase;
    add_phrase.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        activity.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the reference before anything else, so a repeat call fails at the check instead of
    // nulling everything again.
    EditTextActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // After this, any activity code that touches these views would hit null.
    activity.mPreviewTv = null;
    activity.mButtonLayout = null;
    activity.mEditText = null;
    activity.keyboard = null;
    activity.sentence = null;
    activity.keyboardIv = null;
    activity.sentenceIv = null;
    activity.sentenceRecyclerView = null;
    activity.root = null;
    activity.mEditTextLayout = null;
    activity.mBottomLayout = null;
    activity.scrollView = null;

    // Detaching the listeners stops late clicks from reaching the activity after unbind.
    etTextView.setOnClickListener(null);
    etTextView = null;
    keyboardLayoutView.setOnClickListener(null);
    keyboardLayoutView = null;
    sentenceLayoutView.setOnClickListener(null);
    sentenceLayoutView = null;
    okView.setOnClickListener(null);
    okView = null;
    addPhraseView.setOnClickListener(null);
    addPhraseView = null;
  }
}
