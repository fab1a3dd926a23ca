/*
 * Confirmation dialog with an optional title, icon and message, a reason text box capped at 200
 * characters, and positive and negative buttons. Callers chain setters, which only store values in
 * fields, and then call show. On first show, onCreate inflates the layout, finds the views,
 * applies the stored values and wires listeners, and each later show re-applies the values so
 * setter changes made in between appear. The buttons only forward clicks to the listener; the
 * click handlers never dismiss the dialog.
 */
package com.draralia.teacher.module.teacherdevelop.service;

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

public class TeacherStudyDialog extends Dialog {
    private String title;//标题
    private ImageView iconView;//弹窗图标
    private TextView messageView;//弹窗内容
    private String positiveText;//积极文本
    private String negativeText;//消极文本
    private Button negativeButton;//取消按钮
    private Button positiveButton;//确认按钮
    private String message;//弹窗内容
    /**
     * -1 means no icon, which makes refreshViews hide the image view.
     */
    private int iconRes = -1;//图标资源id
    private boolean hideNegative = false;//隐藏取消按钮
    private TextView titleView;//标题
    private EditText et_reason;
    private Context context;
    /**
     * Public, so it can be assigned directly as well as through setListener; it is read at click
     * time, so replacing it after show takes effect immediately.
     */
    public OnButtonClickListener listener;

    public TeacherStudyDialog(Context context) {
        super(context, R.style.CustomDialog);
        // Kept for building the toast shown when the reason exceeds its limit.
        this.context = context;
    }

    /**
     * Description 设置弹窗图标
     *
     * @param iconRes 图标资源id
     * @return TeacherStudyDialog
     */
    public TeacherStudyDialog setIconRes(int iconRes) {
        // Like the other setters, this returns the dialog for chaining and only reaches the screen
        // in refreshViews.
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Description 设置弹窗内容
     *
     * @param message 弹窗内容
     * @return TeacherStudyDialog
     */
    public TeacherStudyDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Description 设置取消按钮文本
     *
     * @param negativeText 文本
     * @return TeacherStudyDialog
     */
    public TeacherStudyDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Description 设置监听接口
     *
     * @param onButtonClickListener 监听接口
     * @return TeacherStudyDialog
     */
    public TeacherStudyDialog setListener(OnButtonClickListener onButtonClickListener) {
        this.listener = onButtonClickListener;
        return this;
    }

    /**
     * Description 设置确认按钮文本
     *
     * @param positiveText 文本
     * @return TeacherStudyDialog
     */
    public TeacherStudyDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * Description 隐藏取消按钮
     *
     * @param hide true隐藏，false不隐藏
     * @return TeacherStudyDialog
     */
    public TeacherStudyDialog setNegativeHidden(boolean hide) {
        // Visibility is applied on the next refreshViews, so it holds from the next show onward.
        hideNegative = hide;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_study_dialog);
        // Taps outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        // findViews must come first, because refreshViews and bindListeners both dereference the
        // view fields it fills.
        findViews();
        refreshViews();
        bindListeners();
    }

    /**
     * Description 设置按钮点击监听
     */
    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a button tap does nothing.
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
        //监听输入框
        et_reason.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the full text after each change so afterTextChanged can check its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read after the edit, so with a collapsed cursor editStart sits
                // just after the newly typed character.
                editStart = et_reason.getSelectionStart();
                editEnd = et_reason.getSelectionEnd();
                // Above 200 characters, the character before the cursor is removed; for example,
                // typing one character at the end of 200 gives 201 with the cursor at 201, and
                // deleting 200 to 201 brings the length back to 200.
                if (temp.length() > 200) {
                    s.delete(editStart - 1, editEnd);
                    // Moves the cursor back by one to the place the removed character occupied.
                    int tempSelection = editStart - 1;
                    et_reason.setText(s);
                    et_reason.setSelection(tempSelection);
                    Toast.makeText(context, context.getResources().getString(R.string.reason_limit), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Description 获取控件实例
     */
    private void findViews() {
        negativeButton = (Button) findViewById(R.id.negtive);
        positiveButton = (Button) findViewById(R.id.positive);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        iconView = (ImageView) findViewById(R.id.image);
        et_reason = (EditText) findViewById(R.id.edit_reason);
    }

    /**
     * Description 界面赋值
     */
    private void refreshViews() {
        // A null or empty title hides the title view completely rather than showing a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // An empty message leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            // Falls back to fixed default labels when no button text was set; the negative button
            // does the same below.
            positiveButton.setText("确定");
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("取消");
        }
        // Only a real resource id shows the icon; the default -1 hides it.
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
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

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views exist before refreshViews
        // touches them.
        super.show();
        refreshViews();
    }

    /**
     * Callbacks for the two buttons, called from their click handlers on the UI thread.
     */
    public interface OnButtonClickListener {
        /**
         * Description 确认按钮点击事件
         */
        void onPositiveClick();

        /**
         * Description 取消按钮点击事件
         */
        void onNegativeClick();
    }

    /**
     * Stores the title only; refreshViews shows it, or hides the title view when it is empty.
     */
    public TeacherStudyDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }
}
