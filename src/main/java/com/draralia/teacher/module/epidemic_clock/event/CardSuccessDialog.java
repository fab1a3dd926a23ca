/*
 * Builds a non-cancelable dialog from dialog_card_success whose confirm text calls the Builder's
 * listener with the dialog and BUTTON_POSITIVE. The click reads the Builder's field when tapped,
 * not when create runs. With a listener set, closing the dialog is left to that listener.
 */
package com.draralia.teacher.module.epidemic_clock.event;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.draralia.teacher.R;

/**
 * Tells the user the daily temperature went in. Its one button calls the confirm listener, which
 * closes the dialog.
 */
public class CardSuccessDialog extends Dialog {

    public CardSuccessDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnConfirmListener(DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public CardSuccessDialog create() {
            // Final so the click handler can pass this dialog to the listener.
            final CardSuccessDialog dialog = new CardSuccessDialog(context);
            // With a null parent, the root's layout parameters from the XML are not applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_card_success, null);
            layout.findViewById(R.id.tv_card_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the button only closes the dialog.
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // Back and outside taps do nothing, so the confirm text is the only way out.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
