/*
 * Runs a forgot-password screen with two recovery routes, chosen through a bottom dialog: phone
 * and email. On the phone route, the user requests an SMS code, which also returns a user id.
 * Checking the code returns a token, and the new password is then posted with that id and token,
 * so these calls must happen in that order. On the email route, a username and email are posted
 * and the app moves to ResetPasswordActivity. Area codes are cached in GlobalData.areaCodeList and
 * mirrored as display strings for a picker. An SMS receiver, registered in initViews and
 * unregistered in onDestroy, fills the code field when a code arrives.
 */
package com.draralia.teacher.module.binding_phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.ShortMsgRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ToastUtils2;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.draralia.teacher.util.ValidationUtils;
public class ForgetPwdActivity extends BaseActivity implements SMSBroadcastReceiver.SmsCodeListener {
    /**
     * Taken from the user_id field of the send-code response. It is sent by both the code check
     * and the password reset, so it is meaningful only after sendVerifyCode has had a response.
     */
    private long userId;
    /**
     * Filled only by a successful code check. resetPassword sends it as "jwt " + token, so a reset
     * before a passed check carries a null token.
     */
    private String token;
    @BindView(R.id.btn_get_msg)
    CustomerTextView btn_get_msg;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_username)
    EditText edit_username;
    @BindView(R.id.edit_email)
    EditText edit_email;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.edit_confirpwd)
    EditText edit_confirpwd;
    @BindView(R.id.tv_area_code)
    CustomerTextView tv_area_code;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.linear_select)
    LinearLayout linear_select;
    @BindView(R.id.linear_phone)
    LinearLayout linear_phone;
    @BindView(R.id.linear_email)
    LinearLayout linear_email;
    @BindView(R.id.linear_change_pwd)
    LinearLayout linear_change_pwd;
    @BindView(R.id.linear_ok)
    LinearLayout linear_ok;
    @BindView(R.id.tv_select)
    CustomerTextView tv_select;
    @BindView(R.id.relative_num)
    RelativeLayout relative_num;
    @BindView(R.id.tv_select_way)
    CustomerTextView tv_select_way;
    @BindView(R.id.tv_reset)
    CustomerTextView tv_reset;
    @BindView(R.id.tv_time_start)
    CustomerTextView tv_time_start;
    /**
     * Holds the full server form including its prefix, e.g. "0065", which the screen shows as
     * "+65". initView replaces this default with the "areacode" intent extra, which may be null.
     */
    private String areaCode = "0065";
    /**
     * Decides which branch btn_next runs. It is set only by the two choices in the find-way
     * dialog.
     */
    private int findWay = 0; //0: phone 1: email
    private Dialog wayDialog;
    private SMSBroadcastReceiver smsReceiver = new SMSBroadcastReceiver();
    /**
     * Kept index-aligned with GlobalData.areaCodeList, because the picker's selected index is used
     * to read that list back.
     */
    private List<String> areaCodeNames = new ArrayList();
    private AlertDialog errorDialog;


    private void initView() {
        title_bar.setTitle(hostActivity.getResources().getString(R.string.title_forget_password));

        Intent intent = getIntent();
        // This overrides the field default. If the extra is absent, areaCode becomes null and
        // sendVerifyCode returns without making any request.
        areaCode = intent.getStringExtra("areacode");
    }

    /**
     * 验证验证码
     */
    private void checkVerifyCode() {
        // Spaces are removed before the emptiness check, so input made only of spaces counts as
        // empty. Here the error is shown on relative_num rather than linear_phone.
        if (TextUtils.isEmpty(edit_phone.getText().toString().replace(" ", "").trim())) {
            relative_num.setBackground(getResources().getDrawable(R.drawable.bg_red_bottom_line));
            edit_phone.setHintTextColor(getResources().getColor(R.color.text_red));
            return;
        }
        // If the code field is empty, 0 is sent. The btn_next path checks for an empty code first,
        // so that path reaches here only with text. parseInt drops leading zeros, so "0123" is
        // sent as 123.
        int code = 0;
        if (TextUtils.isEmpty(edit_code.getText().toString().replace(" ", "").trim())) {
            edit_code.setBackground(getResources().getDrawable(R.drawable.bg_red_bottom_line));
            edit_code.setHintTextColor(getResources().getColor(R.color.text_red));
        } else
            code = Integer.parseInt(edit_code.getText().toString().replace(" ", "").trim());

        JsonObject body = new JsonObject();
        // sms_type 0 is the same value sent when the code was requested.
        body.addProperty("sms_type", 0);
        body.addProperty("user_id", userId);
        body.addProperty("verification", code);

        HttpClient.postJson("/api/shortmessage/check_code/", null, body, this, new HttpClient.ResponseCallback<NetworkBean.PostToGetTokenAndProfileRsp>() {
            @Override
            public NetworkBean.PostToGetTokenAndProfileRsp parseResponse(String response) {
                // Returning null makes onSuccess do nothing. That happens when response_data is
                // missing or when the user, username or token is missing, so the page does not
                // advance.
                JsonObject responseObj = new JsonParser().parse(response).getAsJsonObject();
                if (!responseObj.has("response_data"))
                    return null;
                NetworkBean.PostToGetTokenAndProfileRsp rsp = JsonUtils.fromJsonString(responseObj.get("response_data").getAsJsonObject().toString(), NetworkBean.PostToGetTokenAndProfileRsp.class);
                if (rsp == null || rsp.user == null || TextUtils.isEmpty(rsp.user.username) || TextUtils.isEmpty(rsp.token))
                    return null;

                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.PostToGetTokenAndProfileRsp rsp) {
                if (rsp != null && !TextUtils.isEmpty(rsp.token)) {
                    // The token is stored for resetPassword. The view then switches from the
                    // selection section to the new-password section, and the step labels swap
                    // colours to mark the second step.
                    token = rsp.token;
                    linear_select.setVisibility(View.GONE);
                    linear_change_pwd.setVisibility(View.VISIBLE);
                    tv_select_way.setTextColor(Color.parseColor("#999999"));
                    tv_reset.setTextColor(getResources().getColor(R.color.theme_color));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Reset password
     */
    private void requestPasswordReset(String username, String email) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("email", email);

        // Unlike the SMS calls, this overload is given no header map.
        HttpClient.postJson("/api/guardian_password/forgot/", body, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String response) {
                LogKt.logMessage("find password>" + response);
                JsonObject responseObj = new JsonParser().parse(response).getAsJsonObject();
                return responseObj;
            }

            @Override
            public void onSuccess(JsonObject data) {
                // A missing "success" key counts as 0. Any value other than 1 clears the success
                // flag and shows the error dialog.
                int success = data.has("success") ? data.get("success").getAsInt() : 0;
                if (success != 1) {
                    setSuccess(false);
                    showErrorDialog();
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
                // The screen navigates only while the flag read here is still set. A reply whose
                // "success" is not 1 cleared it in onSuccess, so such a reply keeps the user on
                // this screen with the error dialog.
                if (isSuccess()) {
                    startActivity(new Intent(hostActivity, ResetPasswordActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        if (TextUtils.isEmpty(edit_phone.getText().toString().replace(" ", "").trim())) {
            linear_phone.setBackground(getResources().getDrawable(R.drawable.bg_red_bottom_line));
            edit_phone.setHintTextColor(getResources().getColor(R.color.text_red));
            return;
        }
        // The stripped value is what gets sent. The 11-character check below measures the raw
        // text, including any spaces.
        String phone = edit_phone.getText().toString().replace(" ", "").trim();

        if (edit_phone.getText().toString().length() > 11 || edit_phone.getText().toString().length() < 11) {
            ToastUtils2.showToastWithResId(hostActivity, R.string.input_right_telphone, false, getResources().getColor(R.color.white), getResources().getColor(R.color.toast_bg));
            return;
        }

        JsonObject body = new JsonObject();
        body.addProperty("sms_type", 0);

        // Without an area code, the method ends quietly with no request and no message. The
        // 60-second button countdown may already be running from onClick.
        if (!TextUtils.isEmpty(areaCode))
            body.addProperty("area_code", areaCode);
        else
            return;
        body.addProperty("phone_number", phone);

        //发送验证码并偷偷把user_id取回来接着改密码时用
        HttpClient.postJson("/api/shortmessage/send_short_message/", null, body, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String response) {
                JsonObject responseObj = new JsonParser().parse(response).getAsJsonObject();
                // The user id is captured here, inside parsing, as a side effect. Later steps
                // depend on it even when the status is a failure.
                if (responseObj.has("user_id")) {
                    userId = responseObj.get("user_id").getAsLong();
                }

                // The response is parsed a second time to read status_code. Only a value of 0 is
                // treated as failure in onSuccess.
                return (new JsonParser().parse(response).getAsJsonObject()).get("status_code").getAsInt();
            }

            @Override
            public void onSuccess(Integer code) {
                if (code == 0) {
                    showToast(R.string.get_msg_code_failed);
                }
            }
        });
    }

    /**
     * 选择区号
     */
    private void showAreaCodePicker() {
        final OptionsPickerBuilder pickBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // options1 indexes GlobalData.areaCodeList directly. This relies on areaCodeNames
                // having been built from that list in the same order. substring(2) drops the first
                // two characters, so "0065" is shown as "+65".
                tv_area_code.setText("+" + GlobalData.areaCodeList.get(options1).getArea_code().substring(2));
                areaCode = GlobalData.areaCodeList.get(options1).getArea_code();
            }
        });
        pickBuilder.setContentTextSize(20);
        // Preselects the second entry, index 1, not the first.
        pickBuilder.setSelectOptions(1);
        pickBuilder.setTitleBgColor(Color.WHITE);
        pickBuilder.setCancelColor(Color.BLACK);
        pickBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
        pickBuilder.setTextColorCenter(Color.BLACK);
        pickBuilder.isCenterLabel(false);
        OptionsPickerView pickerView = pickBuilder.build();
        // If the codes are still loading, this list may be empty when the picker opens. Entries
        // added later are not pushed into a picker that is already built.
        pickerView.setPicker(areaCodeNames);
        pickerView.show();
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // The checks run in order: empty password, empty confirmation, then mismatch. Each shows
        // its own toast and stops at the first failure.
        if (TextUtils.isEmpty(edit_pwd.getText().toString())) {
            showToast(R.string.toast_input_pwd);
            return;
        }
        if (TextUtils.isEmpty(edit_confirpwd.getText().toString())) {
            showToast(R.string.toast_confirm_pwd);
            return;
        }
        // Both fields are compared untrimmed, but the values sent below are trimmed. For example,
        // "abc " and "abc" fail this check, while "abc " typed in both fields is sent as "abc".
        if (!edit_pwd.getText().toString().equals(edit_confirpwd.getText().toString())) {
            showToast(R.string.toast_pwd_diff);
            return;
        }

        JsonObject body = new JsonObject();
        body.addProperty("user_id", userId);
        body.addProperty("password_one", edit_pwd.getText().toString().trim());
        body.addProperty("password_two", edit_confirpwd.getText().toString().trim());


        // Authorized with the token returned by the code check
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("Authorization", "jwt " + token);

        HttpClient.postJson("/api/shortmessage/rest_password/", arrayMap, body, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String response) {
                JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                return object.get("status_code").getAsInt();
            }

            @Override
            public void onSuccess(Integer statusCode) {
                // Only status 1 counts as success. The page then hides both input sections, shows
                // the done section and closes itself after the countdown.
                if (statusCode == 1) {
                    linear_change_pwd.setVisibility(View.GONE);
                    linear_select.setVisibility(View.GONE);
                    linear_ok.setVisibility(View.VISIBLE);
                    startFinishCountdown();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * 查找方式
     */
    private void showFindWayDialog() {
        // The dialog and its listeners are built once and reused, so view state set in the click
        // handler persists between openings.
        if (wayDialog == null) {
            LayoutInflater inflater1 = LayoutInflater.from(hostActivity);
            View view = inflater1.inflate(R.layout.popup_reset_pwd, null);
            wayDialog = new Dialog(hostActivity, R.style.Theme_Light_Dialog);
            Window window = wayDialog.getWindow();
            // Sets the window to a bottom sheet: it is pinned to the bottom, has no decor padding,
            // spans the full width and is only as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            wayDialog.setContentView(view);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each choice shows the fields for its route, hides the other route's fields,
                    // relabels tv_select and records the route in findWay.
                    switch (v.getId()) {
                        case R.id.tv_phone:
                            linear_phone.setVisibility(View.VISIBLE);
                            relative_num.setVisibility(View.VISIBLE);

                            linear_email.setVisibility(View.GONE);
                            tv_select.setText(getResources().getString(R.string.phone_num));
                            findWay = 0;
                            break;
                        case R.id.tv_email:
                            linear_phone.setVisibility(View.GONE);
                            relative_num.setVisibility(View.GONE);

                            linear_email.setVisibility(View.VISIBLE);
                            tv_select.setText(getResources().getString(R.string.email));
                            findWay = 1;
                            break;
                    }
                    wayDialog.cancel();
                }
            };
            TextView tv_phone = (CustomerTextView) view.findViewById(R.id.tv_phone);
            TextView tv_email = (CustomerTextView) view.findViewById(R.id.tv_email);

            tv_phone.setOnClickListener(onClickListener);
            tv_email.setOnClickListener(onClickListener);
        }
        if (!wayDialog.isShowing())
            wayDialog.show();
    }

    private void showErrorDialog() {
        // Created lazily once. The isShowing check stops a second response from stacking another
        // copy.
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.msg_username_or_email_incorrect)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        if (!errorDialog.isShowing())
            errorDialog.show();
    }

    private void startFinishCountdown() {
        // Runs for 4 s, ticking every 100 ms. The label shows whole seconds by integer division,
        // so 2950 ms displays 2. The activity closes when the timer ends.
        CountDownTimer countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time_start.setText(String.format(getResources().getString(R.string.time_count_down), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                ForgetPwdActivity.this.finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * 获取验证码倒计时
     */
    private void startSendCountdown() {
        // Shares the emptiness check with sendVerifyCode but not the length check. So the button
        // countdown can start for a number that sendVerifyCode then rejects.
        if (TextUtils.isEmpty(edit_phone.getText().toString().replace(" ", "").trim())) {
            linear_phone.setBackground(getResources().getDrawable(R.drawable.bg_red_bottom_line));
            edit_phone.setHintTextColor(getResources().getColor(R.color.text_red));
            return;
        }
        // Runs for 60 s with 100 ms ticks. Each tick keeps the button disabled and shows the
        // remaining seconds in one colour, followed by the send_time text. onFinish restores the
        // button.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_msg.setEnabled(false);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("<font color='#F4706B'>").append((millisUntilFinished / 1000) + "s").append("</font>");
                stringBuffer.append("<font color='#090E22'>").append(getResources().getString(R.string.send_time)).append("</font>");
                btn_get_msg.setText(Html.fromHtml(stringBuffer.toString()));
            }

            @Override
            public void onFinish() {
                btn_get_msg.setEnabled(true);
                btn_get_msg.setText(getResources().getString(R.string.get_msg_code));
            }
        };
        countDownTimer.start();
    }

    @OnClick(value = {
            R.id.btn_next,
            R.id.btn_confirm,
            R.id.tv_area_code,
            R.id.tv_select,
            R.id.btn_get_msg,
            R.id.forget_password_email
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password_email:
                // Hands the flow to EmailFindPasswordActivity and closes this screen.
                startActivity(new Intent(this, EmailFindPasswordActivity.class));
                finish();
                break;

            case R.id.tv_area_code:
                showAreaCodePicker();
                break;

            case R.id.btn_confirm: //点击修改
                resetPassword();
                break;

            case R.id.btn_next: //点击下一步
                // The phone branch repeats the send-step checks: non-empty input, exactly 11 raw
                // characters and a non-empty code. Only after these does it call checkVerifyCode.
                switch (findWay) {
                    case 0: //用手机找回进行验证码判断
                        if (TextUtils.isEmpty(edit_phone.getText().toString().replace(" ", "").trim())) {
                            linear_phone.setBackground(getResources().getDrawable(R.drawable.bg_red_bottom_line));
                            edit_phone.setHintTextColor(getResources().getColor(R.color.text_red));
                            return;
                        }
                        if (edit_phone.getText().toString().length() > 11 || edit_phone.getText().toString().length() < 11) {
                            ToastUtils2.showToastWithResId(hostActivity, R.string.input_right_telphone, false, getResources().getColor(R.color.white), getResources().getColor(R.color.toast_bg));
                            return;
                        }
                        if (TextUtils.isEmpty(edit_code.getText().toString().replace(" ", "").trim())) {
                            relative_num.setBackground(getResources().getDrawable(R.drawable.bg_red_bottom_line));
                            edit_code.setHintTextColor(getResources().getColor(R.color.text_red));
                            return;
                        }
                        checkVerifyCode();

                        break;
                    case 1: //用邮箱找回进行密码判断

                        String username = edit_username.getText().toString().trim();
                        String email = edit_email.getText().toString().trim();

                        // Only the email is validated. An empty username is still posted to
                        // requestPasswordReset.
                        if (TextUtils.isEmpty(email)) {
                            showToast(R.string.toast_email_empty);
                            return;
                        }

                        if (!ValidationUtils.isEmailValid(email)) {
                            showToast(R.string.toast_email_invalid);
                            return;
                        }

                        requestPasswordReset(username, email);
                        break;
                }
                break;

            case R.id.tv_select:
                showFindWayDialog();
                break;
            case R.id.btn_get_msg:
                // The countdown starts before the request is sent, so the button is disabled even
                // if sendVerifyCode later returns early.
                startSendCountdown();
                sendVerifyCode();
                break;
        }
    }

    /**
     * One instance is attached to each of three fields, but every instance re-checks all three.
     * Typing in any field clears the red error styling on each field that now has text.
     */
    private class ClearErrorWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(edit_phone.getText().toString())) {
                linear_phone.setBackground(getResources().getDrawable(R.drawable.bg_gray_bottom_line));
                edit_phone.setHintTextColor(getResources().getColor(R.color.gray));
            }
            if (!TextUtils.isEmpty(edit_username.getText().toString())) {
                edit_username.setBackground(getResources().getDrawable(R.drawable.bg_gray_bottom_line));
                edit_username.setHintTextColor(getResources().getColor(R.color.gray));
            }
            if (!TextUtils.isEmpty(edit_code.getText().toString())) {
                // The code field's error is cleared on relative_num, the container the btn_next
                // path marks red when the code is empty.
                relative_num.setBackground(getResources().getDrawable(R.drawable.bg_gray_bottom_line));
                edit_code.setHintTextColor(getResources().getColor(R.color.gray));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews. Unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(smsReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Uses the cached list when present. Otherwise it loads from the server, and names are
        // built in that callback instead.
        if (GlobalData.areaCodeList.size() == 0) {
            loadAreaCodes();
        } else {
            StringBuffer buffer = new StringBuffer();
            // Each display name is country name, " +", then the code minus its first two
            // characters. For example, an entry with code "0065" yields a name ending in " +65".
            // The buffer is cleared after each entry so names do not run together.
            for (ShortMsgRsp.AreacodeListBean bean : GlobalData.areaCodeList) {
                buffer.append(bean.getCountry_cn());
                buffer.append(" +");
                buffer.append(bean.getArea_code().substring(2));
                areaCodeNames.add(buffer.toString());
                buffer.delete(0, buffer.length());
            }
        }
        initView();

        //监听短信
        smsReceiver.setSmsCodeListener(this);
        // Listens for the platform SMS_RECEIVED broadcast at the highest priority. From Android 13
        // (TIRAMISU), registerReceiver needs an explicit export flag, so the RECEIVER_EXPORTED
        // overload is used there.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, filter);
        }

        // Registered after initView, so text set during setup does not pass through the watchers.
        edit_phone.addTextChangedListener(new ClearErrorWatcher());
        edit_username.addTextChangedListener(new ClearErrorWatcher());
        edit_code.addTextChangedListener(new ClearErrorWatcher());
    }

    /**
     * 加载areacode
     */
    public void loadAreaCodes() {

        HttpClient.get("/api/shortmessage/area_code/", null, null, this, new HttpClient.ResponseCallback<List<ShortMsgRsp.AreacodeListBean>>() {
            @Override
            public List<ShortMsgRsp.AreacodeListBean> parseResponse(String response) {
                JsonObject rspObj = new JsonParser().parse(response).getAsJsonObject();
                // Only status 1 with an areacode_list is accepted. Anything else returns null, and
                // onSuccess then adds nothing.
                if (rspObj.has("status") && rspObj.get("status").getAsInt() == 1) {
                    ShortMsgRsp.AreacodeListBean[] array = JsonUtils.fromJsonElement(rspObj.get("areacode_list").getAsJsonArray(),
                            ShortMsgRsp.AreacodeListBean[].class);
                    return Arrays.asList(array);
                }
                return null;
            }

            @Override
            public void onSuccess(List<ShortMsgRsp.AreacodeListBean> rsp) {
                if (rsp != null && rsp.size() > 0) {
                    // The received codes are appended to the shared cache, and then names are
                    // built from the whole list. This is called only when the cache is empty,
                    // which keeps areaCodeNames aligned with it one-to-one.
                    GlobalData.areaCodeList.addAll(rsp);

                    StringBuffer buffer = new StringBuffer();
                    for (ShortMsgRsp.AreacodeListBean bean : GlobalData.areaCodeList) {
                        buffer.append(bean.getCountry_cn());
                        buffer.append(" +");
                        buffer.append(bean.getArea_code().substring(2));
                        areaCodeNames.add(buffer.toString());
                        buffer.delete(0, buffer.length());
                    }
                }
            }
        });
    }

    @Override
    public void onCodeReceived(String messageBody) {
        // Whatever string the receiver passes replaces the code field, which also triggers
        // ClearErrorWatcher.
        edit_code.setText(messageBody);
    }
}
