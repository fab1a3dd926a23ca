/*
 * Lets the user edit one text value of a calendar entry or leave request and hands it back to the
 * caller. The caller passes an edit type and the current text as intent extras. initView picks the
 * title and pre-fills the field. The title bar's complete button returns the edited text under a
 * key chosen by that type, then finishes. A hint overlay covers an empty field until the user taps
 * it or the field, which also reveals the cursor.
 */
package com.draralia.teacher.module.calendar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.TitleBar;

/**
 * @describe 编辑日程描述和标题界面
 */
public class CalendarEditActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.linear_hint)
    LinearLayout linear_hint;

    @BindView(R.id.edit_calendar_desc)
    EditText edit_calendar_desc;

    @BindView(R.id.calendar_desc_clear)
    Button calendar_desc_clear;

    /**
     * Expected to be edit_type_title, edit_type_content or edit_type_leave_desc; it decides both
     * the screen title and the result key. Stays null when the intent carries no extras.
     */
    private String editType;

    private String editContent;

    /**
     * Must run after the views are bound, since it writes to titleBar and edit_calendar_desc;
     * initViews calls it last for that reason.
     */
    private void initView() {

        // 设置光标不可见
        edit_calendar_desc.setCursorVisible(false);

        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            editType = intent.getStringExtra("calendar_activity_edit_type");
            editContent = intent.getStringExtra("calendar_activity_edit_content");
        }

        // The isEmpty checks keep equals from running on a null type. Any other value, such as
        // edit_type_leave_desc or a missing type, reaches the else branch and shows the content
        // title.
        if (!TextUtils.isEmpty(editType) && editType.equals("edit_type_title")) {
            // 编辑标题
            titleBar.setTitle(getResources().getString(R.string.calendar_edit_title));
        } else if (!TextUtils.isEmpty(editType) && editType.equals("edit_type_content")) {
            // 编辑正文内容
            titleBar.setTitle(getResources().getString(R.string.calendar_edit_content));
        } else {
            titleBar.setTitle(getResources().getString(R.string.calendar_edit_content));
        }

        // With existing text the hint is hidden at once. With empty or null content the hint stays
        // visible over the field until it is tapped.
        if (!TextUtils.isEmpty(editContent)) {
            // 编辑框回显已有内容
            edit_calendar_desc.setText(editContent);
            linear_hint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Each if tests a different type, so at most one extra is written. For an unknown or null
        // type no result is set, but finish still runs, so the caller gets the default cancelled
        // result.
        titleBar.setRightText(R.string.btn_complete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();

                if ("edit_type_title".equals(editType)) {
                    // 设置标题
                    intent.putExtra("edit_type_title", edit_calendar_desc.getText().toString());
                    setResult(RESULT_OK, intent);
                }

                if ("edit_type_content".equals(editType)) {
                    // 设置内容
                    intent.putExtra("edit_type_content", edit_calendar_desc.getText().toString());
                    setResult(RESULT_OK, intent);
                }

                if ("edit_type_leave_desc".equals(editType)) {
                    // 设置内容(维护请假的备注信息)
                    intent.putExtra("leave_activity_edit_content", edit_calendar_desc.getText().toString());
                    setResult(RESULT_OK, intent);
                }

                finish();
            }
        });

        initView();
    }

    /**
     * All three views share this handler, which tells them apart by the clicked view's id.
     */
    @OnClick({R.id.edit_calendar_desc, R.id.calendar_desc_clear, R.id.linear_hint

    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_hint:
                linear_hint.setVisibility(View.GONE);
                // Focus is requested before the keyboard call so typed input goes to this field.
                // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                // already shown.
                edit_calendar_desc.requestFocus();
                edit_calendar_desc.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.edit_calendar_desc:
                linear_hint.setVisibility(View.GONE);
                edit_calendar_desc.setCursorVisible(true);
                break;
            case R.id.calendar_desc_clear:
                // Clearing the text leaves the hint hidden and the cursor visibility unchanged.
                edit_calendar_desc.setText("");

                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_event;
    }

}
