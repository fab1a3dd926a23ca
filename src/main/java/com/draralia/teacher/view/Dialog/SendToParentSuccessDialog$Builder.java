/*
 * Builds a CustomDialog from layout_assessment_send_parent_success with one clickable area and an
 * optional custom body. The setters store a click listener and a view, and create wires them into
 * the inflated layout. A click reports BUTTON_POSITIVE without dismissing. A touch outside the
 * window cancels the dialog.
 */
package com.draralia.teacher.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draralia.teacher.R;

public class SendToParentSuccessDialog$Builder {
    private Context context;

    private String spareText;

    private DialogInterface.OnClickListener clickListener;

    private View customView;

    public SendToParentSuccessDialog$Builder(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a fresh layout and dialog from the current builder fields.
     */
    public CustomDialog create() {
        final CustomDialog dialog;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // instantiate the CustomDialog style
        dialog = new CustomDialog(context, R.style.MyDialog);
        // get the layout
        View layout = inflater.inflate(R.layout.layout_assessment_send_parent_success, null);

        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        // set the click listener

        if(clickListener != null)
            layout.findViewById(R.id.linear_old_theme).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The whole linear_old_theme area acts as the button, and the dialog stays
                    // open after the listener runs.
                    clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });


        // customView replaces every child of linear_content and is sized to its own content.
        // Without it, the layout's default children remain.
        if(customView != null) {
            // add the custom view to the dialog body
            ((LinearLayout) layout.findViewById(R.id.linear_content))
                    .removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.linear_content))
                    .addView(customView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(layout);
        // Lets a touch outside the window cancel the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    /**
     * The view must have no parent when create runs, because addView throws IllegalStateException
     * otherwise. For the same reason, one view can back only one created dialog.
     */
    public SendToParentSuccessDialog$Builder setCustomView(View customView)
    {

        this.customView = customView;

        return this;
    }

    /**
     * Stores the listener that create attaches to linear_old_theme. A null listener leaves that
     * area without a click handler.
     */
    public SendToParentSuccessDialog$Builder setClickListener(DialogInterface.OnClickListener listener)
    {
        this.spareText = spareText;
        this.clickListener = listener;
        return this;
    }
}
