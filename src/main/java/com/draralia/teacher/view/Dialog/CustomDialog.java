/*
 * Supplies the app's dialog class and a builder for its plain form. Builder collects a title, a
 * message and button texts, each read from a string resource as soon as it is set. create inflates
 * the layout, fills or hides each view and attaches click handlers that either call the caller's
 * listener or dismiss the dialog. Each create makes a new dialog from the same settings, so one
 * builder can make several.
 */
package com.draralia.teacher.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.draralia.teacher.R;

/**
 * The app's dialog. Builder makes the plain title, message, OK and cancel form; other builders
 * put their own layout in with addContentView/setContentView.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(@NonNull Context context, int themeResId) {
        // The theme sets the window's look; Builder always passes R.style.MyDialog.
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int title) {
            // getText keeps any styling spans in the resource, unlike getString.
            this.title = context.getText(title);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            positiveText = context.getText(text);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            negativeText = context.getText(text);
            negativeListener = listener;
            return this;
        }

        /**
         * Buttons without a listener just close the dialog; a button not set is hidden.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            // Inflated without a parent, so the root's layout_ attributes are ignored and the
            // dialog window sizes the view.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_util, null);
            TextView titleView = layout.findViewById(R.id.custom_dialog_title);
            TextView messageView = layout.findViewById(R.id.custom_dialog_message);
            Button positive = layout.findViewById(R.id.custom_dialog_positive);
            Button negative = layout.findViewById(R.id.custom_dialog_negative);
            bindText(titleView, title);
            bindText(messageView, message);
            bindButton(dialog, positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            // Touching outside cancels the dialog, and so does back by Dialog's default, so the
            // dialog can close without either listener running.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        private static void bindText(TextView view, CharSequence text) {
            if (text == null) {
                // A title or message that was never set is removed from the layout, so a
                // message-only dialog has no empty title gap.
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }

        private static void bindButton(final CustomDialog dialog, Button button, CharSequence text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the default close: it gets the dialog and
                    // BUTTON_POSITIVE or BUTTON_NEGATIVE, and it must dismiss the dialog itself if
                    // the dialog should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
