/*
 * Runs the phone binding and password reset screen. initViews reads the launch extras, attaches
 * text watchers and fills the area code picker, either from the GlobalData cache or from the
 * server. The user picks an area code and asks for an SMS code, which also locks that button for a
 * minute. They then submit the number and code to the bind endpoint, and a success swaps in the
 * password pane. Submitting matching passwords posts them; a success either closes the screen or
 * shows the done pane with a short countdown. areaCode and errorMessage are fields shared between
 * the click handlers and the response callbacks.
 */
package com.draralia.teacher.module.binding_phone;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ShortMsgRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.ToastUtils2;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 绑定手机号界面
 */
public class AccountSecurityActivity extends BaseActivity implements SMSBroadcastReceiver.SmsCodeListener {

    @BindView(R.id.edit_verification_code)
    EditText edit_verification_code;

    @BindView(R.id.btn_next)
    CustomerButton btn_next;

    @BindView(R.id.edit_phone)
    EditText edit_phone;

    @BindView(R.id.linear_ok)
    LinearLayout linear_ok;

    @BindView(R.id.linear_select)
    LinearLayout linear_select;

    @BindView(R.id.linear_reset_pwd)
    LinearLayout linear_reset_pwd;

    @BindView(R.id.edit_pwd)
    EditText edit_pwd;

    @BindView(R.id.edit_confirpwd)
    EditText edit_confirpwd;

    @BindView(R.id.tv_reset)
    CustomerTextView tv_reset;

    @BindView(R.id.tv_time_start)
    CustomerTextView tv_time_start;

    @BindView(R.id.btn_ignore)
    CustomerTextView btn_ignore;

    @BindView(R.id.relative_num)
    RelativeLayout relative_num;

    @BindView(R.id.linear_phone)
    LinearLayout linear_phone;

    @BindView(R.id.btn_get_msg)
    CustomerTextView btn_get_msg;//获取验证码

    @BindView(R.id.tv_select_code)
    CustomerTextView tv_select_code;

    @BindView(R.id.linear_way)
    LinearLayout linear_way;

    @BindView(R.id.tv_select_way)
    CustomerTextView tv_select_way;
    /**
     * Area code sent with both SMS requests. It keeps this default until the user picks one in the
     * picker.
     */
    private String areaCode = "0086";
    /**
     * Picker labels, built in the same order as GlobalData.areaCodeList, so a picked index points
     * at the matching entry.
     */
    private List<String> areaCodeList = new ArrayList<>();
    /**
     * Set by each parseResponse from the reply's message fields and read by the matching onSuccess
     * to show the server's text.
     */
    private String errorMessage;
    /**
     * True when the screen is started with the bind_profile extra. It hides the method selector,
     * prefills the phone and makes a successful reset close the screen.
     */
    boolean fromBindProfile = false;
    private String phoneNumber="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    /**
     * Context.getColor(int), used by the validation toasts, needs API 23, hence the annotation on
     * this method and on the methods it calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.btn_next, R.id.btn_confirm, R.id.btn_ignore, R.id.btn_get_msg, R.id.tv_select_code})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                verifyCodeAndNext();
                break;
            case R.id.btn_confirm:
                resetPassword();
                break;
            case R.id.btn_ignore:
                finish();
                break;
            case R.id.btn_get_msg:
                sendVerificationCode();
                break;
            case R.id.tv_select_code:
                showAreaCodePicker();
                break;

        }
    }

    //展示区号
    private void showAreaCodePicker() {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2, View view) {
                // The stored code keeps two leading characters that the label drops: "0086" is
                // shown as "+86" but sent as "0086".
                tv_select_code.setText("+" + GlobalData.areaCodeList.get(i).getArea_code().substring(2));
                areaCode = GlobalData.areaCodeList.get(i).getArea_code();
            }
        });
        builder.setContentTextSize(20);
        // Opens with the first entry highlighted. The list stays empty, and the picker shows
        // nothing, until the area codes have loaded.
        builder.setSelectOptions(0);
        builder.setTitleBgColor(Color.WHITE);
        builder.setCancelColor(Color.BLACK);
        builder.setSubmitColor(getResources().getColor(R.color.theme_color));
        builder.setTextColorCenter(Color.BLACK);
        builder.isCenterLabel(false);
        OptionsPickerView pickerView = builder.build();
        pickerView.setPicker(areaCodeList);
        pickerView.show();

    }

    //获取验证码
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void sendVerificationCode() {
        if (TextUtils.isEmpty(edit_phone.getText().toString())) {
            linear_phone.setBackground(getResources().getDrawable(R.drawable.bg_red_bottom_line));
            edit_phone.setHintTextColor(getResources().getColor(R.color.text_red));
            return;
        }
        // The number must be exactly 11 characters, whatever area code is chosen.
        if (edit_phone.getText().toString().length() > 11 || edit_phone.getText().toString().length() < 11) {
            ToastUtils2.showToastWithResId(hostActivity, R.string.input_right_telphone, false, this.getColor(R.color.white), this.getColor(R.color.toast_bg));
            return;
        }
        // The countdown starts before the request is sent, so the button stays disabled for the
        // full minute whatever the reply.
        startSmsCountDown();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sms_type", 1);
        jsonObject.addProperty("area_code", areaCode);
        jsonObject.addProperty("phone_number", edit_phone.getText().toString());
        jsonObject.addProperty("username", GlobalData.account);
        HttpClient.postJson("/api/shortmessage/send_short_message/", null, jsonObject, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String json) {
                // The Chinese message is read first. It is replaced by the English one when the
                // app language is "en" and the reply has one.
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("message_cn")) {
                    errorMessage = jsonObject.get("message_cn").getAsString();
                }
                if (NetworkUtils.getLanguage().equals("en")) {
                    if (jsonObject.has("message")) {
                        errorMessage = jsonObject.get("message").getAsString();
                    }
                }
                return jsonObject.get("status_code").getAsInt();
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSuccess(Integer result) {
                // A status_code of 0 means the code was not sent; any other value is treated as
                // sent.
                if (result == 0) {//失败
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils2.showToastWithText(hostActivity, errorMessage, false, getResources().getColor(R.color.white), getResources().getColor(R.color.toast_bg));
                    } else {
                        ToastUtils2.showToastWithResId(hostActivity, R.string.get_msg_code_failed, false, getResources().getColor(R.color.white), getResources().getColor(R.color.toast_bg));
                    }
                } else {
                    ToastUtils2.showToastWithResId(hostActivity, R.string.text_has_send, false, getResources().getColor(R.color.white), getResources().getColor(R.color.toast_bg));
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Extras are read before initView, which needs them to decide whether to prefill the
        // phone.
        fromBindProfile = getIntent().getBooleanExtra("bind_profile", false);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        initView();
        // An empty cache triggers a download. Otherwise the labels are built straight from the
        // cache.
        if (GlobalData.areaCodeList.size() == 0) {
            fetchAreaCodes();
        } else {
            StringBuffer buffer = new StringBuffer();
            for (ShortMsgRsp.AreacodeListBean bean : GlobalData.areaCodeList) {
                buffer.append(bean.getCountry_cn());
                buffer.append(" +");
                // Each label is the Chinese country name, a space, a plus sign and the code
                // without its first two characters; "0086" gives "+86" after the name.
                buffer.append(bean.getArea_code().substring(2));
                areaCodeList.add(buffer.toString());
                // The buffer is emptied so the next entry starts fresh.
                buffer.delete(0, buffer.length());
            }

        }

    }

    //下一步
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void verifyCodeAndNext() {
        if (TextUtils.isEmpty(edit_phone.getText().toString())) {
            linear_phone.setBackground(getResources().getDrawable(R.drawable.bg_red_bottom_line));
            edit_phone.setHintTextColor(getResources().getColor(R.color.text_red));
            return;
        }
        if (edit_phone.getText().toString().length() > 11 || edit_phone.getText().toString().length() < 11) {
            ToastUtils2.showToastWithResId(hostActivity, R.string.input_right_telphone, false, this.getColor(R.color.white), this.getColor(R.color.toast_bg));
            return;
        }
        // An empty code field is marked in red, like an empty phone field. A code made only of
        // spaces gets past this check and is caught by the next one with a toast.
        if (TextUtils.isEmpty(edit_verification_code.getText().toString())) {
            relative_num.setBackground(getResources().getDrawable(R.drawable.bg_red_bottom_line));
            edit_verification_code.setHintTextColor(getResources().getColor(R.color.text_red));
            return;
        }
        if (TextUtils.isEmpty(edit_verification_code.getText().toString().replace(" ", "").trim())) {
            ToastUtils2.showToastWithResId(hostActivity, R.string.toast_please_type_verification_code, false, this.getColor(R.color.white), this.getColor(R.color.toast_bg));
            return;
        }
        // Spaces are removed before parsing, so "12 34" is sent as 1234.
        int verifyCode = Integer.parseInt(edit_verification_code.getText().toString().replace(" ", "").trim());
        // An 11-character number made only of spaces passes the length check and is stopped here.
        if (TextUtils.isEmpty(edit_phone.getText().toString().replace(" ", "").trim())) {
            showToast(R.string.hint_input_phone);
            return;
        }
        //请求网络,验证码校验
        String mobilePhone = edit_phone.getText().toString().replace(" ", "").trim();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sms_type", 1);
        jsonObject.addProperty("area_code", areaCode);
        jsonObject.addProperty("phone_number", mobilePhone);
        // Without a signed-in user, nothing is sent and no message is shown.
        if (GlobalData.currentUser == null) return;
        jsonObject.addProperty("user_id", GlobalData.currentUser.getUserId());
        jsonObject.addProperty("verification", verifyCode);
        HttpClient.postJson("/api/shortmessage/bind_phone/", null, jsonObject, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("message_cn")) {
                    errorMessage = jsonObject.get("message_cn").getAsString();
                }
                if (NetworkUtils.getLanguage().equals("en")) {
                    if (jsonObject.has("message")) {
                        errorMessage = jsonObject.get("message").getAsString();
                    }
                }
                return jsonObject.get("status_code").getAsInt();
            }

            @Override
            public void onSuccess(Integer result) {
                // Only status_code 1 counts as a successful bind. It greys the method tab,
                // highlights the reset tab and swaps the selection pane for the password pane.
                if (result == 1) {
                    tv_select_way.setTextColor(Color.parseColor("#999999"));
                    tv_reset.setTextColor(getResources().getColor(R.color.theme_color));
                    linear_select.setVisibility(View.GONE);
                    linear_reset_pwd.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils2.showToastWithText(hostActivity, errorMessage, false, getColor(R.color.white), getColor(R.color.toast_bg));
                    } else {
                        ToastUtils2.showToastWithResId(hostActivity, R.string.get_msg_code_failed, false, getColor(R.color.white), getColor(R.color.toast_bg));
                    }
                }
            }
        });

    }

    @Override
    public void onCodeReceived(String code) {

    }

    /**
     * Both text fields share this watcher type. Any change in either field clears the red error
     * styling of whichever field now has text.
     */
    private class SmsTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(edit_phone.getText().toString())) {
                linear_phone.setBackground(getResources().getDrawable(R.drawable.bg_gray_bottom_line));
                edit_phone.setHintTextColor(getResources().getColor(R.color.gray));
            }
            if (!TextUtils.isEmpty(edit_verification_code.getText().toString())) {
                relative_num.setBackground(getResources().getDrawable(R.drawable.bg_gray_bottom_line));
                edit_verification_code.setHintTextColor(getResources().getColor(R.color.gray));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    private void initView() {
        edit_verification_code.addTextChangedListener(new SmsTextWatcher());
        edit_phone.addTextChangedListener(new SmsTextWatcher());
        // From the bind-profile flow, the method selector is hidden and the number passed in is
        // shown.
        if (fromBindProfile) {
            linear_way.setVisibility(View.GONE);
            edit_phone.setText(phoneNumber);
        }
        btn_ignore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    //获取区号
    public void fetchAreaCodes() {
        // Only a response whose status is 1 yields a list. Anything else gives null, which
        // onSuccess ignores.
        HttpClient.get("/api/shortmessage/area_code/", null, null, this, new HttpClient.ResponseCallback<List<ShortMsgRsp.AreacodeListBean>>() {
            @Override
            public List<ShortMsgRsp.AreacodeListBean> parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    ShortMsgRsp.AreacodeListBean[] areaCodeList = JsonUtils.fromJsonElement(jsonObject.get("areacode_list").getAsJsonArray(), ShortMsgRsp.AreacodeListBean[].class);
                    return Arrays.asList(areaCodeList);
                }
                return null;
            }

            @Override
            public void onSuccess(List<ShortMsgRsp.AreacodeListBean> result) {
                if (result != null && result.size() > 0) {
                    // Results are appended to the shared cache and labels are rebuilt over the
                    // whole cache, so the picker order matches GlobalData.areaCodeList.
                    GlobalData.areaCodeList.addAll(result);
                    StringBuffer buffer = new StringBuffer();
                    for (ShortMsgRsp.AreacodeListBean bean : GlobalData.areaCodeList) {
                        buffer.append(bean.getCountry_cn());
                        buffer.append(" +");
                        buffer.append(bean.getArea_code().substring(2));
                        areaCodeList.add(buffer.toString());
                        buffer.delete(0, buffer.length());
                    }
                }
            }
        });
    }

    //重置密码
    private void resetPassword() {
        if (TextUtils.isEmpty(edit_pwd.getText().toString())) {
            showToast(R.string.toast_input_pwd);
            return;
        }
        if (TextUtils.isEmpty(edit_confirpwd.getText().toString())) {
            showToast(R.string.toast_confirm_pwd);
            return;
        }
        // The raw texts are compared but trimmed texts are sent, so " a" and "a" are rejected here
        // as different even though both would be sent as "a".
        if (!edit_pwd.getText().toString().equals(edit_confirpwd.getText().toString())) {
            showToast(R.string.toast_pwd_diff);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", GlobalData.currentUser.getUserId());
        jsonObject.addProperty("password_one", edit_pwd.getText().toString().trim());
        jsonObject.addProperty("password_two", edit_confirpwd.getText().toString().trim());
        HttpClient.postJson("/api/shortmessage/rest_password/", jsonObject, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                int status_code = jsonObject.get("status_code").getAsInt();
                return status_code;
            }

            @Override
            public void onSuccess(Integer result) {
                // Any status other than 1 leaves the form as it is, with no message.
                if (result == 1) {
                    if (fromBindProfile) {
                        finish();
                        return;
                    }
                    linear_reset_pwd.setVisibility(View.GONE);
                    linear_select.setVisibility(View.GONE);
                    linear_ok.setVisibility(View.VISIBLE);
                    // Shows a four-second countdown on the done pane; nothing happens when it
                    // ends.
                    startResetCountDown();
                }
            }
        });

    }

    private void startResetCountDown() {
        new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 3950 ms left shows 3, so the label
                // counts 3, 2, 1, 0.
                tv_time_start.setText(String.format(getResources().getString(R.string.time_count_down), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    //短信验证倒计时
    private void startSmsCountDown() {
        // Ticks every 100 ms for one minute. Each tick disables the button again and redraws its
        // label.
        new CountDownTimer(60000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_msg.setEnabled(false);
                StringBuffer buffer = new StringBuffer();
                // The seconds and the text after them are wrapped in two font tags so
                // Html.fromHtml shows them in different colours; 59900 ms left gives "59s".
                buffer.append("<font color='#F4706B'>").append(millisUntilFinished / 1000 + "s").append("</font>")
                        .append("<font color='#090E22'>").append(getResources().getString(R.string.send_time)).append("</font>");
                btn_get_msg.setText(Html.fromHtml(buffer.toString()));
            }

            @Override
            public void onFinish() {
                // When the minute is over, the button is enabled and its label reset, allowing
                // another request.
                btn_get_msg.setEnabled(true);
                btn_get_msg.setText(getResources().getString(R.string.get_msg_code));
            }
        }.start();
    }

    static class DismissDialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the dialog whichever button was pressed.
            dialog.dismiss();
        }
    }

    /**
     * From the bind-profile flow the screen closes. Otherwise it switches to the reset step, as a
     * successful bind does.
     */
    static class ShowResetStepCancelListener implements DialogCancelListener {
        AccountSecurityActivity activity;

        @Override
        public void onClick(Dialog dialog, boolean cancelled) {
            // Acts the same whether or not the dialog was cancelled.
            if (this.activity.fromBindProfile) {
                this.activity.finish();
            } else {
                this.activity.tv_select_way.setTextColor(Color.parseColor("#999999"));
                this.activity.tv_reset.setTextColor(this.activity.getResources().getColor(R.color.theme_color));
                this.activity.linear_select.setVisibility(View.GONE);
                this.activity.linear_reset_pwd.setVisibility(View.VISIBLE);
            }
        }
    }
}
