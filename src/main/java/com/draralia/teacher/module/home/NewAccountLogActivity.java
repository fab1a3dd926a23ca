/*
 * Links another account. The user enters two values, and a click sends the first as "username" and
 * the second as "password" in a JSON post to the link-other-account endpoint. The screen closes
 * when the reply has status 1. The callback shows the loading indicator when the request starts
 * and hides it when it finishes. The toggle switches the second field between plain and masked
 * text.
 */
package com.draralia.teacher.module.home;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.NewPasswordBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonObject;

public class NewAccountLogActivity extends BaseActivity {

    @BindView(R.id.edit_find_password_username)
    EditText editUsername;
    @BindView(R.id.edit_find_confirm_password_username)
    EditText edit_find_confirm_password_username;
    @BindView(R.id.btn_reset_password)
    Button btn_reset_password;
    @BindView(R.id.tb2)
    ToggleButton tb2;

    private void linkOtherAccount(String username, String password) {
        // Both values arrive from click already trimmed and known to be non-empty.
        JsonObject object = new JsonObject();
        object.addProperty("username", username);
        object.addProperty("password", password);

        HttpClient.postJson("/api/multi_account/link_other_account/", object, this, new HttpClient.ResponseCallback<NewPasswordBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NewPasswordBean parseResponse(String response) {
                try {
                    // Any parse failure yields null, and onSuccess then ignores it without showing
                    // a toast.
                    return JsonUtils.fromJsonString(response, NewPasswordBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(NewPasswordBean result) {
                if (result != null) {

                    // Status 1 closes the screen and 5 means the account was already added. Any
                    // other status, for example 0, shows the username/password error toast.
                    if (result.getStatus() == 1) {
                        finish();
                    }else if (result.getStatus() == 5){//已经加过的情况
                        showToast(R.string.have_this_account);
                    }
                    else {
                        showToast(R.string.username_password_error);
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        tb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag) {
                    edit_find_confirm_password_username.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//如果选中，显示密码
                } else {
                    edit_find_confirm_password_username.setTransformationMethod(PasswordTransformationMethod.getInstance());//否则隐藏密码
                }
                // The caret goes to the length of the trimmed text. For "abc  " that is 3, just
                // before the trailing spaces rather than at the very end.
                edit_find_confirm_password_username.setSelection(edit_find_confirm_password_username.getText().toString().trim().length());
            }
        });
    }

    @OnClick
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_password:
                String newPassword = editUsername.getText().toString().trim();
                String confirmPassword = edit_find_confirm_password_username.getText().toString().trim();
                // If either field is empty after trimming, the method returns silently, with no
                // request and no message.
                if (TextUtils.isEmpty(newPassword)) {
                    return;
                }

                if (TextUtils.isEmpty(confirmPassword)) {
                    return;
                }

                linkOtherAccount(newPassword, confirmPassword);

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_add;
    }
}
