/*
 * Lists a class's health test periods for the current year, opens a period's report from the list
 * and starts a test for the period picked in a spinner. initViews, or a class object posted on the
 * event bus, sets klassId, copies that class's students and calls loadPeriods. A non-empty reply
 * replaces periods, refreshes the list and posts message 1011, whose handler runs initSpinner.
 * initSpinner fills the spinner the first time for each view and later re-runs its selection
 * listener, which keeps periodId and the button label in step with the selected row. The start
 * button sends the current periodId and klassId.
 */
package com.draralia.teacher.module.health.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.HealthyTest;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.health.HealthReportActivity;
import com.draralia.teacher.module.health.HealthTestActivity2;
import com.draralia.teacher.module.health.StartHealthTestActivity;
import com.draralia.teacher.module.health.adapter.HealthTestAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.SimpleDividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerHealtyTestFragment extends BaseFragment {
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.rv_healthdata)
    RecyclerView rv_healthdata;
    @BindView(R.id.btn_start_test)
    CustomerButton btn_start_test;
    /**
     * Single shared fragment handed out by getInstance.
     */
    private static CustomerHealtyTestFragment instance;
    /**
     * Spinner rows. buildSpinnerItems() appends to this list on every call, so it must run only
     * once per view (see spinnerReady).
     */
    private List<Map<String, Object>> periodMaps = new ArrayList<>();
    /**
     * Backs both the list adapter and the spinner's row mapping: spinner row n reads
     * periods.get(n), so the three fixed rows line up with periods by position only.
     */
    private List<HealthyTest.DataBean> periods = new ArrayList<>();
    private HealthTestAdapter adapter = new HealthTestAdapter(periods);
    private ArrayList<Student> students = new ArrayList();
    /**
     * False until initSpinner has built the spinner for the current view; initViews resets it.
     */
    private boolean spinnerReady;
    private int klassId = 0;
    /**
     * Period sent by the start button, kept current by the spinner's selection listener.
     */
    private int periodId = 0;

    /**
     * Appends three fixed rows, each with the same icon and a term-stage label, and returns the
     * shared list, which the spinner adapter then uses directly.
     */
    private List<Map<String, Object>> buildSpinnerItems() {

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("image", R.drawable.ic_pag_icon);
        map1.put("text", "学期初体能测试");
        periodMaps.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("image", R.drawable.ic_pag_icon);
        map2.put("text", "学期中体能测试");
        periodMaps.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("image", R.drawable.ic_pag_icon);
        map3.put("text", "学期末体能测试");
        periodMaps.add(map3);
        return periodMaps;


    }


    /**
     * Asks for the periods of klassId in the device's current calendar year; the reply text goes
     * through parseResponse and its result reaches onSuccess.
     */
    private void loadPeriods() {
        Calendar calendar = Calendar.getInstance();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("year", String.valueOf(calendar.get(Calendar.YEAR)));
        params.put("klass_id", String.valueOf(klassId));

        HttpClient.get("/api/healthytest/periods/", params, this, new HttpClient.ResponseCallback<List<HealthyTest.DataBean>>() {
            @Override
            public List<HealthyTest.DataBean> parseResponse(String responseText) {
                List<HealthyTest.DataBean> data = null;
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(responseText).getAsJsonObject();
                // Gives null both when status is missing and when status is not 1 or data is
                // absent, e.g. {"status":0} yields null, so onSuccess leaves the shown periods
                // untouched.
                if (jsonObject.has("status")) {
                    if (jsonObject.get("status").getAsInt() == 1)    //status 为1表示成功，并取出data
                    {
                        if (jsonObject.has("data")) {
                            // data must be a JSON array; it becomes a DataBean array wrapped as a
                            // fixed-size list, which onSuccess copies into periods.
                            HealthyTest.DataBean[] temp = JsonUtils.fromJsonElement(jsonObject.get("data").getAsJsonArray(), HealthyTest.DataBean[].class);
                            data = Arrays.asList(temp);
                        }
                    }
                } else {
                    return null;
                }

                return data;
            }

            @Override
            public void onSuccess(List<HealthyTest.DataBean> dataBeans) {
                //解析数据，更新视图
                if (dataBeans != null && dataBeans.size() > 0) {
                    // Removal is announced for the old count before the new items are added and a
                    // full refresh is sent.
                    if (periods.size() > 0 || periods != null) {
                        int len = periods.size();
                        periods.clear();
                        adapter.notifyItemRangeRemoved(0, len);
                    }
                    periods.addAll(dataBeans);
                    adapter.notifyDataSetChanged();
                    // initSpinner reads periods.get(0), so it is posted only here, after at least
                    // one period has been stored.
                    handler.sendEmptyMessage(1011);
                }
            }
        });

    }

    /**
     * Lazily creates the one shared instance under a class lock; later calls return the same
     * object.
     */
    public static CustomerHealtyTestFragment getInstance() {
        if (instance == null) {
            synchronized (CustomerHealtyTestFragment.class) {
                if (instance == null) {
                    instance = new CustomerHealtyTestFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Default-constructed Handler, tied to the looper of the thread that builds the fragment; it
     * turns message 1011 into an initSpinner call on a later pass of that queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1011:
                    initSpinner();
                    break;
            }
        }
    };

    /**
     * Builds the spinner once per view; later calls refresh the selected period. It needs at
     * least one period, because it reads periods.get(0).
     */
    private void initSpinner() {
        // Spinner already built: re-running the current selection lets a new periods list update
        // periodId and the button label for the same row, e.g. row 2 with only two periods now
        // sets periodId to 0.
        if (spinnerReady) {
            periodId = periods.get(0).getId();
            spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(),
                    spinner.getSelectedItemPosition(), spinner.getSelectedItemId());
            return;
        }
        // Default period before the user picks a row.
        periodId = periods.get(0).getId();
        // The rows are appended only on this path, guarded by spinnerReady, so each view gets
        // exactly three.
        SimpleAdapter spinnerAdapter = new SimpleAdapter(activity, buildSpinnerItems()//数据源
                , R.layout.item_health_test,//显示布局
                new String[]{"image", "text"}, //数据源 的属性集合
                new int[]{R.id.img, R.id.tvv});//布局 ID 集合
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (periods != null && periods.size() > 0 && position < periods.size()){
                    // A period with a last edit time gets the text_next_health label, one without
                    // gets text_start_health.
                    if (!TextUtils.isEmpty(periods.get(position).getLast_edit_time())){
                        btn_start_test.setText(getResources().getString(R.string.text_next_health));
                    }else
                        btn_start_test.setText(getResources().getString(R.string.text_start_health));

                    periodId = periods.get(position).getId();
                } else {
                    // No period behind this row: start sends 0, as before periods load.
                    periodId = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Later results take the refresh branch above instead of building the spinner again.
        spinnerReady = true;
    }

    /**
     * Row clicks open HealthReportActivity for the tapped row's period.
     */
    private void initRecycler() {
        // Called once per new view, so each RecyclerView receives one divider decoration.
        rv_healthdata.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_healthdata.setAdapter(adapter);
        rv_healthdata.addItemDecoration(new SimpleDividerItemDecoration(activity, LinearLayoutManager.VERTICAL, 5));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped position indexes periods directly, the same list the adapter
                // displays.
                bundle.putInt("period_id", periods.get(position).getId());
                launchActivity(HealthReportActivity.class, bundle);
                LogKt.logMessage("xyz  click position:" + position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_customer_healthtest;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A new view needs a new spinner: resetting the flag and emptying the rows lets
        // initSpinner build exactly three again.
        spinnerReady = false;
        periodMaps.clear();
        initRecycler();
        // The class comes from HealthTestActivity2's static currentClass, which must be set before
        // this view is built.
        klassId = HealthTestActivity2.currentClass.getId();
        // Asynchronous; the list and spinner fill in later from onSuccess.
        loadPeriods();
        // Replaces the student copy with the current class's list.
        if (students.size() > 0 || students != null)
            students.clear();
        students.addAll(HealthTestActivity2.currentClass.getStudentList());
    }

    /**
     * Runs on the main thread for each class object posted on the event bus: switches klassId,
     * reloads periods and replaces the students; a null class is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassInfo(com.draralia.teacher.model.Class klass) {
        if (klass != null) {
            klassId = klass.getId();
            loadPeriods();
            if (students != null || students.size() > 0)
                students.clear();
            students.addAll(klass.getStudentList());
        }
    }

    /**
     * Passes the spinner-driven periodId and the current klassId to StartHealthTestActivity.
     */
    @OnClick(R.id.btn_start_test) void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_start_test:
                Bundle bundle = new Bundle();
                bundle.putInt("period_id", periodId);
                bundle.putInt("klass_id", klassId);
                launchActivity(StartHealthTestActivity.class, bundle);
                break;
        }
    }
}
