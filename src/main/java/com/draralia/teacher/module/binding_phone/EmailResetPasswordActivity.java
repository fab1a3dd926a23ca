/*
 * Lets a user set a new password using a verification code. click checks the inputs in order (code
 * present, each password at least six characters after trimming, both passwords equal) before
 * resetPassword posts all three values as JSON. The loading indicator covers the request from
 * start to finish. The reply's success flag picks one of two dialogs, each built once and reused,
 * and only the success dialog closes the screen.
 */
package com.draralia.teacher.module.binding_phone;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.LogKt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class EmailResetPasswordActivity extends BaseActivity {

    @BindView(R.id.edit_reset_password_password1)
    EditText editPassword1;
    @BindView(R.id.edit_reset_password_password2)
    EditText editPassword2;
    @BindView(R.id.edit_reset_password_verification_code)
    EditText editVerificationCode;

    private AlertDialog successDialog;
    private AlertDialog failureDialog;


    /**
     * The two passwords are already known to be equal here, but both are still sent, under
     * separate keys.
     */
    private void resetPassword(String verificationCode, String password1, String password2) {
        JsonObject body = new JsonObject();
        body.addProperty("verification", verificationCode);
        body.addProperty("password_one", password1);
        body.addProperty("password_two", password2);

        HttpClient.postJson("/api/guardian_password/reset/", body, this,
                new HttpClient.ResponseCallback<JsonObject>() {

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public JsonObject parseResponse(String response) {
                        // Each response is logged before parsing; a body that is not a JSON object
                        // makes this call throw.
                        LogKt.logMessage("reset password>" + response);
                        return new JsonParser().parse(response).getAsJsonObject();
                    }

                    @Override
                    public void onSuccess(JsonObject body) {
                        // A missing success key counts as 0, so any reply without success equal to
                        // 1 shows the failure dialog.
                        int success = body.has("success") ? body.get("success").getAsInt() : 0;
                        if (success == 1) {
                            showResetSuccessDialog();
                        } else {
                            showResetFailedDialog();
                        }
                    }
                });
    }

    /**
     * The dialog is built on first use and kept. The isShowing check keeps a second failed reply
     * from calling show on a dialog that is already visible.
     */
    private void showResetFailedDialog() {
        if (failureDialog == null) {
            failureDialog = new AlertDialog.Builder(this).setMessage(R.string.dialog_message_reset_password_failed)
                    .setPositiveButton(android.R.string.ok, null).create();
        }
        if (!failureDialog.isShowing()) {
            failureDialog.show();
        }
    }

    /**
     * Built once like the failure dialog. Its OK button cancels the dialog and then finishes the
     * activity, so a successful reset always leaves the screen.
     */
    private void showResetSuccessDialog() {
        if (successDialog == null) {
            successDialog = new AlertDialog.Builder(this).setMessage(R.string.dialog_message_reset_password_success)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            finish();
                        }
                    }).create();
        }
        if (!successDialog.isShowing()) {
            successDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_reset_password;
    }

    @OnClick
    void click(View view) {
        int id = view.getId();
        if (id == R.id.btn_reset_password_submit) {
            String verificationCode = editVerificationCode.getText().toString().trim();
            String password1 = editPassword1.getText().toString().trim();
            String password2 = editPassword2.getText().toString().trim();
            // An empty code returns silently, with no toast, unlike the other checks.
            if (TextUtils.isEmpty(verificationCode)) {
                return;
            }
            // Length is measured after trimming, so "  abc12 " becomes "abc12", which is five
            // characters and shows the minimum-length toast.
            if (TextUtils.isEmpty(password1) || password1.length() < 6) {
                showToast(R.string.toast_password_min);
                return;
            }
            if (TextUtils.isEmpty(password2) || password2.length() < 6) {
                showToast(R.string.toast_password_min);
                return;
            }
            // Passwords are compared by content, so two different strings with the same text pass.
            if (!TextUtils.equals(password1, password2)) {
                showToast(R.string.toast_two_password_not_equal);
                return;
            }
            resetPassword(verificationCode, password1, password2);
        }
    }
}
