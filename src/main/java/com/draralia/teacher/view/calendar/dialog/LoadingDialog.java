/*
 * Builds a loading dialog from a fixed layout, with an optional message line. LoadingDialogBuilder
 * collects the message. create inflates the layout, hides the message view when no message was
 * given, and returns the dialog without showing it.
 */
package com.draralia.teacher.view.calendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draralia.teacher.R;

/**
 * Spinner with a short message, shown while a calendar month loads.
 */
public class LoadingDialog extends Dialog {

    /**
     * themeResId is the dialog style. The builder always passes R.style.loadingDialog.
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class LoadingDialogBuilder {
        private final Context context;
        private String message;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, R.style.loadingDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_loading_util, null);
            TextView messageView = layout.findViewById(R.id.calendar_loading_message);
            // A null message hides the view entirely. An empty string keeps the view visible but
            // blank.
            if (message == null) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
            }
            dialog.setContentView(layout);
            // Outside touches do not close the dialog. Back presses still can, because cancelable
            // is left at the Dialog default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
