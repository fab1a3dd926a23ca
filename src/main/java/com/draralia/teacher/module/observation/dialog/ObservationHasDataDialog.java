/*
 * Builds a dialog from the dialog_observation_has_data layout with a message and optional confirm
 * and cancel buttons. Callers set text and listeners on the Builder and then call create(), which
 * inflates the layout, wires listeners and labels, and returns the dialog without showing it. Each
 * setter stores its values and returns the Builder so calls can be chained. Any value left null
 * leaves the layout's own text or click handling in place.
 */
package com.draralia.teacher.module.observation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerCenterTextView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class ObservationHasDataDialog extends Dialog {


    public ObservationHasDataDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings until create() applies them; each create() call builds a new dialog and a
     * new inflated layout from the same stored values.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public ObservationHasDataDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final ObservationHasDataDialog dialog = new ObservationHasDataDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_observation_has_data, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Click handlers are attached only when a listener was given. Each passes the dialog
            // itself to the listener, and nothing here dismisses it, so the listener must call
            // dismiss() if the dialog should close.
            if (positiveListener != null) {

                CustomerTextView btnOk = (CustomerTextView) layout.findViewById(R.id.btn_confirm);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            if (negativeListener != null) {
                layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // Labels are applied only when given; otherwise the layout's own text stays. A label
            // can be set without a listener and a listener without a label, since each is checked
            // on its own.
            if (negativeText != null) {
                CustomerTextView btnCancel = layout.findViewById(R.id.btn_cancel);
                btnCancel.setText(negativeText);
            }

            if (positiveText != null) {
                CustomerTextView btnOk = layout.findViewById(R.id.btn_confirm);
                btnOk.setText(positiveText);
            }
            // A null message leaves tv_content as inflated. A message such as "<font
            // color='red'>3</font> items" goes through Html.fromHtml, while "<b>3</b> items" has
            // no "font" and is shown literally, tags included.
            if (message != null) {
                // Messages carrying font tags are rendered as HTML
                if (message.contains("font")) {
                    CustomerCenterTextView textView = layout.findViewById(R.id.tv_content);
                    textView.setText(Html.fromHtml(message));
                } else {
                    CustomerCenterTextView textView = layout.findViewById(R.id.tv_content);
                    textView.setText(message);
                }

            }
            // The dialog comes back unshown; the caller must call show().
            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Stores the cancel label and listener together; a null in either one skips only that part
         * in create().
         */
        public Builder setNegativeButton(final String negative,
                                         final OnClickListener listener) {
            this.negativeText = negative;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Stores the confirm label and listener together; a null in either one skips only that
         * part in create().
         */
        public Builder setPositiveButton(final String positive,
                                         final OnClickListener listener) {
            this.positiveText = positive;
            this.positiveListener = listener;
            return this;
        }
    }
}
