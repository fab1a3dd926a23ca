/*
 * Shows one class's daily health check-in for a chosen date, split into students who checked in
 * and students who did not, and lets the teacher submit a class report or remind guardians.
 * initViews sets the date to today, builds the views, wires the refresh callbacks, sets
 * statusFilter to 1 and calls loadKlassInfo. Date buttons, the date picker, the refresh callbacks
 * and class-change events all reload through loadKlassInfo, which stores the response in
 * healthBean and renders it with showHealthData. Tab clicks switch statusFilter and redraw at once
 * from healthBean. checkInStudents is the adapter's backing list and is cleared and refilled in
 * place rather than replaced.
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

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.health_attendance.ChildHealthBean;
import com.draralia.teacher.model.health_attendance.CreateConsumableResponse;
import com.draralia.teacher.model.health_attendance.PurchaseEvent;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.epidemic_clock.CommitDailyInfoActivity;
import com.draralia.teacher.module.epidemic_clock.DailyEpidemicActivity;
import com.draralia.teacher.module.health_attendance.adapter.StudentHealthAdapter;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.SelectTitleBar;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildHealthAttendanceActivity extends BaseActivity{
    @BindView(R.id.title_bar)
    SelectTitleBar titleBar;
    @BindView(R.id.tv_pending)
    TextView tvPending;
    @BindView(R.id.tv_processed)
    TextView tvProcessed;
    @BindView(R.id.rv_approval)
    RecyclerView rvApproval;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.ib_last_day)
    ImageButton ibLastDay;
    @BindView(R.id.ib_next_day)
    ImageButton ibNextDay;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.label_01)
    TextView label01;
    @BindView(R.id.rl_01)
    RelativeLayout rl01;
    @BindView(R.id.label_02)
    TextView label02;
    @BindView(R.id.rl_02)
    RelativeLayout rl02;
    @BindView(R.id.rg_main)
    LinearLayout rgMain;
    @BindView(R.id.normal_num)
    TextView normalNum;
    @BindView(R.id.abnormal_num)
    TextView abnormalNum;
    @BindView(R.id.rl_status_num)
    LinearLayout rlStatusNum;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_refuse_detail)
    TextView tvRefuseDetail;
    @BindView(R.id.rl_action)
    LinearLayout rlAction;
    @BindView(R.id.title_records)
    TitleBar titleRecords;
    @BindView(R.id.rl_rl)
    LinearLayout rlRl;
    @BindView(R.id.tv_date)
    TextView mDateTv;
    /**
     * Created in initView; showHealthData builds a new one only while this is still null.
     */
    private StudentHealthAdapter adapter;
    /**
     * Moved by the day buttons and the date picker; selectedDateText is always rewritten with it
     * in yyyy-MM-dd form, and that text is what the server receives as "date".
     */
    private Date selectedDate;
    /**
     * Single list shared with the adapter, so updates use clear and addAll on this instance;
     * remindGuardians sends the ids of whatever this list currently holds.
     */
    private List<ChildHealthBean.CheckInStudentsBean> checkInStudents = new ArrayList<>();
    /**
     * Normally the class chosen in the title bar; with the "frommanager" extra it is built from
     * the "classid" extra instead (-1 when that extra is absent); klass_id in every request comes
     * from its id.
     */
    private com.draralia.teacher.model.Class currentClass;
    /**
     * 1 selects the checked-in list and 3 the not-checked-in list; showHealthData treats any value
     * other than 1 as not checked in, and initViews replaces the starting 0 with 1 before the
     * first load.
     */
    private int statusFilter = 0;
    /**
     * Load-more adds one and refresh resets to 1, but loadKlassInfo does not send it; only
     * showHealthData reads it, to decide whether to show the empty view.
     */
    private int pageIndex = 1; //用于分页
    /**
     * Captured each time the date picker opens; it is both the picker's starting date and the
     * latest date it accepts.
     */
    private Calendar today; // 今天
    /**
     * Receives the picked year, month and day, keeping the time of day it had before.
     */
    private Calendar selectedCalendar;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String selectedDateText;
    /**
     * Last non-null response from loadKlassInfo; the tab clicks redraw from it without a new
     * request.
     */
    private ChildHealthBean healthBean;

    /**
     * Builds the placeholder the adapter shows for an empty first page, with its tv_empty text
     * hidden so only the rest of that layout appears.
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_application, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setVisibility(View.GONE);
        return emptyView;
    }

    /**
     * Asks the server whether the teacher is registering for the first time: true opens
     * DailyEpidemicActivity with isAdd set, false opens CommitDailyInfoActivity, and an error_msg
     * is shown as a toast. A response with neither key, or a failed request, does nothing.
     */
    private void checkRegisterStatus() {
        HttpClient.get("/api/healthupdate/app/is_first_register/", this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String content) {
                return new JsonParser().parse(content).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject o) {
                if (o != null && o.has("is_first")) {
                    if (o.get("is_first").getAsBoolean()) {
                        Intent intent  =  new Intent(hostActivity, DailyEpidemicActivity.class);
                        intent.putExtra("isAdd", true);
                        hostActivity.startActivity(intent);
                    } else {
                        Intent intent =  new Intent(hostActivity, CommitDailyInfoActivity.class);
                        hostActivity.startActivity(intent);
                    }
                } else if (o != null && o.has("error_msg")) {
                    showToastText(o.get("error_msg").getAsString());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, String aesKey) {
            }
        });
    }
    /**
     * Both callbacks reload the same date and class, since the page number is not sent; pull in
     * both directions is switched off in initViews.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageIndex++;
                loadKlassInfo();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                loadKlassInfo();
            }
        });
    }

    /**
     * 提交班级上报
     */
    private void submitKlassReport() {
        // Posts the selected date and the class id as strings; a response with status 1 shows the
        // success toast and any other or missing response shows the failure toast.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("date",selectedDateText);
        jsonObject.addProperty("klass_id", String.valueOf(currentClass.getId()));
        HttpClient.postJson("/api/healthupdate/app/submit_klass_report/", jsonObject,this, new HttpClient.ResponseCallback<CreateConsumableResponse>(){
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg, String aesKey) {
                super.onError(errorCode, errorMsg, aesKey);
                // The loading indicator is hidden here and again in onFinish.
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public CreateConsumableResponse parseResponse(String content) {
                return JsonUtils.fromJsonString(content, CreateConsumableResponse.class);
            }

            @Override
            public void onSuccess(CreateConsumableResponse object) {
                if (object != null && object.getStatus() == 1) {
                    Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.health_sus) , Toast.LENGTH_SHORT).show();
                } else {
                    showToastText(hostActivity.getResources().getString(R.string.health_fail));
                }
            }
        });
    }

    /**
     * 提醒列表中学生的监护人
     */
    private void remindGuardians() {
        // Sends the ids of the list currently on screen, which is the not-checked-in list when
        // called from that tab; an empty list still posts an empty id_list array.
        JsonObject jsonObject = new JsonObject();
        JsonArray array = new JsonArray();
        for (ChildHealthBean.CheckInStudentsBean bean : checkInStudents) {
            array.add(bean.getId());
        }
        jsonObject.add("id_list", array);
        HttpClient.postJson("/api/healthupdate/app/remind_guardians/", jsonObject,this, new HttpClient.ResponseCallback<CreateConsumableResponse>(){
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg, String aesKey) {
                super.onError(errorCode, errorMsg, aesKey);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public CreateConsumableResponse parseResponse(String content) {
                return JsonUtils.fromJsonString(content, CreateConsumableResponse.class);
            }

            @Override
            public void onSuccess(CreateConsumableResponse object) {
                if (object != null && object.getStatus() == 1) {
                    Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.health_sus) , Toast.LENGTH_SHORT).show();
                } else {
                    showToastText(hostActivity.getResources().getString(R.string.health_fail));
                }
            }
        });
    }

    /**
     *  班级健康信息情况
     */
    private void loadKlassInfo() {
        // Requests the class summary for selectedDateText and currentClass, so both must be set
        // first; initViews sets the date before its first call.
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("date", selectedDateText);
        param.put("klass_id",String.valueOf(currentClass.getId()));
        ArrayMap<String,String> headMap = new ArrayMap<>();
        // The session cookie for this exact URL is copied into a header; if reading it throws, the
        // trace is printed and the request goes out without the Cookie header.
        try {
            headMap.put("Cookie", HttpClient.getCookie(hostActivity, AppPaths.baseUrl + "/api/healthupdate/app/klass_info/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get("/api/healthupdate/app/klass_info/", headMap, param, hostActivity, new HttpClient.ResponseCallback<ChildHealthBean>() {

            @Override
            public ChildHealthBean parseResponse(String content) {
                return JsonUtils.fromJsonString(content, ChildHealthBean.class);
            }

            @Override
            public void onSuccess(ChildHealthBean newsSignChildBeans) {
                // A null parse result is ignored, leaving the previous healthBean and the list on
                // screen untouched.
                if(newsSignChildBeans != null) {
                    healthBean = newsSignChildBeans;
                    showHealthData(newsSignChildBeans);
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
                // Both the refresh and the load-more indicators are stopped whichever one started
                // the request, along with the loading dialog.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                hideLoading();
            }
        });
    }

    /**
     * 显示健康数据
     */
    private void showHealthData(ChildHealthBean childBean) {
        // The overview counts fill the two tab labels, for example "checked in 12" and "not
        // checked in 3" once the string formats are applied.
        if (childBean.getOverview() != null) {
            tvPending.setText( String.format(getString(R.string.health_has_attenance), childBean.getOverview().getNo_of_check_in()));
            tvProcessed.setText( String.format(getString(R.string.health_no_attenance), childBean.getOverview().getNot_check_in()));
        }
        checkInStudents.clear();
        // healthBean was set to this same object just before this call, so the normal and sick
        // counts shown here match the list being shown.
        if (statusFilter == 1) {
            checkInStudents.addAll(childBean.getCheck_in_students());
            if (healthBean.getOverview()!= null) {
                normalNum.setText( String.format(getResources().getString(R.string.health_num),healthBean.getOverview().getNo_for_normal()));
                abnormalNum.setText( String.format(getResources().getString(R.string.health_num),healthBean.getOverview().getNo_for_sick()));
            }
            rlStatusNum.setVisibility(View.VISIBLE);
        } else {
            checkInStudents.addAll(childBean.getNot_check_in_students());
        }
        // initView always creates the adapter first, so the usual path is the else branch, which
        // pushes the refilled shared list to the existing adapter.
        if (adapter == null) {
            adapter = new StudentHealthAdapter(R.layout.item_child_health_attendance, checkInStudents, hostActivity);
            rvApproval.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            rvApproval.setNestedScrollingEnabled(false);
            rvApproval.setFocusable(false);
            rvApproval.setAdapter(adapter);
        } else {
            rvApproval.setNestedScrollingEnabled(false);
            adapter.setNewData( checkInStudents);
            adapter.notifyDataSetChanged();
        }
        // The empty placeholder is attached only while the page number is 1 and the chosen list
        // has no students.
        if (pageIndex == 1) {
            if (checkInStudents != null && checkInStudents.isEmpty()) {
                adapter.setEmptyView(createEmptyView());
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * The title bar supplies the class unless the screen was opened with "frommanager", in which
     * case the selector bar is hidden and a plain title shows the "classname" extra.
     */
    private void initView() {
        titleBar.setTitle(R.string.health_attenance);
        titleBar.setTitleClicklistener(true);
        currentClass = titleBar.getCurrentClass();
        Intent intent = getIntent();
        if (intent.getBooleanExtra("frommanager", false)) {
            titleBar.setVisibility(View.GONE);
            titleRecords.setVisibility(View.VISIBLE);
            titleRecords.setTitle(getIntent().getStringExtra("classname"));
            currentClass = new com.draralia.teacher.model.Class();
            currentClass.setId(getIntent().getIntExtra("classid", -1));
        }
        tvPending.setSelected(true);
        // Both tab labels start at zero until the first response arrives.
        tvProcessed.setText( String.format(getString(R.string.health_no_attenance), 0));
        tvPending.setText( String.format(getString(R.string.health_has_attenance), 0));
        adapter = new StudentHealthAdapter(R.layout.item_child_health_attendance, checkInStudents, hostActivity);
        rvApproval.setLayoutManager(new LinearLayoutManager(this));
        rvApproval.setNestedScrollingEnabled(false);
        rvApproval.setAdapter(adapter);
        // Row taps are accepted but do nothing.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
        });
        // The title bar's right-hand text starts the registration check for the teacher's own
        // daily report.
        titleBar.setRightText(R.string.health_my_attenance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRegisterStatus();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_health_attenance;
    }

    /**
     * Asks the refresh layout to refresh; any reload then arrives through the onRefresh callback
     * set in setupRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(PurchaseEvent event) {
        // 刷新数据
        refreshLayout.startRefresh();
    }
    /**
     * Order matters: the date text must exist before loadKlassInfo sends it, initView must create
     * the adapter before showHealthData uses it, and statusFilter is set to 1 just before loading
     * so the first render shows the checked-in list.
     */
    @Override
    protected void initViews() {
        super.initViews();
        selectedCalendar = Calendar.getInstance(Locale.getDefault());
        selectedDate = new Date();
        selectedDateText = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
        mDateTv.setText(selectedDateText);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        initView();
        setupRefresh();
        statusFilter = 1;
        loadKlassInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate returns; view fields stay null until then.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ib_last_day, R.id.ib_next_day, R.id.tv_pending, R.id.tv_processed,R.id.tv_refuse_detail, R.id.tv_date})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            // Switches to the checked-in tab and redraws at once from the cached response,
            // including the normal and sick counts; the refresh request runs alongside this.
            case R.id.tv_pending:
                statusFilter =1;
                refreshLayout.startRefresh();
                tvPending.setTextColor(getResources().getColor(R.color.color_262626));
                tvProcessed.setTextColor(getResources().getColor(R.color.color_999999));
                label01.setVisibility(View.VISIBLE);
                label02.setVisibility(View.INVISIBLE);
                tvRefuseDetail.setText(getResources().getString(R.string.health_report_attenance));
                rlStatusNum.setVisibility(View.VISIBLE);
                if (healthBean != null) {
                    checkInStudents.clear();
                    checkInStudents.addAll(healthBean.getCheck_in_students());
                    adapter.setNewData(checkInStudents);
                    adapter.notifyDataSetChanged();
                    if (healthBean.getOverview()!= null) {
                        normalNum.setText( String.format(getResources().getString(R.string.health_num),healthBean.getOverview().getNo_for_normal()));
                        abnormalNum.setText( String.format(getResources().getString(R.string.health_num),healthBean.getOverview().getNo_for_sick()));
                    }
                }
                break;
            // Switches to the not-checked-in tab, hides the status counts and shows the cached
            // list; the action button's text changes to match.
            case R.id.tv_processed:
                statusFilter = 3;
                refreshLayout.startRefresh();
                tvPending.setTextColor(getResources().getColor(R.color.color_999999));
                tvProcessed.setTextColor(getResources().getColor(R.color.color_262626));
                label01.setVisibility(View.INVISIBLE);
                label02.setVisibility(View.VISIBLE);
                tvRefuseDetail.setText(getResources().getString(R.string.health_noreport_attenance));
                rlStatusNum.setVisibility(View.GONE);
                if (healthBean != null) {
                    checkInStudents.clear();
                    checkInStudents.addAll(healthBean.getNot_check_in_students());
                    adapter.setNewData(checkInStudents);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Steps one day back with no lower limit and reloads the same class and tab.
            case R.id.ib_last_day:
                selectedDate = DateUtils2.addDays(selectedDate, -1);
                selectedDateText = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                mDateTv.setText(selectedDateText);
                loadKlassInfo();
                break;
            case R.id.ib_next_day:
                // Moving forward is blocked once the selected text equals today's formatted date,
                // so the view never goes past today.
                if (selectedDateText.equals(DateUtils2.formatDate(new Date(), "yyyy-MM-dd"))) {
                    return;
                }
                selectedDate = DateUtils2.addDays(selectedDate, 1);
                selectedDateText = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                mDateTv.setText(selectedDateText);
                loadKlassInfo();
                break;
            case R.id.tv_refuse_detail:
                // 已上报页提交班级上报，未上报页提醒监护人
                if(statusFilter == 1) {
                    submitKlassReport();
                }else {
                    remindGuardians();
                }
                break;
            // The picker always opens on today's date rather than on the date being viewed.
            case R.id.tv_date:
                today = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        hostActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Handles the callback only while the picker view is still shown.
                        if (view.isShown()) {
                            selectedCalendar.set(year, monthOfYear, dayOfMonth);
                            // A date after the current moment is ignored; selectedCalendar then
                            // keeps the rejected date while selectedDate and selectedDateText stay
                            // unchanged.
                            if (today.before(selectedCalendar)) {
                                // 选择日期晚于当前日期
                                return;
                            }
                            mDateTv.setText(DateUtils2.formatDate
                                    (selectedCalendar.getTime(), "yyyy-MM-dd"));
                            // The text is read back from the view, so it holds the same yyyy-MM-dd
                            // form used elsewhere.
                            selectedDateText = mDateTv.getText().toString().trim();
                            selectedDate = selectedCalendar.getTime();
                            loadKlassInfo();
                        }
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }
    }

    /**
     * A class chosen elsewhere replaces currentClass and reloads for the same date and tab; a null
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class class1) {
        if (class1 != null) {
            currentClass = class1;
            loadKlassInfo();
        }
    }
}
