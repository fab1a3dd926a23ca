/*
 * Builds a full-screen dialog for one health check project, with a project name and a close icon.
 * Builder collects the values. create inflates the layout, writes the name and attaches the icon
 * handler only if a cancel listener has been set, then returns the dialog without showing it.
 */
package com.draralia.teacher.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * Dialog describing one health check project; built by Builder.
 */
public class HealthProjectDeatilDialog extends CustomDialog {

    /**
     * themeResId is the dialog style. Builder always passes R.style.MyDialog.
     */
    public HealthProjectDeatilDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds a CustomDialog that shows a project name and a close icon. Touching outside the dialog
     * also cancels it.
     */
    public static class Builder {
        private Context context;
        private String description;
        private String projectName;

        private DialogInterface.OnClickListener cancelListener;


        public Builder(Context context)
        {
            this.context = context;
        }
        /**
         * Whether the icon gets a handler is decided here, so setCancelListener must be called
         * before create. Once attached, the handler reads the builder's cancelListener field at
         * every tap.
         */
        public HealthProjectDeatilDialog create()
        {
            final HealthProjectDeatilDialog dialog;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the CustomDialog style
            dialog = new HealthProjectDeatilDialog(context, R.style.MyDialog);
            // get the layout
            View layout = inflater.inflate(R.layout.layout_health_project_desc, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // set the project name
            ((CustomerTextView) layout.findViewById(R.id.tv_health_project_name)).setText(projectName);
            // The icon does not dismiss the dialog, so cancelListener must do that. With no listener
            // the icon does nothing.
            if(cancelListener != null)
                ((ImageView) layout.findViewById(R.id.iv_health_project_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes BUTTON_NEGATIVE as the button code, so a listener shared with
                        // other dialogs sees the close icon as a negative button.
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });


            if(projectName!=null)
                ((CustomerTextView) layout.findViewById(R.id.tv_health_project_name)).setText(projectName);

            dialog.setContentView(layout);
            // Tapping outside cancels the dialog without calling cancelListener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
        public Builder setDescription(String description)
        {

            this.description = description;

            return this;
        }

        /**
         * Takes effect only if called before create. Closing the dialog is up to this listener.
         */
        public Builder setCancelListener(DialogInterface.OnClickListener listener)
        {
            this.cancelListener = listener;
            return this;
        }

        /**
         * A name set after create is not shown, because the text view is filled during create.
         */
        public Builder setProjectName(String projectName)
        {
            this.projectName = projectName;
            return this;
        }
    }
}
