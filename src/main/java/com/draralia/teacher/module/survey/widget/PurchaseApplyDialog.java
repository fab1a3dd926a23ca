/*
 * Shows a confirm-style dialog with an optional title, icon and message, a reason box limited to
 * 200 characters, and positive and negative buttons that report to a ButtonListener. The chained
 * setters only store values; bindData copies them onto the views, and it runs both in onCreate and
 * after every show, so values set between shows appear the next time. The views exist only after
 * onCreate, which the platform calls on the first show, so getReason needs the dialog to have been
 * shown once. The buttons only call the listener and do not dismiss the dialog themselves.
 */
package com.draralia.teacher.module.survey.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draralia.teacher.R;

public class PurchaseApplyDialog extends Dialog {
    private Context context;
    private String title;
    private String positiveText;
    private String negativeText;
    private String message;
    private String reasonText;
    private TextView titleText;
    private TextView messageText;
    private ImageView iconImage;
    private EditText reasonEdit;
    private Button positiveButton;
    private Button negativeButton;
    private View dividerLine;
    /**
     * Public and also settable through setListener; clicks are ignored while it is null.
     */
    public ButtonListener listener;
    /**
     * -1 means no icon, and bindData then hides the image view.
     */
    private int iconRes = -1;
    //是否隐藏取消按钮
    private boolean hideNegative = false;

    /**
     * Receives the two button clicks with no arguments, so an implementer reads the entered text
     * through getReason.
     */
    public interface ButtonListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public PurchaseApplyDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });

        reasonEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the current text so afterTextChanged can check its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = reasonEdit.getSelectionStart();
                editEnd = reasonEdit.getSelectionEnd();

                // Past 200 characters, the range from the character before the selection start to
                // the selection end is deleted, the edited text is set back with the cursor moved
                // to the old selection end, and a toast shows the limit message; setText runs this
                // watcher again, and the 200-character text then passes the check.
                if (temp.length() > 200) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editEnd;
                    reasonEdit.setText(s);
                    reasonEdit.setSelection(tempSelection);
                    Toast.makeText(context, context.getResources().getString(R.string.reason_limit), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void findViews() {
        negativeButton = (Button) findViewById(R.id.negtive);
        positiveButton = (Button) findViewById(R.id.positive);
        titleText = (TextView) findViewById(R.id.title);
        messageText = (TextView) findViewById(R.id.message);
        iconImage = (ImageView) findViewById(R.id.image);
        reasonEdit = (EditText) findViewById(R.id.edit_reason);
        dividerLine = findViewById(R.id.column_line);
    }

    private void bindData() {
        // An empty title hides the title view entirely.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        // An empty message or reason leaves whatever text the view already has.
        if(!TextUtils.isEmpty(message)){
            messageText.setText(message);
        }

        if(!TextUtils.isEmpty(reasonText)){
            reasonEdit.setText(reasonText);
        }

        // Button labels fall back to built-in defaults when no text was set.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText("确定");
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("取消");
        }

        if (iconRes != -1) {
            iconImage.setImageResource(iconRes);
            iconImage.setVisibility(View.VISIBLE);
        } else {
            iconImage.setVisibility(View.GONE);
        }

        // The divider is hidden together with the negative button, so no separating line remains
        // when only the positive button shows.
        if (hideNegative) {
            dividerLine.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the reason text with surrounding whitespace trimmed.
     */
    public String getReason(){
        return reasonEdit.getText().toString().trim();
    }

    /**
     * Each setter returns this so calls can be chained before show().
     */
    public PurchaseApplyDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public PurchaseApplyDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PurchaseApplyDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public PurchaseApplyDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public PurchaseApplyDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public PurchaseApplyDialog setReasonText(String reasonText) {
        this.reasonText = reasonText;
        return this;
    }

    public PurchaseApplyDialog setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
        return this;
    }

    public PurchaseApplyDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parchase_apply_dialog);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);

        // findViews must come first, because bindData and bindListeners use the views it looks up.
        findViews();
        bindData();
        bindListeners();
    }

    @Override
    public void show() {
        // super.show() comes first because on the first show it runs onCreate, which creates the
        // views bindData writes to; on that first show bindData therefore runs twice.
        super.show();
        bindData();
    }
}
