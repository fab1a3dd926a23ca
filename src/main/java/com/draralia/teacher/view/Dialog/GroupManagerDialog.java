/*
 * Builds a themed message dialog with up to two buttons, filled from string resources. Builder
 * gathers the texts and listeners. create then inflates layout_dialog_group_hint, fills its views
 * and returns the dialog without showing it, so the caller calls show(). Each button whose text
 * was set dismisses the dialog and then calls its listener. A button with no text is hidden with
 * GONE.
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

public class GroupManagerDialog extends Dialog {
    public GroupManagerDialog(Context context, int themeResId) {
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
         * Resolves the resource at once with getText and casts it to String. The resource must
         * therefore be plain text, because a styled string is not a String and the cast throws.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * Setting the text is what makes this button visible in create. The listener may be null,
         * and then a tap only dismisses.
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
         * Reads the builder fields only at this point, so every setter must be called before
         * create. Setter calls made afterwards do not affect a dialog already built.
         */
        public GroupManagerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final GroupManagerDialog dialog = new GroupManagerDialog(context, R.style.my_dialog);
            View layout = inflater.inflate(R.layout.layout_dialog_group_hint, null);
            TextView mContentTV = (TextView) layout.findViewById(R.id.tv_dialog_message);
            Button b_positive = (Button) layout.findViewById(R.id.b_positive);
            Button b_negative = (Button) layout.findViewById(R.id.b_negative);

            // Attaches the layout at full width and content height. The child views found above
            // stay valid, so filling them afterwards still shows on screen.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The cast requires tv_top in this layout to be a CustomerTextView, otherwise it
            // throws ClassCastException.
            TextView tv_title =(CustomerTextView) layout.findViewById(R.id.tv_top);

            // The title is applied only when non-null. Otherwise tv_top keeps the text given to it
            // by the layout.
            if(title!=null){
                tv_title.setText(title);
            }

            // set the confirm button
            if (positiveText != null) {
                b_positive.setText(positiveText);
                b_positive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Dismissal happens before the listener runs, so the listener does not
                        // need to close the dialog itself and can open another one.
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

            // The message is set in every case. If setMessage was never called, the null value
            // leaves the message view empty.
            mContentTV.setText(message);
            return dialog;
        }
    }
}
