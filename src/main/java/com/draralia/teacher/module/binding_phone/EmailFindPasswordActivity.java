/*
 * Lets a user request a password reset by username and email. click checks the inputs in order
 * (empty username, empty email, email format) and stops at the first failure with a toast.
 * requestPasswordReset then posts both values as JSON, and the loading indicator is shown from the
 * request's start until it finishes. The server's reply is shown in a dialog, and only a reply
 * with status 1 closes the screen when OK is pressed.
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
import com.draralia.teacher.util.ValidationUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class EmailFindPasswordActivity extends BaseActivity {

    @BindView(R.id.edit_find_password_username)
    EditText editUsername;
    @BindView(R.id.edit_find_password_email)
    EditText editEmail;

    private AlertDialog alertDialog;

    /**
     * Both values reach here already trimmed and checked by click.
     */
    private void requestPasswordReset(String username, String email){

        JsonObject body = new JsonObject();
        body.addProperty("username",username);
        body.addProperty("email",email);
        HttpClient.postJson("/api/diilight-forgot-password/", null, body, this,
                new HttpClient.ResponseCallback<JsonObject>() {

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onError(int code, String message, String errorMessage) {
                        super.onError(code, message, errorMessage);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }
                    @Override
                    public JsonObject parseResponse(String response) {
                        LogKt.logMessage("find password>" + response);
                        // Each response is logged before parsing; a body that is not a JSON object
                        // makes this call throw.
                        return new JsonParser().parse(response).getAsJsonObject();
                    }
                    @Override
                    public void onSuccess(JsonObject body) {
                        // A reply without a status key counts as 0 and takes the error branch. For
                        // example, {"status":1,"message":"Sent"} shows "Sent" and closes the
                        // screen on OK, while {"status":0,"error_message":"No user"} shows "No
                        // user" and leaves the screen open.
                        int status = body.has("status")?body.get("status").getAsInt():0;
                        if(status == 1){
                            showMessageDialog(status,body.get("message").getAsString());
                        }else{
                            showMessageDialog(status,body.get("error_message").getAsString());
                        }
                    }
                });

    }

    /**
     * status is final so the button listener can read it later. Each call builds a new dialog and
     * replaces the previous reference.
     */
    private void showMessageDialog(final int status,String message) {
        alertDialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(status == 1){
                            finish();
                        }
                    }
                }).create();
        // Touches outside the dialog do not dismiss it. The back key can still cancel it, and
        // cancelling skips the finish call.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_find_password;
    }

    /**
     * No id is given here; the binding class attaches this method only to btn_reset_password, and
     * the id check below guards against any other view.
     */
    @OnClick
    void click(View view) {
        int id = view.getId();
        if (id == R.id.btn_reset_password) {
            String username = editUsername.getText().toString().trim();
            String email = editEmail.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                showToast(R.string.toast_username_empty);
                return;
            }
            if (TextUtils.isEmpty(email)) {
                showToast(R.string.toast_email_empty);
                return;
            }
            // The format check runs only after both fields are known to be non-empty.
            if (!ValidationUtils.isEmailValid(email)) {
                showToast(R.string.toast_email_invalid);
                return;
            }
            requestPasswordReset(username,email);
        }
    }
}
