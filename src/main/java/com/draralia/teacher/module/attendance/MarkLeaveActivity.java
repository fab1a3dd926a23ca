/*
 * Screen for recording a student's leave: the user picks start and end dates with a date picker,
 * picks a leave type with an options picker, enters a reason, and submits everything as one JSON
 * post. initViews loads the localized type labels first and then fills the title and sets the
 * start date to today. The picker callbacks write startDate, endDate, leaveType and typeIndex, and
 * submitLeave reads them. When the server answers with status 1, the chosen type index is posted
 * through EventBus and the screen closes.
 */
package com.draralia.teacher.module.attendance;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.IntHolder;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.CameryPhoto;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加Leave
 */
public class MarkLeaveActivity extends BaseActivity {
    @BindView(R.id.text_title)
    CustomerTextView text_title;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_type_choose)
    TextView tv_type_choose;
    @BindView(R.id.edit_leave_reaseon)
    EditText edit_leave_reaseon;
    @BindView(R.id.btn_leave_add)
    CustomerButton btn_leave_add;
    @BindView(R.id.text_right_action)
    CustomerTextView text_right_action;
    /**
     * Today's date as yyyy-MM-dd, set once in initView.
     */
    private String today;

    /**
     * Four-digit year of the most recently picked date.
     */
    private String year;
    private String startDate;
    private String endDate;
    /**
     * Labels for the type picker; index 0 is a prompt, and indexes 1 and 2 map to the leaveType
     * values in showTypePicker.
     */
    private List<String> typeOptions = new ArrayList<>();
    /**
     * Rebuilt each time the type field is tapped; the custom buttons in showTypePicker read it.
     */
    private OptionsPickerView optionsPicker;
    /**
     * English leave type sent as "others"; it stays empty until a real type is chosen, and the
     * submit handler refuses to send while it is empty.
     */
    private String leaveType = "";
    /**
     * Picker row of the last type selection, carried in the IntHolder event after a successful
     * submit.
     */
    private int typeIndex;
    /**
     * Package-visible so MarkLeaveActivityDismissListener can dismiss it.
     */
    DiilightDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_mark_leave;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Labels must be loaded before any tap on the type field, because showTypePicker hands
        // typeOptions to the picker.
        loadTypeOptions();
        initView();
    }

    private void initView() {
        text_title.setText(getResources().getString(R.string.leave_type03));
        text_right_action.setText(getResources().getString(R.string.leave_history));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // The first 10 characters of "yyyy-MM-dd HH:mm:ss" are the yyyy-MM-dd part, so start and
        // end both default to today's date. Only the start field's text is filled here.
        format = format.substring(0, 10);
        today = format;
        startDate = format;
        endDate = format;
        tv_start_time.setText(format);
        tv_start_time.getText().toString().substring(0, 4);
    }

    @OnClick({
            R.id.tv_start_time,
            R.id.img_left_icon,
            R.id.tv_end_time,
            R.id.tv_type_choose, R.id.btn_leave_add})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_icon:
                finish();
                break;
            case R.id.tv_start_time:
                showDatePicker("start_time");
                break;
            case R.id.tv_end_time:
                showDatePicker("end_time");
                break;
            case R.id.tv_type_choose:
                // showTypePicker assigns optionsPicker, so it must run before show(); the picker
                // is rebuilt and shown on every tap.
                showTypePicker(0);
                optionsPicker.show();
                break;
            case R.id.btn_leave_add:
                // Submission requires text in the end-date field and a chosen type; otherwise the
                // tap silently does nothing.
                if (TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    return;
                }
                if (TextUtils.isEmpty(leaveType)){
                    return;
                }
                submitLeave();
                break;
        }
    }

    /**
     * 获取leavetype集合
     */
    private void loadTypeOptions() {
        // Only the labels depend on locale; the value sent to the server is always the English
        // string set in showTypePicker.
        if (NetworkUtils.isChineseLocale(hostActivity)) {
            typeOptions = Arrays.asList("请选择", "病假", "事假");
        } else {
            typeOptions = Arrays.asList("Select","Sick Leave","Personal Leave");
        }
    }

    private void submitLeave() {
        JsonObject jsonObject = new JsonObject();
        // Falls back to 0 when the launching intent carries no student_id.
        jsonObject.addProperty("student_id", getIntent().getLongExtra("student_id", 0L));
        jsonObject.addProperty("start_date", startDate);
        jsonObject.addProperty("end_date", endDate);
        jsonObject.addProperty("remarks", edit_leave_reaseon.getText().toString().trim());
        // The leave type travels in the "others" property.
        jsonObject.addProperty("others", leaveType);
        HttpClient.postJson("/api/attendance/add/student_leave_remarks/", jsonObject, this, new HttpClient.ResponseCallback<CameryPhoto>() {
            @Override
            public CameryPhoto parseResponse(String jsonStr) {
                return JsonUtils.fromJsonString(jsonStr, CameryPhoto.class);
            }

            @Override
            public void onError(int code, String errorMsg, String jsonStr) {
                super.onError(code, errorMsg, jsonStr);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(CameryPhoto data) {
                hideLoading();
                // Only a non-null reply with status 1 notifies listeners and closes the screen;
                // any other status leaves the form open after hiding the loading indicator.
                if (data != null) {
                    if (data.getStatus() == 1) {
                        //通知刷新
                        EventBus.getDefault().post(new IntHolder(typeIndex));
                        finish();
                    }
                }
            }
        });
    }

    private void showTypePicker(int type) {
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only type 0, the leave-type list, is handled. Row 1 gives "Sick Leave", row 2
                // gives "Personal Leave", and row 0 changes the label and typeIndex but leaves
                // leaveType as it was.
                if (type == 0) {
                    tv_type_choose.setText(typeOptions.get(options1));
                    if (options1 == 1) {
                        leaveType = "Sick Leave";
                    }else if (options1 == 2){
                        leaveType = "Personal Leave";
                    }
                    typeIndex = options1;
                }
            }
        });
        // A custom layout replaces the default buttons. Confirm calls returnData, which delivers
        // the current row to the OnOptionsSelectListener above and then dismisses. Cancel only
        // dismisses, so no field changes.
        optionsPickerBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.txt_alert_sure));

                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);

                //设置 点击项目的字体颜色
                btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));

                //设置 点击取消的字体颜色
                btnCancel.setTextColor(getResources().getColor(R.color.theme_color));

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                    }
                });
            }
        });
        // Shows the picker within the activity's window rather than as a separate dialog.
        optionsPickerBuilder.isDialog(false);
        optionsPicker = optionsPickerBuilder.build();
        switch (type) {
            case 0://0为类型的集合
                // Single-column picker; options2 and options3 in the callback are unused for this
                // list.
                optionsPicker.setPicker(typeOptions);
                break;

        }
    }

    /**
     * 打开日历
     */
    private void showDatePicker(final String index) {
        //时间选择器
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The full timestamp is formatted and then cut to its first 10 characters, so only
                // yyyy-MM-dd is stored and shown.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String format = simpleDateFormat.format(date);
                // Any key other than "start_time" updates the end date.
                if (index.equals("start_time")) {
                    tv_start_time.setText(format.substring(0, 10));
                    startDate = format.substring(0, 10);
                    // The year is the first 4 characters of the yyyy-MM-dd text just set, for
                    // example "2000" from "2000-01-31".
                    year = tv_start_time.getText().toString().substring(0, 4);
                } else {
                    tv_end_time.setText(format.substring(0, 10));
                    endDate = format.substring(0, 10);
                    year = tv_end_time.getText().toString().substring(0, 4);
                }
            }
        });
        // Shows only the year, month and day columns; hour, minute and second are hidden.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.setCancelColor(getResources().getColor(R.color.theme_color));
        timePickerBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
        // Selectable dates are limited to the range DateUtils2 returns under the keys "start" and
        // "end".
        timePickerBuilder.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
        TimePickerView timePickerView = timePickerBuilder.build();
        // The picker always opens on the current date, not on the previously chosen one.
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog, if one was assigned, so it does not outlive the activity's window.
        if (dialog != null) dialog.cancel();
    }
}
