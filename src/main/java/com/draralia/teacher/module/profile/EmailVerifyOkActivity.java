/*
 * Shows the result screen after a verification email was sent; both its button and the title bar's
 * left button just close it. A watcher on the field enables and restyles the button when the field
 * has text and disables it when empty, the same rule EmailVerifyActivity uses.
 */
package com.draralia.teacher.module.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;

public class EmailVerifyOkActivity extends BaseActivity {
    @BindView(R.id.edit_find_password_username)
    EditText editUsername;
    @BindView(R.id.btn_reset_password)
    Button btn_reset_password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_email_ok;
    }

    @Override
    protected void initViews() {

        // Nothing in this class fills the field, so the button's starting state comes from the
        // layout until the first edit.
        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    btn_reset_password.setBackgroundResource(R.drawable.bg_email_pass_btn_bg_click);
                    btn_reset_password.setEnabled(true);
                    btn_reset_password.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_reset_password.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_unclick);
                    btn_reset_password.setEnabled(false);
                    btn_reset_password.setTextColor(getResources().getColor(R.color.color_reset_password_edit_hint));
                }
            }
        });
    }

    /**
     * No ids are listed; the generated binding wires btn_reset_password and title_left_btn to this
     * method.
     */
    @OnClick
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_password:
                finish();
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
