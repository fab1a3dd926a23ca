/*
 * Lets the user rename a group chat. initViews reads the current name and group id from the
 * launching intent, puts the name in the edit box and styles a confirm button in the title bar.
 * Tapping confirm hides the keyboard, checks for a network connection and non-empty input, shows a
 * loading indicator and posts the new name as JSON to the group chat endpoint. On success it shows
 * a toast, posts a PhotoUploadId event carrying the name and closes the screen; on failure it
 * shows a toast and stays open.
 */
package com.draralia.teacher.module.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.feedback.PhotoUploadId;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;

public class ChangeGroupInfoActivity extends BaseActivity {
    /**
     * Assigned by ChangeGroupInfoActivity_ViewBinding and set back to null when that binding is
     * unbound.
     */
    @BindView(R.id.et_profile_info)
    EditText mProfileInfoEt;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Initial text for the edit box, taken from the intent; it stays null when the intent has no
     * extras.
     */
    private String changeInfo;
    /**
     * Goes into the request path; it stays 0 when the intent has no extras.
     */
    private long groupId;

    @Override
    protected void initViews() {
        // readIntent must run first, because setupViews shows changeInfo.
        readIntent();
        setupViews();
    }

    protected void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            changeInfo = bundle.getString("changeInfo");
            groupId = bundle.getLong("groupId");
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive results half up. At density 2.0, 8dp gives 16.5
     * and becomes 16. At density 1.5, 3dp gives 4.5 + 0.5 = 5.0 and becomes 5.
     */
    public static int dpToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    protected void setupViews() {
        mProfileInfoEt.setText(changeInfo);
        // The cursor goes at the trimmed length, not the full length: for "ab " it lands at index
        // 2, before the trailing space.
        mProfileInfoEt.setSelection(mProfileInfoEt.getText().toString().trim().length());

        titleBar.setTitle(getResources().getString(R.string.string_manage_name));
        titleBar.getRightTextView().setPadding(dpToPx(hostActivity, 8), dpToPx(hostActivity, 3), dpToPx(hostActivity, 8), dpToPx(hostActivity, 3));
        Drawable dr = hostActivity.getResources().getDrawable(R.drawable.btn_common_book_ok);
        titleBar.setRightTextBack(dr);
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        titleBar.setRightText(R.string.confirm_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                confirmEdit();
            }
        });
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mProfileInfoEt.getWindowToken(), 0); //强制隐藏键盘
    }

    private void confirmEdit() {
        // The network check comes before input validation, so a user who is offline sees only the
        // network message.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        final String s = mProfileInfoEt.getText().toString();

        // Only a fully empty string is rejected: s is not trimmed, so a name of spaces is sent.
        if (TextUtils.isEmpty(s)) {
            showToastText(this.getResources().getString(R.string.toast_enter_info));
            return;
        }

        showLoading();
        updateGroupName(s);
    }

    private void updateGroupName(final String name) {
        final JsonObject object = new JsonObject();
        object.addProperty("type", 1);
        object.addProperty("group_name", name);
        // The id fills the path, so group 42 is posted to baseUrl + "/api/groupchat/42/".
        HttpClient.postJson(String.format(AppPaths.baseUrl + "/api/groupchat/%1$d/", groupId), object,
                ChangeGroupInfoActivity.this, new HttpClient.ResponseCallback<Object>() {
                    @Override
                    public Object parseResponse(String responseStr) {
                        // The response body is discarded, so onSuccess receives null and the new
                        // name comes from the captured parameter.
                        return null;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        showToast(R.string.toast_edit_info_success);
                        PhotoUploadId photoUploadId = new PhotoUploadId(name);
                        // The event carries the saved name for listeners, and finish runs only on
                        // success, so the screen stays open after an error and the user can retry.
                        postEvent(photoUploadId);
                        finish();
                    }

                    @Override
                    public void onError(int errcode, String errMsg, String rawData) {
                        showToast(R.string.toast_edit_info_failed);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the loading indicator that confirmEdit opened before the request.
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_group_info;
    }
}
