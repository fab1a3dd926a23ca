/*
 * Builds a CustomDialog from layout_assessment_send_parent with a release button, a cancel button
 * and a text area. The setters store the content and the two listeners, and create wires them into
 * the inflated views. Neither button dismisses the dialog, so closing depends on the listeners or
 * on a touch outside the window.
 */
package com.draralia.teacher.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class SendToParentDialog$Builder {
    private Context context;
    private String content;
    private String spareText;

    private DialogInterface.OnClickListener releaseListener;
    private DialogInterface.OnClickListener cancelListener;

    public SendToParentDialog$Builder(Context context) {
        this.context = context;
    }

    /**
     * Builds a new dialog and new views on each call, using the listeners and content set so far.
     */
    public CustomDialog create() {
        final CustomDialog dialog;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // instantiate the CustomDialog style
        dialog = new CustomDialog(context, R.style.MyDialog);
        // get the layout
        View layout = inflater.inflate(R.layout.layout_assessment_send_parent, null);

        // The layout fills the window in both directions. setContentView below then replaces the
        // window content with the same layout.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        // set the confirm button

        if(releaseListener != null)
            ((Button)layout.findViewById(R.id.btn_release)).setOnClickListener(new View.OnClickListener() {
                // Reports BUTTON_POSITIVE and leaves the dialog open. The listener must dismiss it
                // if needed.
                public void onClick(View v) {
                    releaseListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

        // Without a listener, this builder sets no click handler on the cancel button.
        if(cancelListener != null)
            layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports BUTTON_NEGATIVE without dismissing.
                    cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

        // With null content, tv_send_content keeps the text from the layout.
        if(content!=null)
            ((CustomerTextView)layout.findViewById(R.id.tv_send_content)).setText(content);

        dialog.setContentView(layout);
        // A touch outside the window cancels the dialog. This builder attaches no cancel listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    public SendToParentDialog$Builder setContent(String content)
    {

        this.content = content;

        return this;
    }

    public SendToParentDialog$Builder setCancelListener(DialogInterface.OnClickListener listener)
    {
        this.cancelListener = listener;
        return this;
    }

    /**
     * Only the listener is stored here, for create to attach to btn_release.
     */
    public SendToParentDialog$Builder setReleaseListener(DialogInterface.OnClickListener listener)
    {
        this.spareText = spareText;
        this.releaseListener = listener;
        return this;
    }
}
