/*
 * Builds a themed dialog with a message or custom body, an optional icon and up to two buttons.
 * Builder collects texts, listeners, a cancel listener and an icon resource. create inflates
 * layout_submit_leave, fills it and returns the dialog unshown. Its buttons never dismiss the
 * dialog themselves, so any closing is left to the supplied listeners or to the back-key cancel
 * path.
 */
package com.draralia.teacher.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.draralia.teacher.R;

public class LeaveSubmitDialog extends Dialog {

    public LeaveSubmitDialog(Context context, int theme) {
        super(context, theme);
    }



    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Used only when message is null. It then replaces the children of the content container.
         */
        private View contentView;
        /**
         * -1 means no icon. create applies the icon only when iconRes is greater than 0, so any
         * value of zero or below leaves iv_leave_return with its layout background.
         */
        private int iconRes = -1;
        /**
         * 设置确认按钮
         */
        private DialogInterface.OnClickListener positiveListener;

        /**
         * 设置取消按钮
         */
        private DialogInterface.OnClickListener negativeListener;
        /**
         * 监听对话框取消
         */
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置对话框提示主内容
         *
         * @return
         */
        public Builder setMessage(int message) {
            // The resource must be plain text, because the cast to String throws for styled text.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * 设置确认按钮
         *
         * @param positiveButtonText
         *            确认按钮文字
         * @param listener
         *            通过{@link DialogInterface.OnClickListener}来处理按钮事件
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置取消按钮
         *
         * @param negativeButtonText
         *            取消按钮文字
         * @param listener
         *            通过{@link DialogInterface.OnClickListener}来处理按钮事件
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * 监听点击返回的取消事件
         *
         * @param listener
         *            监听返回的取消事件
         * @return
         */
        public Builder setOnCancelListener(
                DialogInterface.OnCancelListener listener) {
            // The dialog's own cancel handler looks this field up when a cancel happens, so a
            // listener set even after create still takes effect.
            this.cancelListener = listener;
            return this;
        }

        /**
         * 设置对话框图标
         *
         * @param iconRes
         *            图标资源ID
         * @return
         */
        public Builder setIconRes(@DrawableRes int iconRes) {
            // A drawable resource ID. Only positive values are applied, as described at the field.
            this.iconRes = iconRes;
            return this;
        }
        /**
         * Create the custom dialog
         *
         * @return the dialog
         */
        public LeaveSubmitDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the CustomDialog style
            final LeaveSubmitDialog dialog = new LeaveSubmitDialog(context, R.style.my_dialog);
            // 重点在这 --主要是个对话框的监听
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // This wrapper is always installed, so a cancel with no listener set simply does
                // nothing.
                @Override
                public void onCancel(DialogInterface dialog) {
                    //执行点击取消事件
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialog);
                    }
                }
            });


            // get the layout
            View layout = inflater.inflate(R.layout.layout_submit_leave, null);
            // The layout is added here and set again by setContentView at the end. setContentView
            // replaces the window content with this same layout, so only one copy remains.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button

            if (positiveText != null) {
                ((Button)layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // With a null listener the button is still shown with its text but has no click
                // handler. With a listener, a tap calls it and leaves the dialog open.
                if (positiveListener != null) {
                    ((Button)layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            //设置确认对话框图标
            if(iconRes>0){
                // The icon is set as the view's background rather than an image source, so it is
                // drawn stretched to the view's bounds.
                layout.findViewById(R.id.iv_leave_return).setBackgroundResource(iconRes);
            }
            //set the cancel button
            if (negativeText != null) {
                ((Button)layout.findViewById(R.id.negativeButton)).setText(negativeText);
                // The negative button works like the positive one: it is visible whenever its text
                // is set, and a tap never dismisses the dialog on its own.
                if (negativeListener != null) {
                    ((Button)layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });

                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            //set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            // At this point the body holds the message text, or contentView if there is no
            // message, never both. When neither is set, the layout's own content stays.
            dialog.setContentView(layout);
            // The dialog is returned without being shown, and the caller must call show().
            return dialog;
        }
    }
}
