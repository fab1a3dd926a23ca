/*
 * Shows a custom dialog with a title, message, optional image, a reason text box and two buttons,
 * reporting button taps to an ActionListener. Callers chain the setters to store texts, then call
 * show; refreshViews copies those stored values into the views, both when onCreate runs and on
 * each later show. bindListeners wires the clicks and caps the reason box at 200 characters. The
 * listener is read at click time, so it may be set or replaced after the dialog is shown.
 */
package com.draralia.teacher.module.teacherdevelop.dialog;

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

import com.bumptech.glide.Glide;
import com.draralia.teacher.R;

public class PointsShowDialog extends Dialog {

    /**
     * May stay null, in which case button taps do nothing beyond their default behavior.
     */
    public ActionListener listener;

    private Button negativeButton;
    private Button positiveButton;
    private TextView titleView;
    private TextView messageView;
    private TextView noShowView;
    private ImageView iconView;
    private EditText reasonView;
    private String title;
    private String imageUrl;
    /**
     * -1 means no icon resource; refreshViews shows the resource only when this differs from -1.
     */
    private int iconRes = -1;
    private String message;
    private Context context;
    private String positiveText;
    private String negativeText;
    /**
     * When true, refreshViews hides the negative button on every refresh.
     */
    private boolean hideNegative = false;

    public PointsShowDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    private void bindListeners() {
        // Taps on no_show and on positiveButton are both reported as onPositive.
        noShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });

        reasonView.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previousText = s;
            }

            // setText(editable) fires this watcher again, but the text is then at most 200
            // characters, so the nested call stops without deleting.
            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = reasonView.getSelectionStart();
                selectionEnd = reasonView.getSelectionEnd();
                // Once the text is over 200 characters, the character before the cursor is removed
                // and the cursor is put back where that character was.
                if (previousText.length() > 200) {
                    // Example: the cursor at 201 after typing into 200 characters deletes index
                    // 200 up to 201, and the cursor is set to 200. With a selection, the range
                    // from one before its start to its end is removed.
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    reasonView.setText(editable);
                    reasonView.setSelection(tempSelection);
                }
            }
        });
    }

    private void bindViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        noShowView = findViewById(R.id.no_show);
        messageView = findViewById(R.id.message);
        iconView = findViewById(R.id.image);
        reasonView = findViewById(R.id.edit_reason);
    }

    private void refreshViews() {
        // An empty or null title hides the title view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // With no message, the view keeps whatever text it had before, from the layout or an
        // earlier show.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // Blank button texts fall back to "确定" and "取消"; the positive button is made visible only
        // when custom text is given.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setText("确定");
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("取消");
        }
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // This check runs after the icon resource check, so with an empty imageUrl the image view
        // ends up GONE even if iconRes was set, and a non-empty URL replaces any resource image.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        if (hideNegative) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each setter only stores its value and returns this for chaining; the views change only on
     * the next refreshViews, which runs in onCreate and in show.
     */
    public PointsShowDialog setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    public PointsShowDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PointsShowDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public PointsShowDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public PointsShowDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public PointsShowDialog setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
        return this;
    }

    public PointsShowDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must come after setContentView and before refreshViews and bindListeners,
        // which use the view fields it fills and would hit nulls otherwise.
        setContentView(R.layout.teacher_access_dialog);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        bindViews();
        refreshViews();
        bindListeners();
    }

    @Override
    public void show() {
        super.show();
        // On the first show, onCreate has already refreshed the views during super.show; this call
        // applies setter changes made between later shows.
        refreshViews();
    }

    /**
     * Both the no_show view and the positive button call onPositive; the negative button calls
     * onNegative. None of the three dismisses the dialog itself.
     */
    public interface ActionListener {
        void onPositive();

        void onNegative();
    }
}
