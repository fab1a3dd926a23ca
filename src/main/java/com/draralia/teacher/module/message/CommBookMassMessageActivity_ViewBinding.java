/*
 * Connects the mass message screen's layout to its activity and later undoes that connection. The
 * two-argument constructor looks up the required views by resource id and writes each one into an
 * activity field. It sends text changes to afterTextChanged, presses on the speak view to touch,
 * and clicks on the back button, arrow, switch, photo, PDF and send views to onClick. It also
 * fills four size fields from dimension resources. Views that get listeners are remembered here so
 * that unbind, which may run only once, can detach them after it clears the activity's fields.
 */
package com.draralia.teacher.module.message;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.VoiceLevelView;

public class CommBookMassMessageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value there means unbind has already run and makes a repeat call
   * throw.
   */
  private CommBookMassMessageActivity boundActivity;

  /**
   * Held only for unbind, which casts it back to TextView to remove the watcher; the other View
   * fields are likewise held to clear their listeners.
   */
  private View editMsgView;

  /**
   * The same instance must be handed back to removeTextChangedListener, which matches by
   * reference.
   */
  private TextWatcher editMsgWatcher;

  private View imgBtnBackView;

  private View arrowDownView;

  private View textPressSpeakView;

  private View imgSwitchView;

  private View imgPickPhotoView;

  private View imgPickPdfView;

  private View textSendView;

  @UiThread
  public CommBookMassMessageActivity_ViewBinding(CommBookMassMessageActivity target) {
    // Uses the decor view as the lookup root, so it only works once the activity's content view is
    // set; before that, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CommBookMassMessageActivity_ViewBinding(final CommBookMassMessageActivity target,
      View source) {
    this.boundActivity = target;

    // The message list is a plain RecyclerView here; if the layout holds a different view type
    // under this id, binding fails with an exception.
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.lv_comm_book, "field 'rvMessage'", RecyclerView.class);
    target.mSendToNamesTV = Utils.findRequiredViewAsType(source, R.id.tv_send_to, "field 'mSendToNamesTV'", TextView.class);
    View view;
    // A missing id or wrong view type throws IllegalStateException with the description string,
    // naming both the field and the method bound to the view.
    view = Utils.findRequiredView(source, R.id.edit_msg, "field 'editMsg' and method 'afterTextChanged'");
    target.editMsg = Utils.castView(view, R.id.edit_msg, "field 'editMsg'", EditText.class);
    editMsgView = view;
    // Each text change is forwarded to the target's afterTextChanged(Editable).
    editMsgWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The changed text must be an Editable or castParam throws; the activity's method
        // therefore sees each edit during the onTextChanged stage, not after it.
        target.afterTextChanged(Utils.castParam(text, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editMsgWatcher);
    view = Utils.findRequiredView(source, R.id.b_back, "field 'imgBtnBack' and method 'onClick'");
    target.imgBtnBack = Utils.castView(view, R.id.b_back, "field 'imgBtnBack'", ImageButton.class);
    imgBtnBackView = view;
    // Debounced: a repeat click that comes before the listener re-enables itself is dropped, so
    // the back button cannot trigger onClick twice from one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_arrow_down, "field 'iv_arrow_down' and method 'onClick'");
    target.iv_arrow_down = Utils.castView(view, R.id.iv_arrow_down, "field 'iv_arrow_down'", ImageView.class);
    arrowDownView = view;
    // The arrow shares onClick with the back button and the input controls, so onClick must branch
    // on the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_press_speak, "field 'textPressSpeak' and method 'touch'");
    target.textPressSpeak = Utils.castView(view, R.id.text_press_speak, "field 'textPressSpeak'", TextView.class);
    textPressSpeakView = view;
    // Each touch event is passed straight to touch without debouncing, and its return value
    // decides whether the view consumes the event sequence, as a hold-to-record gesture needs.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'imgSwitch' and method 'onClick'");
    target.imgSwitch = Utils.castView(view, R.id.img_switch, "field 'imgSwitch'", ImageView.class);
    imgSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pick_photo, "field 'imgPickPhoto' and method 'onClick'");
    target.imgPickPhoto = Utils.castView(view, R.id.img_pick_photo, "field 'imgPickPhoto'", ImageView.class);
    imgPickPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pick_pdf, "field 'imgPickPdf' and method 'onClick'");
    target.imgPickPdf = Utils.castView(view, R.id.img_pick_pdf, "field 'imgPickPdf'", ImageView.class);
    imgPickPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_send, "field 'textSend' and method 'onClick'");
    target.textSend = Utils.castView(view, R.id.text_send, "field 'textSend'", TextView.class);
    textSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up and stored only; with no listener attached, unbind only needs to null the activity
    // fields.
    target.rlInputInner = Utils.findRequiredViewAsType(source, R.id.rl_input_inner, "field 'rlInputInner'", RelativeLayout.class);
    target.rlRecordHint = Utils.findRequiredViewAsType(source, R.id.rl_record_hint, "field 'rlRecordHint'", RelativeLayout.class);
    target.rlSlideCancel = Utils.findRequiredViewAsType(source, R.id.rl_slide_cancel, "field 'rlSlideCancel'", RelativeLayout.class);
    target.rlMessageTooShort = Utils.findRequiredViewAsType(source, R.id.rl_message_too_short, "field 'rlMessageTooShort'", RelativeLayout.class);
    target.vlvRecord = Utils.findRequiredViewAsType(source, R.id.vlv_record, "field 'vlvRecord'", VoiceLevelView.class);
    target.textRecordHint = Utils.findRequiredViewAsType(source, R.id.text_record_hint, "field 'textRecordHint'", TextView.class);

    // Each value is rounded to whole pixels for the current density and is at least 1 for a
    // nonzero size; e.g. an 80dp value at density 1.5 gives 120.
    Resources resources = source.getContext().getResources();
    target.menuHeight = resources.getDimensionPixelSize(R.dimen.dp30);
    target.menuWidth = resources.getDimensionPixelSize(R.dimen.dp80);
    target.normalWidth = resources.getDimensionPixelSize(R.dimen.dp258);
    target.emptyWidth = resources.getDimensionPixelSize(R.dimen.dp275);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommBookMassMessageActivity target = this.boundActivity;
    // Guards against a second unbind; the field is nulled right after, so the cleanup below runs
    // at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.boundActivity = null;

    // Removes the activity's references to its views first; the listener-bearing views stay
    // reachable through this object until they are detached below.
    target.rvMessage = null;
    target.mSendToNamesTV = null;
    target.editMsg = null;
    target.imgBtnBack = null;
    target.mServiceTitle = null;
    target.iv_arrow_down = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.uploading_speed = null;
    target.textPressSpeak = null;
    target.imgSwitch = null;
    target.imgPickPhoto = null;
    target.imgPickPdf = null;
    target.textSend = null;
    target.rlInputInner = null;
    target.rlRecordHint = null;
    target.rlSlideCancel = null;
    target.rlMessageTooShort = null;
    target.vlvRecord = null;
    target.textRecordHint = null;

    ((TextView) editMsgView).removeTextChangedListener(editMsgWatcher);
    // With the watcher removed, further edits no longer call into the activity.
    editMsgWatcher = null;
    editMsgView = null;
    // Each click listener captures the activity, so clearing it keeps the view from holding on to
    // the activity.
    imgBtnBackView.setOnClickListener(null);
    imgBtnBackView = null;
    arrowDownView.setOnClickListener(null);
    arrowDownView = null;
    // Touch is cleared separately because this view was given a touch listener, not a click
    // listener.
    textPressSpeakView.setOnTouchListener(null);
    textPressSpeakView = null;
    imgSwitchView.setOnClickListener(null);
    imgSwitchView = null;
    imgPickPhotoView.setOnClickListener(null);
    imgPickPhotoView = null;
    imgPickPdfView.setOnClickListener(null);
    imgPickPdfView = null;
    textSendView.setOnClickListener(null);
    textSendView = null;
  }
}
