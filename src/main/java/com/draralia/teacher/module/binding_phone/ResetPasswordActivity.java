/*
 * Takes a verification code and a new password entered twice, checks them on the device, and posts
 * them as JSON to the reset endpoint. The reply's success field decides which dialog appears.
 * Loading is shown for the length of the request. Both dialogs are built on first use and reused
 * later. Confirming the success dialog closes the screen.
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

public class ResetPasswordActivity extends BaseActivity {

  /**
   * These three fields are filled by ResetPasswordActivity_ViewBinding and are null again after
   * its unbind.
   */
  @BindView(R.id.edit_reset_password_password1)
  EditText editPassword1;
  @BindView(R.id.edit_reset_password_password2)
  EditText editPassword2;
  @BindView(R.id.edit_reset_password_verification_code)
  EditText editVerificationCode;

  /**
   * Each dialog stays null until it is first needed, then the same instance is shown again on
   * later results.
   */
  private AlertDialog successDialog;
  private AlertDialog failedDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_reset_password;
  }

  private void submitReset(String verification, String password1, String password2) {
    JsonObject param = new JsonObject();
    param.addProperty("verification", verification);
    param.addProperty("password_one", password1);
    param.addProperty("password_two", password2);
    HttpClient.postJson("/api/guardian_password/reset/", param, this, new HttpClient.ResponseCallback<JsonObject>() {
      @Override
      public JsonObject parseResponse(String response) {
        LogKt.logMessage("reset password>" + response);
        // The body must be a JSON object, otherwise getAsJsonObject throws here before onSuccess
        // runs.
        return new JsonParser().parse(response).getAsJsonObject();
      }

      @Override
      public void onSuccess(JsonObject json) {
        // A missing field counts as 0. For example, {"success":1} shows the success dialog, while
        // {"success":0} or {} shows the failure dialog.
        int success = json.has("success") ? json.get("success").getAsInt() : 0;
        if (success == 1) {
          showSuccessDialog();
        } else {
          showFailedDialog();
        }
      }

      @Override
      public void onStart() {
        // onStart and onFinish show and then hide the loading indicator around the request.
        showLoading();
      }

      @Override
      public void onFinish() {
        hideLoading();
      }
    });
  }

  @OnClick(R.id.btn_reset_password_submit)
  void click(View v) {
    int id = v.getId();
    if (id == R.id.btn_reset_password_submit) {
      String verificationCode = editVerificationCode.getText().toString().trim();
      String password1 = editPassword1.getText().toString().trim();
      String password2 = editPassword2.getText().toString().trim();
      // An empty code ends the click silently, with no toast.
      if (TextUtils.isEmpty(verificationCode)) return;
      // Length is measured after trimming. For example, " abc12 " trims to 5 characters and is
      // rejected, while "abc123" passes.
      if (TextUtils.isEmpty(password1) || password1.length() < 6) {
        showToast(R.string.toast_password_min);
        return;
      }
      if (TextUtils.isEmpty(password2) || password2.length() < 6) {
        showToast(R.string.toast_password_min);
        return;
      }
      // Both values are compared after trimming, so "secret1 " and "secret1" count as equal.
      if (!TextUtils.equals(password1, password2)) {
        showToast(R.string.toast_two_password_not_equal);
        return;
      }
      submitReset(verificationCode, password1, password2);
    }
  }

  private void showFailedDialog() {
    if (failedDialog == null) {
      // A null positive-button listener makes OK simply dismiss, leaving the user on the form to
      // try again.
      failedDialog = new AlertDialog.Builder(this)
          .setMessage(R.string.dialog_message_reset_password_failed)
          .setPositiveButton(android.R.string.ok, null)
          .create();
    }
    // The isShowing check keeps a second result from stacking another show on a dialog that is
    // already visible.
    if (!failedDialog.isShowing()) failedDialog.show();
  }

  private void showSuccessDialog() {
    if (successDialog == null) {
      successDialog = new AlertDialog.Builder(this)
          .setMessage(R.string.dialog_message_reset_password_success)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // The dialog is cancelled before finish so it is not left attached to an activity
              // that is closing.
              dialog.cancel();
              finish();
            }
          })
          .create();
    }
    if (!successDialog.isShowing()) successDialog.show();
  }
}
