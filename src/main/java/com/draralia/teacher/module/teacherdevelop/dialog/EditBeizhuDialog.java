/*
 * Builds the note dialog of a gift exchange. Builder collects an optional title and listeners, and
 * create inflates the layout into a CustomDialog, then wires the confirm button, close icon and
 * text box from whatever was set. Confirm hands the box's text to a DialogClickListener and close
 * calls a DialogInterface.OnClickListener. Neither button dismisses the dialog itself, so each
 * listener receives it and must dismiss it.
 */
package com.draralia.teacher.module.teacherdevelop.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.Dialog.CustomDialog;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * The note dialog of a gift exchange (a title, a text box, confirm and close); built by Builder.
 */
public class EditBeizhuDialog {

    /**
     * Builds the remark dialog; set listeners and title before calling create, since create reads them
     * only once.
     */
    public static class Builder {

        private Context context;
        private String title;
        /**
         * The layout must hold edt_create, tv_title, btn_confirm and iv_close, which create looks
         * up by id.
         */
        private int layoutRes = R.layout.dialog_add_beizhu;

        // 编辑框的提示语
        private String hint;

        /**
         * When both this and hint are set, this one shows, because create applies it after the
         * hint.
         */
        private String placeholder;

        // 第一个按钮的点击事件
        private DialogClickListener confirmListener;

        // 第二个按钮的点击事件
        private DialogInterface.OnClickListener negativeListener;

        private boolean singleLine;

        public Builder(Context context) {
            this.context = context;
        }

        //传递点击事件
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each create call builds a new dialog and a new view tree, so one Builder can make
            // several separate dialogs.
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            View layout = inflater.inflate(layoutRes, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // Kept here and read inside the confirm click, so the listener sees whatever the box
            // holds at the moment of the tap.
            final EditText editText = (EditText) layout.findViewById(R.id.edt_create);
            CustomerTextView tv_title = layout.findViewById(R.id.tv_title);
            // With a null or empty title, the layout's own title text stays.
            if (null != title && !TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }
            // With no confirm listener, btn_confirm gets no click handler and tapping it does nothing.
            if (null != confirmListener) {
                final CustomerButton positiveButton = layout.findViewById(R.id.btn_confirm);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is read at click time and may be an empty string.
                        confirmListener.onClick(dialog, editText.getText().toString());
                    }
                });
            }
            if (null != hint) {
                editText.setHint(hint);
            }
            if (singleLine) {
                editText.setSingleLine();
            }
            if (null != placeholder) {
                editText.setHint(placeholder);
            }
            // iv_close is only wired when a negative listener is set.
            if (null != negativeListener) {
                final ImageView iv_close= layout.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // BUTTON_NEGATIVE lets a shared DialogInterface.OnClickListener tell this
                        // close apart from other buttons.
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            // Tapping outside cancels the dialog without calling either listener.
            dialog.setCanceledOnTouchOutside(true);
            // The dialog comes back unshown; the caller must call show.
            return dialog;
        }

        /**
         * 设置取消按钮的点击事件
         */
        public Builder setNegativeListener(
                DialogInterface.OnClickListener negativeListener) {
            // Returns the builder for chaining, as the other setters do; only the last value set
            // before create counts.
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * 设置确定按钮的点击事件
         */
        public Builder setConfirmListener(DialogClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

    }
}
