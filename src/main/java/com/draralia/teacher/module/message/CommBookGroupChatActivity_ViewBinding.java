/*
 * Connects the group chat screen's layout to its activity and later undoes that connection. The
 * two-argument constructor looks up each required view by resource id and stores it in a field of
 * the activity. It routes click, touch and text-change events back to the activity's onClick,
 * touch and afterTextChanged methods, and it fills six size fields with pixel values from
 * dimension resources. Each view that gets a listener is also kept in a field of this object, so
 * that unbind can detach exactly those listeners. The constructor must run after the activity's
 * layout is in place, and unbind may run only once.
 */
package com.draralia.teacher.module.message;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.VoiceLevelView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CommBookGroupChatActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null and treats an already null
   * value as a sign that bindings were cleared.
   */
  private CommBookGroupChatActivity boundActivity;

  /**
   * Kept only so unbind can clear this view's click listener; the other View fields below serve
   * the same purpose for their own listeners.
   */
  private View closeReplyView;

  private View editMsgView;

  /**
   * Kept so unbind can pass this exact instance to removeTextChangedListener, which removes a
   * watcher by reference.
   */
  private TextWatcher editMsgWatcher;

  private View imgPickEmoticonsView;

  private View textPressSpeakView;

  private View imgSwitchView;

  private View imgPickPhotoView;

  private View imgPickPdfView;

  private View textSendView;

  @UiThread
  public CommBookGroupChatActivity_ViewBinding(CommBookGroupChatActivity target) {
    // Searches from the window's decor view, so views are found anywhere in the window; if the
    // content view is not set yet, the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CommBookGroupChatActivity_ViewBinding(final CommBookGroupChatActivity target, View source) {
    this.boundActivity = target;

    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
    View view;
    // findRequiredView throws IllegalStateException with the given description when the id is
    // absent, and castView throws if the view is not an ImageView, so a layout mismatch fails at
    // bind time rather than as a later null dereference.
    view = Utils.findRequiredView(source, R.id.close_reply, "field 'closeReply' and method 'onClick'");
    target.closeReply = Utils.castView(view, R.id.close_reply, "field 'closeReply'", ImageView.class);
    closeReplyView = view;
    // The debouncing listener ignores a further click that arrives before its posted re-enable
    // runs, so a quick double tap calls onClick once; every clickable view here shares the same
    // onClick, which has to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.edit_msg, "field 'editMsg' and method 'afterTextChanged'");
    target.editMsg = Utils.castView(view, R.id.edit_msg, "field 'editMsg'", EditText.class);
    editMsgView = view;
    // Each text change is forwarded to the target's afterTextChanged(Editable).
    editMsgWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // castParam throws if the changed text is not an Editable; the activity's method runs on
        // every change during the onTextChanged stage, and the watcher's own afterTextChanged is
        // left empty.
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
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.lv_comm_book, "field 'rvMessage'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_pick_emoticons, "field 'img_pick_emoticons' and method 'onClick'");
    target.img_pick_emoticons = Utils.castView(view, R.id.img_pick_emoticons, "field 'img_pick_emoticons'", ImageView.class);
    imgPickEmoticonsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_press_speak, "field 'textPressSpeak' and method 'touch'");
    target.textPressSpeak = Utils.castView(view, R.id.text_press_speak, "field 'textPressSpeak'", TextView.class);
    textPressSpeakView = view;
    // Not debounced: every MotionEvent reaches touch, and its boolean result decides whether the
    // event is consumed, e.g. returning true on ACTION_DOWN keeps the following MOVE and UP events
    // coming to this view.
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
    // These views are only stored and get no listener, so unbind just clears the activity fields
    // for them.
    target.rlInputInner = Utils.findRequiredViewAsType(source, R.id.rl_input_inner, "field 'rlInputInner'", RelativeLayout.class);
    target.rlRecordHint = Utils.findRequiredViewAsType(source, R.id.rl_record_hint, "field 'rlRecordHint'", RelativeLayout.class);
    target.rlSlideCancel = Utils.findRequiredViewAsType(source, R.id.rl_slide_cancel, "field 'rlSlideCancel'", RelativeLayout.class);
    target.rlMessageTooShort = Utils.findRequiredViewAsType(source, R.id.rl_message_too_short, "field 'rlMessageTooShort'", RelativeLayout.class);
    target.vlvRecord = Utils.findRequiredViewAsType(source, R.id.vlv_record, "field 'vlvRecord'", VoiceLevelView.class);
    target.textRecordHint = Utils.findRequiredViewAsType(source, R.id.text_record_hint, "field 'textRecordHint'", TextView.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed'", TextView.class);

    // getDimensionPixelSize converts each resource to whole pixels for the device density,
    // rounding and never giving 0 for a nonzero size; e.g. a 30dp value at density 2.0 gives 60.
    Resources resources = source.getContext().getResources();
    target.picWidth = resources.getDimensionPixelSize(R.dimen.dp360);
    target.picHeight = resources.getDimensionPixelSize(R.dimen.dp640);
    target.menuHeight = resources.getDimensionPixelSize(R.dimen.dp30);
    target.menuWidth = resources.getDimensionPixelSize(R.dimen.dp80);
    target.normalWidth = resources.getDimensionPixelSize(R.dimen.dp258);
    target.emptyWidth = resources.getDimensionPixelSize(R.dimen.dp275);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommBookGroupChatActivity target = this.boundActivity;
    // A second call throws here because the first call nulled boundActivity, so nothing below can
    // run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.boundActivity = null;

    // Clearing these fields drops the activity's references to its views; this object's own view
    // fields stay set until their listeners are detached below.
    target.replyContent = null;
    target.closeReply = null;
    target.rlReply = null;
    target.titleBar = null;
    target.editMsg = null;
    target.rvMessage = null;
    target.img_pick_emoticons = null;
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
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.uploading_speed = null;

    // Detaching each listener releases the anonymous classes that capture the activity, so the
    // views no longer hold it; the edit field is cast back to TextView because it was stored only
    // as a View.
    closeReplyView.setOnClickListener(null);
    closeReplyView = null;
    ((TextView) editMsgView).removeTextChangedListener(editMsgWatcher);
    editMsgWatcher = null;
    editMsgView = null;
    imgPickEmoticonsView.setOnClickListener(null);
    imgPickEmoticonsView = null;
    // The press-to-speak view has a touch listener rather than a click listener, so it is cleared
    // through setOnTouchListener.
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
