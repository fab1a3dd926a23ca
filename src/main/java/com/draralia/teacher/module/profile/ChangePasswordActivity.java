/*
 * Screen for changing the user's password. Three fields are bound by ButterKnife, each with a
 * toggle that shows or masks its text, and leaving the new-password field warns if the text fails
 * isStrongPassword. The save button copies the raw field text, validateInputs checks it step by
 * step, and submitPasswordChange sends both passwords through DesCipher to
 * /api/staff_reset_password/, saving the new one locally on success.
 */
package com.draralia.teacher.module.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ModifyPasswordBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.DesCipher;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.titlebar.CommonTitleBar;
import com.google.gson.JsonObject;

public class ChangePasswordActivity  extends BaseActivity {
    @BindView(R.id.title_layout)
    CommonTitleBar titleLayout;
    @BindView(R.id.tv_old_password)
    EditText tvOldPassword;
    @BindView(R.id.tv_new_password)
    EditText tvNewPassword;
    @BindView(R.id.tv_confirm_password)
    EditText tvConfirmPassword;

    @BindView(R.id.tb1)
    ToggleButton tb1;
    @BindView(R.id.tb2)
    ToggleButton tb2;
    @BindView(R.id.tb3)
    ToggleButton tb3;
    @BindView(R.id.save_commit)
    TextView saveCommit;

    /**
     * Raw, untrimmed field text captured by onClick; validateInputs and submitPasswordChange read
     * these instead of the views.
     */
    private String oldPassword, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the save button's click handler to this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews() {
        // Acts only on focus loss: it hides the keyboard and, if the trimmed text is weak, shows a
        // warning without blocking further input.
        tvNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtil.hideKeyboard(hostActivity,tvNewPassword);

                    if(!isStrongPassword(tvNewPassword.getText().toString().trim())){
                        Toast.makeText(hostActivity, R.string.strong_passworld, Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        tb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为普通样式
                    tvOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 显示为密码样式
                    tvOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Restores the cursor after the transformation change. The trimmed length never
                // exceeds the text length, so the index stays in range, though trailing spaces end
                // up after the cursor.
                tvOldPassword.setSelection(tvOldPassword.getText().toString().trim().length());
            }
        });


        tb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为普通样式
                    tvNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 显示为密码样式
                    tvNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                tvNewPassword.setSelection(tvNewPassword.getText().toString().trim().length());
            }
        });


        tb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为普通样式
                    tvConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 显示为密码样式
                    tvConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                tvConfirmPassword.setSelection(tvConfirmPassword.getText().toString().trim().length());
            }
        });
    }

    //密码的长度在8-16位之间，并且须同时包含字母、数字和符号
    public boolean isStrongPassword(String password) {
        // Checks run in order, and the first failure returns false. Example: "Abcd1234!" passes,
        // "Abcd1234" fails for lack of a symbol, "Ab1!" fails on length (4), and a 17-character
        // string fails even if it mixes all three kinds.
        if (StringUtils2.isBlank(password))
            return false;

        if (password.length() < 8 || password.length() > 16) {
            return false;
        }

        if (!password.matches("^.*[a-zA-Z]+.*$")) {
            return false;
        }

        if (!password.matches("^.*[0-9]+.*$")) {
            return false;
        }

        // Requires at least one character from the bracketed symbol class, such as !, @, # or %.
        if (!password.matches("^.*[/^/$/.//,_;:'!@#%&/*/|/?/+/(/)/[/]/{/}]+.*$")) {
            return false;
        }
        return true;
    }

    @OnClick(value = {
            R.id.save_commit
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_commit:
                KeyboardUtil.hideKeyboard(hostActivity,tvOldPassword);
                // Copies the text as typed, spaces included; only the strength check trims.
                oldPassword = tvOldPassword.getText().toString();
                newPassword = tvNewPassword.getText().toString();
                confirmPassword = tvConfirmPassword.getText().toString();
                validateInputs();
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first failing check with one toast, in this order: old empty, new empty, new
     * weak, confirm empty, new differs from confirm, new equals old. Example: old, new and confirm
     * all "Abcd1234!" reach the last check and show toast_password_not_changed.
     */
    private void validateInputs() {

        if (TextUtils.isEmpty(oldPassword)) {
            showToastText(getResources().getString(R.string.please_fill));
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            showToastText(getResources().getString(R.string.please_fill));
            return;
        }
        // Strength is judged on the trimmed field text, while the untrimmed newPassword is what
        // gets compared and sent, so " Abcd1234! " passes here with its spaces kept.
        if (!isStrongPassword(tvNewPassword.getText().toString().trim())) {
            showToast(R.string.strong_passworld);
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            showToastText(getResources().getString(R.string.please_fill));
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            showToastText(getResources().getString(R.string.toast_password_no_equals));
            return;
        }

        if (oldPassword.equals(newPassword)) {
            showToastText(getResources().getString(R.string.toast_password_not_changed));
            return;
        }

        submitPasswordChange();

    }

    private void submitPasswordChange() {
        // The loading indicator shown here is hidden in onFinish.
        showLoading();
        JsonObject params = new JsonObject();
        // 组装后台要的数据
        params.addProperty("old_password", DesCipher.encrypt(oldPassword));
        params.addProperty("new_password", DesCipher.encrypt(newPassword));
        //是否为加密过后密码
        params.addProperty("is_encrypted", 1);

        String realUrl =  AppPaths.baseUrl + "/api/staff_reset_password/";
        ArrayMap<String, String> header = new ArrayMap<>();
        // If fetching the cookie throws, the request still goes out without a Cookie header.
        try {
            header.put("Cookie", HttpClient.getCookie(hostActivity, realUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.postJson(realUrl,header, params, ChangePasswordActivity.this, new HttpClient.ResponseCallback<ModifyPasswordBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public ModifyPasswordBean parseResponse(String responseString) {
                return JsonUtils.fromJsonString(responseString, ModifyPasswordBean.class);
            }

            @Override
            public void onSuccess(ModifyPasswordBean data) {
                // Status 1 means success: the server's msg is shown and the screen closes.
                if (data != null && data.getStatus() == 1) {
                    showToastText(data.getMsg());
                    // Auto-login replays the stored password, so it must follow the change.
                    PreferenceFacade.putString("Properties_password", newPassword);
                    finish();
                } else if (data != null && data.getStatus() == 0) {
                    // Status 0 shows whichever of msg and error_message is present, and shows the
                    // generic toast_edit_password_fail when both are. Any other status, or a null
                    // reply, shows nothing.
                    if (TextUtils.isEmpty(data.getMsg())) {
                        showToastText(data.getError_message());
                    } else if (TextUtils.isEmpty(data.getError_message())) {
                        showToastText(data.getMsg());
                    } else {
                        showToastText(getResources().getString(R.string.toast_edit_password_fail));
                    }
                }
            }

        });
    }
}
