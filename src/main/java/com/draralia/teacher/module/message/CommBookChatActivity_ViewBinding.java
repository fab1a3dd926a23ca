/*
 * Connects CommBookChatActivity's chat screen to its layout. It looks up each view by id, stores
 * it in the activity's field, and routes the activity's handlers: clicks on seven views go to a
 * single onClick, text edits go to afterTextChanged, and touches on the press-to-speak view go to
 * touch. It also reads six size resources into the activity in pixels. unbind reverses all of this
 * once: it nulls the activity fields, detaches every listener and forgets the views, so a second
 * call throws.
 */
package com.draralia.teacher.module.message;

import android.annotation.SuppressLint;
import android.content.Context;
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.VoiceLevelView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CommBookChatActivity_ViewBinding implements Unbinder {
    private CommBookChatActivity target;
    /**
     * Each view that gets a listener is kept here, so unbind can remove the listener from the same
     * view.
     */
    private View closeReplyView;
    /**
     * The exact watcher instance is kept, because removeTextChangedListener only detaches the
     * instance that was added.
     */
    private TextWatcher editTextWatcher;
    private View editMsgView;
    private View imgBtnBackView;
    private View imgPickPdfView;
    private View imgPickEmoticonsView;
    private View textPressSpeakView;
    private View imgSwitchView;
    private View imgPickPhotoView;
    private View textSendView;

    @UiThread
    public CommBookChatActivity_ViewBinding(CommBookChatActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public CommBookChatActivity_ViewBinding(final CommBookChatActivity target, View source) {
        // Stored so unbind can reach the activity; a null value later marks the bindings as
        // already cleared.
        this.target = target;

        target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
        // findRequiredView throws if the id is absent from the layout; the quoted text names the
        // field and handler in that error.
        View closeReplyView = Utils.findRequiredView(source, R.id.close_reply, "field 'closeReply' and method 'onClick'");
        // castView checks that the view found is an ImageView before it is stored in the field.
        target.closeReply = Utils.castView(closeReplyView, R.id.close_reply, "field 'closeReply'", ImageView.class);
        this.closeReplyView = closeReplyView;
        // A DebouncingOnClickListener ignores further clicks until the main thread re-enables it,
        // so a fast double tap reaches onClick once. All seven clickable views share
        // target.onClick, which must tell them apart by view id.
        closeReplyView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
        View editMsgView = Utils.findRequiredView(source, R.id.edit_msg, "field 'editMsg' and method 'afterTextChanged'");
        target.editMsg = Utils.castView(editMsgView, R.id.edit_msg, "field 'editMsg'", EditText.class);
        this.editMsgView = editMsgView;
        // Only onTextChanged does any work; the before and after callbacks are empty.
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The activity's handler is bound to text changes and receives the text as Editable
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // castParam throws if the CharSequence is not an Editable. An EditText passes its
                // own editable buffer here, so the cast holds, and the handler runs on every
                // change, keystrokes included.
                target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }
        };
        this.editTextWatcher = textWatcher;
        ((TextView) editMsgView).addTextChangedListener(textWatcher);
        View imgBtnBackView = Utils.findRequiredView(source, R.id.b_back, "field 'imgBtnBack' and method 'onClick'");
        target.imgBtnBack = Utils.castView(imgBtnBackView, R.id.b_back, "field 'imgBtnBack'", ImageButton.class);
        this.imgBtnBackView = imgBtnBackView;
        imgBtnBackView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'textTitle'", TextView.class);
        target.rvMessage = Utils.findRequiredViewAsType(source, R.id.lv_comm_book, "field 'rvMessage'", XRecyclerView.class);
        View imgPickPdfView = Utils.findRequiredView(source, R.id.img_pick_pdf, "field 'imgPickPdf' and method 'onClick'");
        target.imgPickPdf = Utils.castView(imgPickPdfView, R.id.img_pick_pdf, "field 'imgPickPdf'", ImageView.class);
        this.imgPickPdfView = imgPickPdfView;
        imgPickPdfView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View imgPickEmoticonsView = Utils.findRequiredView(source, R.id.img_pick_emoticons, "field 'img_pick_emoticons' and method 'onClick'");
        target.img_pick_emoticons = Utils.castView(imgPickEmoticonsView, R.id.img_pick_emoticons, "field 'img_pick_emoticons'", ImageView.class);
        this.imgPickEmoticonsView = imgPickEmoticonsView;
        imgPickEmoticonsView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // This view gets a touch listener rather than a click listener, so the press-and-hold
        // gesture reaches the activity as raw events.
        View textPressSpeakView = Utils.findRequiredView(source, R.id.text_press_speak, "field 'textPressSpeak' and method 'touch'");
        target.textPressSpeak = Utils.castView(textPressSpeakView, R.id.text_press_speak, "field 'textPressSpeak'", TextView.class);
        this.textPressSpeakView = textPressSpeakView;
        // The touch listener is not debounced, so every DOWN, MOVE and UP event reaches
        // target.touch.
        textPressSpeakView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // The handler's return value decides whether the event is consumed. Android sends
                // the later MOVE and UP events only if DOWN is consumed, so touch must return true
                // there to follow a hold.
                return target.touch(view, event);
            }
        });
        View imgSwitchView = Utils.findRequiredView(source, R.id.img_switch, "field 'imgSwitch' and method 'onClick'");
        target.imgSwitch = Utils.castView(imgSwitchView, R.id.img_switch, "field 'imgSwitch'", ImageView.class);
        this.imgSwitchView = imgSwitchView;
        imgSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View imgPickPhotoView = Utils.findRequiredView(source, R.id.img_pick_photo, "field 'imgPickPhoto' and method 'onClick'");
        target.imgPickPhoto = Utils.castView(imgPickPhotoView, R.id.img_pick_photo, "field 'imgPickPhoto'", ImageView.class);
        this.imgPickPhotoView = imgPickPhotoView;
        imgPickPhotoView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View textSendView = Utils.findRequiredView(source, R.id.text_send, "field 'textSend' and method 'onClick'");
        target.textSend = Utils.castView(textSendView, R.id.text_send, "field 'textSend'", TextView.class);
        this.textSendView = textSendView;
        textSendView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The record-hint, slide-cancel and too-short layouts, along with the level view and hint
        // text, are only stored; none of them gets a listener, so unbind just nulls them.
        target.rlInputInner = Utils.findRequiredViewAsType(source, R.id.rl_input_inner, "field 'rlInputInner'", RelativeLayout.class);
        target.rlRecordHint = Utils.findRequiredViewAsType(source, R.id.rl_record_hint, "field 'rlRecordHint'", RelativeLayout.class);
        target.rlSlideCancel = Utils.findRequiredViewAsType(source, R.id.rl_slide_cancel, "field 'rlSlideCancel'", RelativeLayout.class);
        target.rlMessageTooShort = Utils.findRequiredViewAsType(source, R.id.rl_message_too_short, "field 'rlMessageTooShort'", RelativeLayout.class);
        target.vlvRecord = Utils.findRequiredViewAsType(source, R.id.vlv_record, "field 'vlvRecord'", VoiceLevelView.class);
        target.textRecordHint = Utils.findRequiredViewAsType(source, R.id.text_record_hint, "field 'textRecordHint'", TextView.class);
        // The upload progress views are also stored without listeners; the activity updates them
        // itself.
        target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
        target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
        target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
        target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
        target.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed'", TextView.class);

        // Resources come from the source view's context, so the pixel sizes match the screen the
        // layout is shown on.
        Context context = source.getContext();
        Resources res = context.getResources();

        // getDimensionPixelSize converts each dimension to a whole number of pixels for the
        // current density and rounds it. These six fields are plain ints, so unbind does not reset
        // them.
        target.picWidth = res.getDimensionPixelSize(R.dimen.dp360);
        target.picHeight = res.getDimensionPixelSize(R.dimen.dp640);
        target.menuHeight = res.getDimensionPixelSize(R.dimen.dp30);
        target.menuWidth = res.getDimensionPixelSize(R.dimen.dp80);
        target.normalWidth = res.getDimensionPixelSize(R.dimen.dp258);
        target.emptyWidth = res.getDimensionPixelSize(R.dimen.dp275);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommBookChatActivity target = this.target;
        // A second unbind fails here, because the first call set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before anything else, so even an unbind that stops partway cannot
        // be run again.
        this.target = null;

        // Nulling the fields stops the activity from holding views after their layout is gone.
        target.replyContent = null;
        target.closeReply = null;
        target.rlReply = null;
        target.editMsg = null;
        target.imgBtnBack = null;
        target.textTitle = null;
        target.rvMessage = null;
        target.imgPickPdf = null;
        target.img_pick_emoticons = null;
        target.textPressSpeak = null;
        target.imgSwitch = null;
        target.imgPickPhoto = null;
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

        // Each listener is removed before its view is forgotten, so a stale view can no longer
        // call back into the activity.
        this.closeReplyView.setOnClickListener(null);
        this.closeReplyView = null;
        ((TextView) this.editMsgView).removeTextChangedListener(this.editTextWatcher);
        this.editTextWatcher = null;
        this.editMsgView = null;
        this.imgBtnBackView.setOnClickListener(null);
        this.imgBtnBackView = null;
        this.imgPickPdfView.setOnClickListener(null);
        this.imgPickPdfView = null;
        this.imgPickEmoticonsView.setOnClickListener(null);
        this.imgPickEmoticonsView = null;
        // The press-to-speak view carries a touch listener, not a click listener, so that is the
        // one cleared here.
        this.textPressSpeakView.setOnTouchListener(null);
        this.textPressSpeakView = null;
        this.imgSwitchView.setOnClickListener(null);
        this.imgSwitchView = null;
        this.imgPickPhotoView.setOnClickListener(null);
        this.imgPickPhotoView = null;
        this.textSendView.setOnClickListener(null);
        this.textSendView = null;
    }
}
