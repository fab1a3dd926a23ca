/*
 * Shows a manager's daily health-attendance summary for one selected day. It lets the user move
 * between days, open a class or the staff list, and submit a center report. selectedDate and
 * selectedDateText hold the day, and every change to them is followed by loadManagerData, which
 * posts the text as "date" and fills the counters and class list on success. initViews starts on
 * today, builds the list, loads the first summary and wires the title bar's right-hand action to
 * requestFirstRegister. The next-day button and the date picker both refuse days after today.
 */
package com.draralia.teacher.module.health_attendance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.health_attendance.CreateConsumableResponse;
import com.draralia.teacher.model.health_attendance.ManagerHealthBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.epidemic_clock.CommitDailyInfoActivity;
import com.draralia.teacher.module.epidemic_clock.DailyEpidemicActivity;
import com.draralia.teacher.module.health_attendance.adapter.ClassHealthAdapter;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ALLHealthAttenanceActivity extends BaseActivity {

    @BindView(R.id.title_records)
    TitleBar titleRecords;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.ib_last_day)
    ImageButton ibLastDay;
    @BindView(R.id.class_num)
    TextView classNum;
    @BindView(R.id.ib_next_day)
    ImageButton ibNextDay;
    @BindView(R.id.num_01)
    TextView num01;
    @BindView(R.id.num_02)
    TextView num02;
    @BindView(R.id.num_03)
    TextView num03;
    @BindView(R.id.num_04)
    TextView num04;
    @BindView(R.id.num_05)
    TextView num05;
    @BindView(R.id.num_06)
    TextView num06;
    @BindView(R.id.num_07)
    TextView num07;
    @BindView(R.id.staff_num)
    TextView staffNum;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_refuse_detail)
    TextView tvRefuseDetail;
    @BindView(R.id.rl_action)
    LinearLayout rlAction;
    @BindView(R.id.tv_date)
    TextView mDateTv;

    /**
     * Created in initRecyclerView over the klasses list, so loadManagerData refreshes the rows by
     * refilling that same list.
     */
    private ClassHealthAdapter adapter;

    /**
     * The day the summary is shown for; the arrow buttons step it by one day and the date picker
     * replaces it.
     */
    private Date selectedDate;

    /**
     * Holds the picker's chosen date; onDateSet sets only year, month and day, so its time-of-day
     * fields stay as they were when initViews created it.
     */
    private Calendar selectedCalendar;
    /**
     * The current time, captured each time the picker opens; it is both the picker's initial date
     * and the upper bound for a chosen date.
     */
    private Calendar pickerCalendar;
    /**
     * selectedDate formatted as yyyy-MM-dd; it is sent as the "date" parameter and compared with
     * today's text to stop the next-day button.
     */
    private String selectedDateText;
    /**
     * Backing list handed to the adapter; each successful load clears and refills it in place.
     */
    private ArrayList<ManagerHealthBean.KlassesBean> klasses = new ArrayList<>();

    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_attendance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Asks the server whether the user is registering for the first time. When "is_first" is true
     * it opens DailyEpidemicActivity with isAdd true; when it is false it opens
     * CommitDailyInfoActivity.
     */
    private void requestFirstRegister() {
        HttpClient.get("/api/healthupdate/app/is_first_register/", this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String responseString) {
                return new JsonParser().parse(responseString).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject response) {
                // A null response, or one with neither "is_first" nor "error_msg", does nothing.
                if (response != null && response.has("is_first")) {
                    if (response.get("is_first").getAsBoolean()) {
                        Intent intent = new Intent(hostActivity, DailyEpidemicActivity.class);
                        intent.putExtra("isAdd", true);
                        hostActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(hostActivity, CommitDailyInfoActivity.class);
                        hostActivity.startActivity(intent);
                    }
                } else if (response != null && response.has("error_msg")) {
                    showToastText(response.get("error_msg").getAsString());
                }
            }

            // Network errors are ignored here, so a failed check opens no screen and shows no
            // message.
            @Override
            public void onError(int errorNo,
                                String strMsg,
                                String responseMsg) {
            }
        });
    }

    /**
     * Builds the class list over klasses; tapping a row opens ChildHealthAttendanceActivity with
     * frommanager true and that row's class id and name.
     */
    private void initRecyclerView() {
        adapter = new ClassHealthAdapter(R.layout.item_allhealthattenance, klasses, hostActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        rvData.setLayoutManager(layoutManager);
        rvData.setNestedScrollingEnabled(false);
        rvData.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the raw item, so this cast relies on every row being a
                // KlassesBean, which holds because the adapter is built over klasses.
                ManagerHealthBean.KlassesBean klassesBean = (ManagerHealthBean.KlassesBean) adapter.getItem(position);
                Intent intent = new Intent(hostActivity, ChildHealthAttendanceActivity.class);
                intent.putExtra("frommanager", true);
                intent.putExtra("classid", klassesBean.getKlass_id());
                intent.putExtra("classname", klassesBean.getKlass());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the selected day as the JSON body {"date": selectedDateText}, showing the loading
     * indicator from start until the error or finish callback.
     */
    private void submitCenterReport() {
        JsonObject params = new JsonObject();
        params.addProperty("date", selectedDateText);
        HttpClient.postJson("/api/healthupdate/app/submit_center_report/", params, this, new HttpClient.ResponseCallback<CreateConsumableResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int errorNo,
                                String strMsg,
                                String responseMsg) {
                super.onError(errorNo, strMsg, responseMsg);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public CreateConsumableResponse parseResponse(String responseString) {
                return JsonUtils.fromJsonString(responseString, CreateConsumableResponse.class);
            }
            @Override
            public void onSuccess(CreateConsumableResponse response) {
                // Only status 1 counts as success; a null response or any other status shows the
                // failure toast.
                if (response != null && response.getStatus() == 1) {
                    Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.health_sus), Toast.LENGTH_SHORT).show();
                } else {
                    showToastText(hostActivity.getResources().getString(R.string.health_fail));
                }

            }
        });
    }

    /**
     * Loads the manager summary for selectedDateText as a form post and fills the counters and
     * class list. No callback here updates the views on error, so they keep the values from the
     * last successful load.
     */
    private void loadManagerData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("date", selectedDateText);
        HttpClient.postForm("/api/healthupdate/app/manager/", params, hostActivity, new HttpClient.ResponseCallback<ManagerHealthBean>() {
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

            @Override
            public ManagerHealthBean parseResponse(String responseString) {
                return JsonUtils.fromJsonString(responseString, ManagerHealthBean.class);
            }

            @Override
            public void onSuccess(ManagerHealthBean response) {
                if (response != null) {
                    // Each count is shown through String.valueOf, so a count of 12 appears as
                    // "12".
                    num01.setText(String.valueOf(response.getCheck_in_students_num()));
                    num02.setText(String.valueOf(response.getCheck_in_teachers_num()));
                    num03.setText(String.valueOf(response.getHas_symptom_num()));
                    // 去过重点人群数量
                    num04.setText(String.valueOf(response.getHas_been_highrisk_num()));
                    num05.setText(String.valueOf(response.getCheck_in_teachers_num()));
                    // 正常老师
                    num06.setText(String.valueOf(response.getNormal_teacher_num()));
                    // 异常老师
                    num07.setText(String.valueOf(response.getUnnormal_teacher_num()));
                    // 老师人数
                    staffNum.setText("（" + response.getTeachers_num() + "）");
                    // Totals are wrapped in full-width parentheses; for example, 30 students shows
                    // as "（30）".
                    classNum.setText("（" + response.getStudents_num() + "）");
                    // 班级数据
                    if (response.getKlasses() != null) {
                        // When getKlasses is null the previous rows stay on screen. Otherwise the
                        // list is replaced in place, and the adapter gets the same list back
                        // before being told to redraw.
                        klasses.clear();
                        klasses.addAll(response.getKlasses());
                        adapter.setNewData(klasses);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleRecords.setTitle(R.string.all_health_attenance);
        // Calendar 日历
        selectedCalendar = Calendar.getInstance(Locale.getDefault());
        // Starts on today; selectedCalendar was also created at this moment, which fixes its
        // time-of-day for later picker choices.
        selectedDate = new Date();// 当前时间
        selectedDateText = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");// 格式化
        mDateTv.setText(selectedDateText);
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_purchase, null, false);

        // The adapter must exist before loadManagerData runs, because its success handler calls
        // adapter.setNewData.
        initRecyclerView();
        loadManagerData();
        titleRecords.setRightText(R.string.health_my_attenance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirstRegister();
            }
        });
    }

    /**
     * One handler for the five clicks ButterKnife routes here; every change of day ends with
     * loadManagerData so the screen matches selectedDateText.
     */
    @OnClick({R.id.ib_last_day, R.id.ib_next_day, R.id.tv_refuse_detail,R.id.tv_date,R.id.teacher_detail})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_last_day:
                // 点击向前
                selectedDate = DateUtils2.addDays(selectedDate, -1);
                // Stepping back has no lower bound.
                selectedDateText = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                mDateTv.setText(selectedDateText);
                loadManagerData();
                break;
            // Opens TeacherHealthAttendanceActivity for all staff, passing -1 as classid and the
            // all-staff report title as classname.
            case R.id.teacher_detail:
                Intent intent=new Intent(hostActivity, TeacherHealthAttendanceActivity.class);
                intent.putExtra("frommanager", true);
                intent.putExtra("classid", -1);
                intent.putExtra("classname",getResources().getString(R.string.all_emplee_health_report));
                startActivity(intent);
                break;
            case R.id.ib_next_day:
                // The check compares formatted day text, so a tap is ignored while the selected
                // day is today and the user cannot step into the future.
                if (selectedDateText.equals(DateUtils2.formatDate(new Date(), "yyyy-MM-dd"))) {
                    return;
                }
                selectedDate = DateUtils2.addDays(selectedDate, +1);
                selectedDateText = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                mDateTv.setText(selectedDateText);
                loadManagerData();
                break;
            case R.id.tv_refuse_detail:
                submitCenterReport();
                break;
            case R.id.tv_date://显示控件
                // Read fresh on each open, so the upper bound is the time the picker was opened,
                // even if the screen has stayed open past midnight.
                pickerCalendar = Calendar.getInstance(Locale.getDefault());
                new DatePickerDialog(hostActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                    int dayOfMonth) {
                        // The callback acts only while the picker's view is shown.
                        if (datePicker.isShown()) {
                            // monthOfYear is zero-based like Calendar.MONTH, so it goes straight
                            // into set. For example, if the picker opens at 15:00 and today is
                            // picked, selectedCalendar becomes today at the earlier initViews
                            // time, which is not after pickerCalendar, so it is accepted; tomorrow
                            // would be after it and is dropped.
                            selectedCalendar.set(year, monthOfYear, dayOfMonth);
                            // a date after today is ignored
                            if (pickerCalendar.before(selectedCalendar)) {
                                return;
                            }
                            // Reached only for today or earlier. selectedCalendar was already
                            // changed above even for a rejected day, but selectedDate and the text
                            // change only here.
                            selectedDate = selectedCalendar.getTime();
                            mDateTv.setText(DateUtils2.formatDate(selectedCalendar.getTime(),"yyyy-MM-dd"));
                            // Read back from the label, so selectedDateText matches the yyyy-MM-dd
                            // text just set.
                            selectedDateText = mDateTv.getText().toString().trim();
                            loadManagerData();
                        }
                    }
                    }, pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH), pickerCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;


        }
    }

}
