/*
 * Deprecated text-entry screen with a live preview, a three-line limit and three tabs: keyboard,
 * style and font. initViews loads any initial text from the intent, highlights the keyboard tab
 * and attaches the text watcher. The style and font tabs close the keyboard and show the content
 * frame, while the editor and the keyboard tab hide the frame again. OK posts the preview text as
 * a DrawTextEvent with no typeface or colour, then closes the screen.
 */
package com.draralia.teacher.module.portfolio;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.event.page.DrawTextEvent;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.KeyboardUtil;

@Deprecated
public class EditTextFreeActivity extends BaseActivity {

    @BindView(R.id.tv_preview)
    TextView mPreviewTv;
    @BindView(R.id.bottom_button_layout)
    LinearLayout mButtonLayout;
    @BindView(R.id.et_text)
    EditText mEditText;
    @BindView(R.id.keyboard)
    TextView keyboard;
    @BindView(R.id.style)
    TextView style;
    @BindView(R.id.font)
    TextView font;
    @BindView(R.id.edittext_layout)
    LinearLayout mEditTextLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.fram_content)
    FrameLayout mFragmentLayout;

    /**
     * Set when the intent brings initial text, and copied into the DrawTextEvent flag on OK.
     */
    private boolean hasTextContent;

    /**
     * Both views are set directly because the watcher is attached only afterwards. The caret is
     * placed after the last character of the initial text.
     */
    private void initData() {
        Intent intent = getIntent();
        String textContent = intent.getStringExtra("textContent");

        if (textContent != null) {
            hasTextContent = true;
            mPreviewTv.setText(textContent);
            mEditText.setText(textContent);
            mEditText.setSelection(textContent.length());
        }

    }

    @Override
    protected void initViews() {

        initData();

        // The keyboard tab starts highlighted, which is the same state its click sets.
        keyboard.setTextColor(getResources().getColor(R.color.base_color));
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Mirrors each change into the preview, or into the placeholder when the text is empty,
        // and undoes an edit that pushes the text past three lines.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) mPreviewTv.setText(R.string.empty_text);
                else mPreviewTv.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEditText.getLineCount() > 3) {
                    String edit = s.toString();
                    int selection = mEditText.getSelectionStart();
                    // 删除光标前面的字符
                    if (selection == mEditText.getSelectionEnd() && selection < edit.length() && selection >= 1) {
                        // For example, "abcd" with the caret at 3 becomes "abd". A selection, or a
                        // caret at either end, removes the last character instead.
                        edit = edit.substring(0, selection - 1) + edit.substring(selection);
                    } else edit = edit.substring(0, s.length() - 1);

                    // setText fires this watcher again, and the caret is then reset to the end.
                    mEditText.setText(edit);
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });
    }

    /**
     * Each tab click recolours all three labels, so only the chosen one uses base_color.
     */
    @OnClick({R.id.et_text, R.id.keyboard, R.id.style, R.id.font, R.id.tv_ok})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                String content = mPreviewTv.getText().toString();
                DrawTextEvent event;
                // The two branches differ only in the flag, which always equals hasTextContent.
                if (hasTextContent) {
                    event = new DrawTextEvent(null, null, content, true, null);
                } else {
                    event = new DrawTextEvent(null, null, content, false, null);
                }
                postEvent(event);
                KeyboardUtil.hideKeyboard(this, mEditText);
                finish();
                break;
            case R.id.et_text:
                // Hides the content frame before opening the keyboard, exactly as the keyboard tab
                // does.
                mFragmentLayout.setVisibility(View.GONE);
                KeyboardUtil.showKeyboard(this, mEditText);
                break;
            case R.id.keyboard:
                keyboard.setTextColor(getResources().getColor(R.color.base_color));
                style.setTextColor(getResources().getColor(R.color.msg_text_color));
                font.setTextColor(getResources().getColor(R.color.msg_text_color));
                mFragmentLayout.setVisibility(View.GONE);

                KeyboardUtil.showKeyboard(this, mEditText);
                break;
            case R.id.style:
                style.setTextColor(getResources().getColor(R.color.base_color));
                keyboard.setTextColor(getResources().getColor(R.color.msg_text_color));
                font.setTextColor(getResources().getColor(R.color.msg_text_color));
                // Shows the content frame and closes the keyboard; the font tab does the same with
                // its own label highlighted.
                mFragmentLayout.setVisibility(View.VISIBLE);

                KeyboardUtil.hideKeyboard(this, mEditText);
                break;
            case R.id.font:
                font.setTextColor(getResources().getColor(R.color.base_color));
                style.setTextColor(getResources().getColor(R.color.msg_text_color));
                keyboard.setTextColor(getResources().getColor(R.color.msg_text_color));
                mFragmentLayout.setVisibility(View.VISIBLE);

                KeyboardUtil.hideKeyboard(this, mEditText);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_text_create;
    }

    /**
     * Hides the keyboard before the base teardown so that it is not left open once the screen
     * closes.
     */
    @Override
    protected void onDestroy() {
        KeyboardUtil.hideKeyboard(this, mEditText);
        super.onDestroy();
    }
}
