/*
 * Builds a dialog that asks for a refusal reason, with a text field, a confirm button and a close
 * icon. RefuseLeaveDialog only holds Builder. create returns a plain CustomDialog and attaches
 * each handler only when its listener is already set. Neither handler dismisses the dialog by
 * itself.
 */
package com.draralia.teacher.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;

/**
 * Dialog asking for a refusal reason; built by Builder.
 */
public class RefuseLeaveDialog {

    /**
     * Builds a refusal dialog with a text field. Confirm hands the typed text to the listener.
     */
    public static class Builder {
        /**
         * Both listeners are read from these fields at tap time, but a handler is attached only if
         * its field was non-null when create ran.
         */
        private Context context;
        private String hint;
        /**
         * Receives the dialog and the raw field text, untrimmed, so any check for blank input
         * belongs in the listener.
         */
        private DialogClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context)
        {
            this.context = context;
        }
        /**
         * Each call inflates a fresh layout, so text typed into one dialog never carries over to
         * another built from the same builder.
         */
        public CustomDialog create()
        {
            final CustomDialog dialog;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the CustomDialog style
            dialog = new CustomDialog(context, R.style.MyDialog);
            // get the layout
            View layout = inflater.inflate(R.layout.dialog_refuse_leave, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // set the confirm button
            final EditText edt_create = (EditText) layout.findViewById(R.id.
                    edt_create);
            // The confirm button does not dismiss the dialog, so the listener must close it, for
            // example after checking the text.
            if(confirmListener != null)
                ((CustomerButton)layout.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The text is read at click time. An empty field yields an empty string, never
                        // null.
                        confirmListener.onClick(dialog,edt_create.getText().toString());
                    }
                });

            // The hint is applied only when non-null, otherwise the layout's hint stays.
            if(hint != null)
                edt_create.setHint(hint);




            // Without a cancel listener the icon has no handler, and the dialog can only be closed
            // by an outside touch or by the confirm listener.
            if(cancelListener != null)
                ((ImageView)layout.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // BUTTON_NEGATIVE tells a shared listener that the close icon was tapped.
                        // The listener has to dismiss the dialog.
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });

            dialog.setContentView(layout);
            // Touching outside cancels the dialog without calling cancelListener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }


        /**
         * Takes effect only if called before create.
         */
        public Builder setCancelListener(DialogInterface.OnClickListener listener)
        {
            this.cancelListener = listener;
            return this;
        }

        /**
         * Takes effect only if called before create. Without it the confirm button does nothing.
         */
        public Builder setConfirmListener(DialogClickListener listener)
        {
            this.confirmListener = listener;
            return this;
        }
    }
}
