/*
 * Builds a themed confirmation dialog with an optional title, a message and up to two buttons, all
 * filled from string resources. Builder stores the texts and listeners. create inflates
 * layout_dialog_delete_portfoliov6, fills it and returns the dialog unshown. Each button whose
 * text was set dismisses the dialog and then calls its listener. A button with no text is hidden.
 */
package com.draralia.teacher.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class Portfoliov6DeleteDialog extends Dialog {
    public Portfoliov6DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private String message;
        private String title;

        private String positiveText;
        private String negativeText;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves and casts the title now. A styled string resource would make the String cast
         * throw.
         */
        public Builder setTitle(int title){
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * Setting the text is what makes the positive button appear. A null listener leaves a
         * button that only dismisses.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }


        /**
         * All fields are read only here, so configure the builder fully before calling create.
         */
        public Portfoliov6DeleteDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final Portfoliov6DeleteDialog dialog = new Portfoliov6DeleteDialog(context, R.style.my_dialog);
            View layout = inflater.inflate(R.layout.layout_dialog_delete_portfoliov6, null);
            TextView mContentTV = (TextView) layout.findViewById(R.id.tv_dialog_message);
            Button b_positive = (Button) layout.findViewById(R.id.b_positive);
            Button b_negative = (Button) layout.findViewById(R.id.b_negative);

            // Attaches the inflated layout at full width and content height. The views looked up
            // above are then updated in place.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // tv_top must be a CustomerTextView in this layout, or the cast throws
            // ClassCastException.
            TextView tv_title =(CustomerTextView) layout.findViewById(R.id.tv_top);

            // The title view is switched to VISIBLE only when a title exists. Without one, tv_top
            // keeps the visibility and text the layout gives it.
            if(title!=null){
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }

            // set the confirm button
            if (positiveText != null) {
                b_positive.setText(positiveText);
                b_positive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener is called, so the listener
                        // needs no dismiss of its own.
                        dialog.dismiss();
                        if (positiveListener != null)
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else
                b_positive.setVisibility(View.GONE);
            // set the cancel button
            if (negativeText != null) {
                b_negative.setText(negativeText);
                b_negative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeListener != null)
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else
                b_negative.setVisibility(View.GONE);

            // Applied in every case. A missing message sets null, which shows as empty text.
            mContentTV.setText(message);
            return dialog;
        }
    }
}
