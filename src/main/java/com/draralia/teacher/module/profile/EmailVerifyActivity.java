/*
 * Asks the server to send a verification message to an email address typed or prefilled on screen,
 * and opens EmailVerifyOkActivity when the server reports status 1. initViews ties the send
 * button's enabled state and look to whether the field has text, switches the wording when the
 * "virify_eamil" preference is set, and fills the field from the launching intent. A click on the
 * send button trims the text and calls sendVerifyEmail, whose callback shows and hides loading and
 * reveals an email error label on HTTP 400.
 */
package com.draralia.teacher.module.profile;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.NewPasswordBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;

public class EmailVerifyActivity extends BaseActivity {
    @BindView(R.id.edit_find_password_username)
    EditText editUsername;
    @BindView(R.id.btn_reset_password)
    Button btn_reset_password;
    @BindView(R.id.text_find_password_username_email)
    TextView text_find_password_username_email;
    @BindView(R.id.text_find_password_username_hint)
    TextView text_find_password_username_hint;
    @BindView(R.id.text_find_tips)
    TextView text_find_tips;

    private void sendVerifyEmail(final String emailText) {
        JsonObject params = new JsonObject();
        params.addProperty("email", emailText);
        // The callback decides the outcome: a parse failure yields null, which onSuccess ignores,
        // and any status other than 1 leaves the user on this screen.
        HttpClient.postJson("/api/accounts/email/verify/", params, this, new HttpClient.ResponseCallback<NewPasswordBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String errorMsg, String errorResponse) {
                super.onError(statusCode, errorMsg, errorResponse);
                // Only a 400 reveals the email error label; other error codes are left to
                // super.onError.
                if (statusCode == 400) {
                    text_find_password_username_email.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NewPasswordBean parseResponse(String result) {
                try {
                    return JsonUtils.fromJsonString(result, NewPasswordBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(NewPasswordBean result) {
                if (result != null) {
                    if (result.getStatus() == 1) {
                        Intent intent = new Intent(hostActivity, EmailVerifyOkActivity.class);
                        startActivity(intent);
                        // Finishing here means pressing back on the success screen does not return
                        // to this form.
                        finish();

                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_email;
    }

    @Override
    protected void initViews() {
        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is checked untrimmed, so spaces alone enable the button; the click
                // handler trims them and then sends nothing.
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

        // When this preference flag is set, the hint, tips and button text switch to the
        // alternative verify wording.
        if (PreferenceFacade.getBoolean("virify_eamil")) {
            text_find_password_username_hint.setText(R.string.email_verify_tips7);
            text_find_tips.setText(R.string.email_verify_tips8);
            btn_reset_password.setText(R.string.email_verify_tips9);
        }

        // Set after the watcher is registered so the watcher runs for the prefilled address and
        // enables the button when it is non-empty; a missing "emial" extra gives null, which
        // leaves the field empty.
        editUsername.setText(getIntent().getStringExtra("emial"));
    }

    @OnClick({R.id.btn_reset_password, R.id.title_left_btn})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_password:
                String emailText = editUsername.getText().toString().trim();
                if (TextUtils.isEmpty(emailText)) {
                    return;
                }
                sendVerifyEmail(emailText);
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
