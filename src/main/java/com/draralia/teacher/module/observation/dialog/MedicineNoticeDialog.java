/*
 * Builds a notice dialog from an inflated layout. The caller sets the message and cancel listener
 * on the Builder, then calls create. create reads those values once, when it runs, so setters
 * called afterwards do not change a dialog that was already built.
 */
package com.draralia.teacher.module.observation.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.Dialog.CustomDialog;

/**
 * The notice dialog of an analysis step (its example text); built by Builder.
 */
public class MedicineNoticeDialog {

    /**
     * Builds a full-screen notice dialog with a scrollable message and an optional cancel button.
     */
    public static class Builder {
        /**
         * Needed for the layout inflater and as the dialog's context.
         */
        private Context context;
        private String message;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a new layout and returns a new CustomDialog, so one Builder can
         * produce several dialogs with the same settings.
         */
        public CustomDialog create() {

            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            // Inflated without a parent, so the layout's own root size is not applied; the size is
            // given as MATCH_PARENT on the next line instead.
            View layout = inflater.inflate(R.layout.dialog_medicine_notice, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // With no message, the text from the layout stays as it is.
            if (message != null) {
                TextView tvTips = (TextView) layout
                        .findViewById(R.id.tv_desc);
                tvTips.setText(message);
                // Lets a long message scroll inside the text view itself.
                tvTips.setMovementMethod(ScrollingMovementMethod.getInstance());

            }

            // With no listener the cancel button gets no handler. The listener receives the dialog and
            // must dismiss it itself if needed.
            if (negativeListener != null) {

                layout.findViewById(R.id.btn_cancel)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener receives the dialog and BUTTON_NEGATIVE, just as
                                // with a standard AlertDialog negative button.
                                negativeListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }

            dialog.setContentView(layout);
            // A tap outside still cancels the dialog, so it can close even without a cancel listener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }


        /**
         * Returns this so calls can be chained; a null message keeps the text that the layout
         * already has.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * Replaces any listener set earlier; passing null leaves the cancel button without a
         * handler.
         */
        public Builder setNegativeButton(
                DialogInterface.OnClickListener listener) {

            this.negativeListener = listener;

            return this;
        }
    }
}
