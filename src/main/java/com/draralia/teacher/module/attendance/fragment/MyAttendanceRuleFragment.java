/*
 * Shows a teacher's monthly attendance statistics: a horizontal strip of twelve months, a row of
 * counters, and a list of detail entries grouped by category. initViews loads the month names,
 * builds both adapters with the current month selected, and requests that month's figures. Tapping
 * a month up to the current one changes selectedMonth and requests again. The server response
 * fills the counters and, on a success status, rebuilds the grouped list. ButterKnife binds the
 * views in onCreateView, and onDestroyView releases them again.
 */
package com.draralia.teacher.module.attendance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.atten.AttenanceRuleListModel;
import com.draralia.teacher.model.atten.AttenanceRuleModel;
import com.draralia.teacher.model.atten.MonthModel;
import com.draralia.teacher.module.attendance.locationattendance.adapter.AttendanceRuleAdapter;
import com.draralia.teacher.module.attendance.locationattendance.adapter.MonthAdapter;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The view fields are filled by ButterKnife in onCreateView and nulled on unbind, so code that
 * runs after a network reply must check them for null.
 */
public class MyAttendanceRuleFragment extends BaseFragment {
    @BindView(R.id.rv_month)
    RecyclerView rvMonth;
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
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.num_and_num)
    TextView numAndNum;
    private View emptyView;
    Unbinder unbinder;
    /**
     * Starts empty and is replaced in initViews; the month strip indexes it from 0 to 11, so the
     * resource array needs at least twelve entries.
     */
    private String[] monthNames = new String[0];
    /**
     * currentMonth and selectedMonth are 1-based month numbers, and year is read once at setup, so
     * every request is for a month of the year in which the fragment was set up.
     */
    private int currentMonth, selectedMonth = -1,year;

    /**
     * ruleList is the same list object passed to the adapter; it is cleared and refilled in place
     * on each successful response.
     */
    private AttendanceRuleAdapter ruleAdapter;
    private ArrayList<AttenanceRuleListModel> ruleList = new ArrayList<>();
    private AttenanceRuleModel ruleModel;

    /**
     * The month names must be loaded before initAdapters, which reads them while building the
     * month list; the first request then uses the selectedMonth that initAdapters sets.
     */
    @Override
    protected void initViews() {
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_purchase, null, false);

        monthNames = getResources().getStringArray(R.array.calendar_month_cut);
        initAdapters();
        loadStatistics(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendance_rule;
    }

    /**
     * Binds after the superclass has inflated the layout, so the bound fields are ready before
     * initViews uses rvData and rvMonth, provided the superclass calls initViews later than this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflaterView = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, inflaterView);


        return inflaterView;
    }

    /**
     * Sets up the detail list and then the month strip; the detail list starts empty and is filled
     * by the first response.
     */
    private void initAdapters() {
        ruleAdapter = new AttendanceRuleAdapter(R.layout.item_myattenance_rule, ruleList, activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvData.setLayoutManager(layoutManager);
        rvData.setNestedScrollingEnabled(false);
        rvData.setAdapter(ruleAdapter);

        /**
         * 初始化 日历分析 当月
         */

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 numbering used for
        // selectedMonth and the request parameter.
        currentMonth = cal.get(Calendar.MONTH) + 1;
        selectedMonth = currentMonth;
        year= cal.get(Calendar.YEAR);
        List<MonthModel> monthList = new ArrayList<>();
        // Builds all twelve months; for example, if the current month is 5, entry i=5 gets name
        // monthNames[4] and is the only one created with the flag true.
        for (int i = 1; i <= 12; i++) {
            if (i == currentMonth) {
                monthList.add(new MonthModel(true, i, monthNames[i - 1], currentMonth));
            } else {
                monthList.add(new MonthModel(false, i, monthNames[i - 1], currentMonth));
            }
        }

        BaseQuickAdapter<MonthModel, BaseViewHolder> onTheClassAdapter
                = new MonthAdapter(R.layout.item_attenance_month, monthList, activity);

        LinearLayoutManager monthManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvMonth.setLayoutManager(monthManager);
        rvMonth.setNestedScrollingEnabled(false);
        rvMonth.setAdapter(onTheClassAdapter);

        // Position is the month number minus one, so the strip opens scrolled to the current
        // month.
        rvMonth.scrollToPosition(currentMonth - 1);


        onTheClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MonthModel monthBean = (MonthModel) adapter.getItem(position);
                //如果进入的月份大于当前月份 不让点
                if (monthBean.getZhName() > currentMonth) {
                    return;
                }
                // Clearing every choice first keeps exactly one month marked after the tap.
                for (MonthModel bean : monthList) {
                    bean.setChoice(false);
                }
                selectedMonth = monthBean.getZhName();
                monthBean.setChoice(true);
                // The whole strip is refreshed, since both the old and the new choice changed.
                adapter.notifyDataSetChanged();
                loadStatistics(true);
            }

        });
    }


    /**
     * Each call sends one request for selectedMonth and year; the loading indicator is hidden in
     * onFinish.
     */
    private void loadStatistics(boolean showDialog) {
        showLoading();
        if (showDialog) {
            prepareLoad();
        }
        String url = AppPaths.baseUrl + "/api/app/teacher_attendance/teacher_attendance_statistics/";
        StringBuffer stringBuffer=new StringBuffer();
        String selectedMonth_str=String.valueOf(selectedMonth);
        // Pads one-digit months so the parameter is always two digits, a hyphen, then the year:
        // month 3 gives "03" plus the year, and month 11 stays "11".
        if (selectedMonth_str.length()==1){
            stringBuffer.append("0"+selectedMonth_str);
        }else {
            stringBuffer.append(selectedMonth_str);
        }
        stringBuffer.append("-");
        stringBuffer.append(year);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("month", stringBuffer.toString());
        ArrayMap<String, String> extraHeaders = new ArrayMap<>();
        // If reading the cookie throws, the put never runs and the request goes out with no Cookie
        // header.
        try {
            extraHeaders.put("Cookie", HttpClient.getCookie(activity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, extraHeaders, params, activity, new HttpClient.ResponseCallback<AttenanceRuleModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg, String data) {
                super.onError(code, msg, data);
            }

            @Override
            public AttenanceRuleModel parseResponse(String response) {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(response).getAsJsonObject();
                if (obj.has("status")) {
                    return JsonUtils.fromJsonString(response, AttenanceRuleModel.class);
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(AttenanceRuleModel body) {
                ruleModel = body;
                // The counts are filled in whenever a body arrives while the views are bound, even
                // when status is not 1.
                if (ruleModel !=null && numAndNum != null) {
                    //考勤天数
                    numAndNum.setText(ruleModel.getAttendance_days() + "/" + ruleModel.getShould_attendance());
                    //迟到
                    num01.setText(String.valueOf(ruleModel.getTotal_late()));
                    //早退
                    num02.setText(String.valueOf(ruleModel.getTotal_leave_early()));
                    //未打卡
                    num03.setText(String.valueOf(ruleModel.getTotal_no_attendance()));
                   //请假
                    num04.setText(String.valueOf(ruleModel.getTotal_leave()));
                  //加班单
                    num05.setText(String.valueOf(ruleModel.getTotal_overtime_claim()));
                   //加班
                    num06.setText(String.valueOf(ruleModel.getTotal_overtime()));

                    // Status 1 is the success value here; for any other status only the server
                    // message is shown and the previous list is left as it was.
                    if (ruleModel.getStatus()==1) {
                        /**
                         * 按类别整理明细列表
                         */
                        ruleList.clear();
                        // Categories are added in a fixed order (late, leave early, leave, no
                        // attendance), and empty ones are skipped, so the list holds between zero
                        // and four groups.
                        if (ruleModel.getData() != null) {
                            if (!ruleModel.getData().getLate().isEmpty()) {
                                ruleList.add(new AttenanceRuleListModel(getResources()
                                        .getString(R.string.attendance_later), ruleModel.getData().getLate()));
                            }
                            if (!ruleModel.getData().getLeave_early().isEmpty()) {
                                ruleList.add(new AttenanceRuleListModel(getResources()
                                        .getString(R.string.attendance_pre_back), ruleModel.getData().getLeave_early()));
                            }
                            if (!ruleModel.getData().getLeave().isEmpty()) {
                                ruleList.add(new AttenanceRuleListModel(getResources()
                                        .getString(R.string.txt_attendance_lease), ruleModel.getData().getLeave()));
                            }
                            if (!ruleModel.getData().getNo_attendance().isEmpty()) {
                                ruleList.add(new AttenanceRuleListModel(getResources()
                                        .getString(R.string.attendance_not_work), ruleModel.getData().getNo_attendance()));
                            }
                            // The adapter is given the same ruleList it already holds, then
                            // refreshed so the rebuilt groups appear.
                            ruleAdapter.setNewData(ruleList);
                            ruleAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // The toast shows whatever message the server sent with the failing
                        // status.
                        showToast(ruleModel.getMsg());
                    }
                }
            }

        });
    }



    /**
     * unbind nulls the view fields, which is what makes the numAndNum null check in onSuccess skip
     * replies that arrive after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void prepareLoad() {

    }


}
