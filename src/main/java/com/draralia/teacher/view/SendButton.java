/*
 * Button with two display states. In the ready state it shows the text it was created with and
 * forwards taps to an OnSendClickListener. In the sent state it shows a fixed string resource and
 * is disabled. setCurrentState switches between them.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.draralia.teacher.R;

/**
 * Send button. A tap reports to the send listener; once the state is set to sent (1) it shows
 * "Sent" and takes no more taps.
 */
public class SendButton extends AppCompatButton {

    public interface OnSendClickListener {
        void onSendClick(View v);
    }

    public static final int STATE_READY = 0;
    public static final int STATE_SENT = 1;

    private OnSendClickListener onSendClickListener;
    private CharSequence readyText;

    public SendButton(Context context) {
        this(context, null);
    }

    public SendButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captured at construction, so returning to ready restores the inflated text. Text set
        // later by other code is not remembered.
        readyText = getText();
        // Registered in the constructor. Calling setOnClickListener on this button from outside
        // would replace the forwarding to onSendClickListener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendClickListener != null) {
                    onSendClickListener.onSendClick(v);
                }
            }
        });
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        onSendClickListener = listener;
    }

    /**
     * STATE_READY (0) or STATE_SENT (1).
     */
    public void setCurrentState(int state) {
        // Any value other than STATE_SENT, for example 2, is treated as ready.
        if (state == STATE_SENT) {
            setText(R.string.send_button_sent_util);
            // A disabled view gets no click events, which is what stops taps in the sent state.
            setEnabled(false);
        } else {
            setText(readyText);
            setEnabled(true);
        }
    }
}
