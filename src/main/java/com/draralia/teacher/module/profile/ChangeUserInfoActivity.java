/*
 * Lets the signed-in teacher edit one profile field, chosen by an integer type in the launching
 * intent, and posts the new value to the account endpoint. initViews reads the extras into
 * editType, title and initialInfo, then fills the edit box and title bar from them. Tapping the
 * confirm button hides the keyboard and calls submit, which checks the network and the input,
 * shows the loading indicator and dispatches on editType to one of four update methods. Each
 * update method posts a JSON body, applies the change to GlobalData.currentUser or preferences and
 * the local database while parsing the reply, and closes the screen on success.
 */
package com.draralia.teacher.module.profile;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;

import java.sql.SQLException;

import com.draralia.teacher.util.ValidationUtils;
public class ChangeUserInfoActivity extends BaseActivity {

    @BindView(R.id.et_profile_info)
    EditText mProfileInfoEt;
    @BindView(R.id.b_back)
    ImageButton mBackIb;
    @BindView(R.id.tv_right_func)
    TextView mDoneTv;
    @BindView(R.id.ib_right_func)
    ImageButton mDoneIb;
    @BindView(R.id.t_service)
    TextView mServiceTitle;

    // Edit type: 255 email, 256 last name, 257 nickname, 258 first name
    private int editType = 0;
    /**
     * Title bar text chosen in loadExtras from editType; it stays null when the type matches none
     * of the four known values.
     */
    private String title;
    /**
     * Current value of the field as passed by the caller, used as the starting text of the edit
     * box.
     */
    private String initialInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_info;
    }

    /**
     * Returns false, after a toast, only for type 255 with non-empty text that ValidationUtils
     * rejects as an email; every other type and empty text pass, so an empty email is caught in
     * submit instead.
     */
    private boolean validateInput() {
        boolean validateResult = true;
        String content = mProfileInfoEt.getText().toString();
        if (!TextUtils.isEmpty(content) && editType == 255
                && !ValidationUtils.isEmailValid(content)) {
            showToast(R.string.toast_check_email);
            validateResult = false;
        }
        return validateResult;
    }

    private void updateNickname(final String nickname) {
        // Builds the per-user account URL; for user id 42 it is baseUrl + "/api/account/42/", the
        // same URL the three other update methods post to.
        String url = String.format(AppPaths.baseUrl
                + "/api/account/%1$s/", String.valueOf(GlobalData.currentUser.getUserId()));
        JsonObject body = new JsonObject();
        JsonObject params = new JsonObject();
        params.addProperty("nickname", nickname);
        // The nickname is the one field nested under a "teacher" object, so the body for "Ann" is
        // {"teacher":{"nickname":"Ann"}}, while the other fields are sent at the top level.
        body.add("teacher", params);
        HttpClient.postJson(url, body, ChangeUserInfoActivity.this, new HttpClient.ResponseCallback<NetworkBean.PostToEditUserInfoRsp>() {
            @Override
            public void onFinish() {
                // Runs after either outcome, so the loading indicator shown in submit is hidden on
                // success and on failure.
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String error, String response) {
                showToast(R.string.toast_edit_info_failed);
            }

            @Override
            public NetworkBean.PostToEditUserInfoRsp parseResponse(String result) {
                // Besides parsing, this hook applies the change locally: the nickname goes to
                // preferences under "nick_name" and the current user is saved through daoManager.
                NetworkBean.PostToEditUserInfoRsp rsp = JsonUtils.fromJsonString(result, NetworkBean.PostToEditUserInfoRsp.class);
                PreferenceFacade.putString("nick_name", nickname);
                try {
                    daoManager.updateUser(GlobalData.currentUser);
                } catch (SQLException e) {
                    // A database error is logged and swallowed, so it does not turn the request
                    // into a failure and the parsed reply is still returned.
                    e.printStackTrace();
                }
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.PostToEditUserInfoRsp result) {
                // The screen closes only after the server accepted the change, returning the user
                // to the caller.
                showToast(R.string.toast_edit_info_success);
                finish();
            }
        });
    }

    private void updateEmail(final String email) {
        String url = String.format(AppPaths.baseUrl + "/api/account/%1$s/", String.valueOf(GlobalData.currentUser.getUserId()));
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        HttpClient.postJson(url, body, ChangeUserInfoActivity.this, new HttpClient.ResponseCallback<NetworkBean.PostToEditUserInfoRsp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String error, String response) {
                showToast(R.string.toast_edit_info_failed);
            }

            @Override
            public NetworkBean.PostToEditUserInfoRsp parseResponse(String result) {
                NetworkBean.PostToEditUserInfoRsp rsp = JsonUtils.fromJsonString(result, NetworkBean.PostToEditUserInfoRsp.class);
                // The in-memory user gets the new email before it is saved, so GlobalData and the
                // database row carry the same value.
                GlobalData.currentUser.setEmail(email);
                try {
                    daoManager.updateUser(GlobalData.currentUser);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.PostToEditUserInfoRsp result) {
                showToast(R.string.toast_edit_info_success);
                finish();
            }
        });
    }

    private void updateFirstName(final String first_name) {
        String url = String.format(AppPaths.baseUrl + "/api/account/%1$s/", String.valueOf(GlobalData.currentUser.getUserId()));
        JsonObject body = new JsonObject();
        body.addProperty("first_name", first_name);
        HttpClient.postJson(url, body, ChangeUserInfoActivity.this, new HttpClient.ResponseCallback<NetworkBean.PostToEditUserInfoRsp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String error, String response) {
                showToast(R.string.toast_edit_info_failed);
            }

            @Override
            public NetworkBean.PostToEditUserInfoRsp parseResponse(String result) {
                NetworkBean.PostToEditUserInfoRsp rsp = JsonUtils.fromJsonString(result, NetworkBean.PostToEditUserInfoRsp.class);
                GlobalData.currentUser.setFirstName(first_name);
                // The full name is taken from the fullname field of the server's reply rather than
                // assembled on the device.
                GlobalData.currentUser.setFullName(rsp.fullname);
                try {
                    daoManager.updateUser(GlobalData.currentUser);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.PostToEditUserInfoRsp result) {
                showToast(R.string.toast_edit_info_success);
                finish();
            }
        });
    }

    private void updateLastName(final String last_name) {
        JsonObject body = new JsonObject();
        body.addProperty("last_name", last_name);
        // Same per-user account URL as the other updates, built inline here.
        HttpClient.postJson(String.format(AppPaths.baseUrl
                + "/api/account/%1$s/", String.valueOf(GlobalData.currentUser.getUserId())), body, ChangeUserInfoActivity.this, new HttpClient.ResponseCallback<NetworkBean.PostToEditUserInfoRsp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String error, String response) {
                showToast(R.string.toast_edit_info_failed);
            }

            @Override
            public NetworkBean.PostToEditUserInfoRsp parseResponse(String result) {
                NetworkBean.PostToEditUserInfoRsp rsp = JsonUtils.fromJsonString(result, NetworkBean.PostToEditUserInfoRsp.class);
                GlobalData.currentUser.setLastName(last_name);
                // As with the first name, the stored full name comes from the reply rather than
                // from local fields.
                GlobalData.currentUser.setFullName(rsp.fullname);
                try {
                    daoManager.updateUser(GlobalData.currentUser);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.PostToEditUserInfoRsp result) {
                showToast(R.string.toast_edit_info_success);
                finish();
            }
        });
    }

    private void hideKeyboard() {
        // Closes the soft keyboard through the host activity's input method service, using the
        // edit box's window token; flag 0 requests no special hide behavior.
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        IBinder token = mProfileInfoEt.getWindowToken();
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Guards run in order: network, empty email, email format; each failing guard shows a message
     * and returns before showLoading, so a rejected input never opens the loading indicator.
     */
    private void submit() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        //得到修改后的内容
        String content = mProfileInfoEt.getText().toString();
        //判断用户合法性
        if (TextUtils.isEmpty(content) && editType == 255) {
            showToastText(getResources().getString(R.string.toast_enter_info));
            return;
        }
        if (!validateInput()) {
            return;
        }
        // Shown before dispatch and hidden again by each request's onFinish.
        showLoading();
        //上传昵称及name
        switch (editType) {
            case 257:
                updateNickname(content);
                break;
            case 255:
                updateEmail(content);
                break;
            case 258:
                updateFirstName(content);
                break;
            case 256:
                updateLastName(content);
                break;
        }
    }

    @Override
    protected void initViews() {
        // Extras must be read first because setupViews uses title and initialInfo.
        loadExtras();
        setupViews();
    }

    protected void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "changeUserInfoType" reads as 0, which matches no title and no update.
            int type = bundle.getInt("changeUserInfoType");
            editType = type;
            if (type == 255) {
                title = getResources().getString(R.string.title_edit_profile_email);
            } else if (type == 256) {
                title = getResources().getString(R.string.title_edit_profile_last_name);
            } else if (type == 258) {
                // Type 258 edits the first name but uses the full-name label as its title.
                title = getResources().getString(R.string.label_full_name);
            } else if (type == 257) {
                title = getResources().getString(R.string.label_nickname);
            }
            initialInfo = bundle.getString("changeInfo");
        }
    }

    /**
     * No ids are listed; the generated binding routes the back and confirm buttons to this method.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_right_func:
                // The keyboard is closed first, then submit validates and sends.
                hideKeyboard();
                submit();
                break;
            case R.id.b_back:
                finish();
                break;
            default:
                break;
        }
    }

    protected void setupViews() {
        mProfileInfoEt.setText(initialInfo);
        // Puts the cursor at the end of the trimmed text: "Ann  " (length 5) trims to 3, so the
        // cursor lands right after "Ann"; the trimmed length never exceeds the text length, so the
        // position is always in range.
        mProfileInfoEt.setSelection(mProfileInfoEt.getText().toString().trim().length());
        mServiceTitle.setText(title);

        // The title bar uses icon buttons only, so the text-style confirm control is hidden.
        mDoneTv.setVisibility(View.GONE);
        mBackIb.setVisibility(View.VISIBLE);
        mDoneIb.setVisibility(View.VISIBLE);
        mBackIb.setImageResource(R.drawable.nav_return);
        mDoneIb.setImageResource(R.drawable.nav_comfirm);
    }
}
