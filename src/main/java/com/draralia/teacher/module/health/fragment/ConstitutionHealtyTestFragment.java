/*
 * Shows the current year's physical test periods for a class and opens a report for the period
 * picked in a spinner. Setting up the views attaches the list adapter, fills the spinner with
 * three fixed period titles and fetches the periods of the activity's current class. A class
 * posted on the event bus starts the same fetch for that class. Fetched periods replace the shown
 * rows, and the start button sends the id of the period at the spinner's index to the report
 * screen.
 */
package com.draralia.teacher.module.health.fragment;

import android.os.Bundle;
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
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.health.HealthReportActivity;
import com.draralia.teacher.module.health.HealthTestActivity2;
import com.draralia.teacher.module.health.adapter.HealthTestAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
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

public class ConstitutionHealtyTestFragment extends BaseFragment {

    /**
     * Created lazily and returned to every caller of getInstance.
     */
    private static ConstitutionHealtyTestFragment instance;
    private List<HealthyTest.DataBean> healthyTests = new ArrayList<>();
    private List<Map<String, Object>> testTypes;
    /**
     * Built over healthyTests itself, so adding to or clearing that list changes what the adapter
     * shows once it is notified.
     */
    private HealthTestAdapter adapter = new HealthTestAdapter(healthyTests);

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.rv_healthdata)
    RecyclerView rv_healthdata;

    @OnClick({R.id.btn_start_test})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_test:
                LogKt.logMessage("xyz  sdasdasdadsda");
                Bundle bundle = new Bundle();
                // The spinner's rows are in the periods' order: start, middle, end.
                int position = spinner.getSelectedItemPosition();
                // The spinner always has three rows, but the fetched list may be shorter or empty,
                // so an index with no matching period does nothing.
                if (position < 0 || position >= healthyTests.size()) {
                    break;
                }
                // For example, choosing the second spinner row sends the id of healthyTests.get(1)
                // as period_id.
                bundle.putInt("period_id", healthyTests.get(position).getId());
                launchActivity(HealthReportActivity.class, bundle);
                break;
        }
    }

    /**
     * Appends to testTypes, which initSpinner creates just before calling this; calling it without
     * that step finds a null list.
     */
    private List<Map<String, Object>> buildTestTypes() {
        Map<String, Object> testTypeOne = new HashMap<>();
        testTypeOne.put("image", R.mipmap.ic_launcher);
        testTypeOne.put("text", "学期初体能测试");
        testTypes.add(testTypeOne);

        Map<String, Object> testTypeTwo = new HashMap<>();
        testTypeTwo.put("image", R.mipmap.ic_launcher);
        testTypeTwo.put("text", "学期中体能测试");
        testTypes.add(testTypeTwo);

        Map<String, Object> testTypeThree = new HashMap<>();
        testTypeThree.put("image", R.mipmap.ic_launcher);
        testTypeThree.put("text", "学期末体能测试");
        testTypes.add(testTypeThree);

        return testTypes;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_customer_healthtest;
    }


    private void loadHealthTests(int klassId) {
        Calendar calendar = Calendar.getInstance();
        ArrayMap<String, String> params = new ArrayMap<>();
        // The year comes from the device clock when the call is made.
        params.put("year", String.valueOf(calendar.get(Calendar.YEAR)));
        params.put("klass_id",String.valueOf(klassId));
        HttpClient.get("/api/healthytest/periods/", params, this, new HttpClient.ResponseCallback<List<HealthyTest.DataBean>>() {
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
            public List<HealthyTest.DataBean> parseResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                // Only status 1 with a data field yields rows. Otherwise an empty list is returned,
                // and getAsJsonArray throws if data is not an array.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1 && jsonObject.has("data")) {
                    // For example, status 1 with a data array of two objects yields two beans,
                    // while status 0 yields an empty list.
                    HealthyTest.DataBean[] dataBeans = JsonUtils.fromJsonElement(jsonObject.get("data").getAsJsonArray(), HealthyTest.DataBean[].class);
                    return Arrays.asList(dataBeans);
                }
                return new ArrayList<>();
            }

            @Override
            public void onSuccess(List<HealthyTest.DataBean> dataBean) {
                // An empty result empties the rows shown.
                if (dataBean != null) {
                    if (healthyTests.size() > 0 || healthyTests != null) {
                        int size = healthyTests.size();
                        // Clearing the shared list and reporting the removal keeps the adapter's
                        // count in step with the list before the new rows are added.
                        healthyTests.clear();
                        adapter.notifyItemRangeRemoved(0, size);
                    }
                    healthyTests.addAll(dataBean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    public static ConstitutionHealtyTestFragment getInstance() {
        if (instance == null) {
            // The second check inside the lock means two threads that both pass the first check
            // create only one fragment.
            synchronized (ConstitutionHealtyTestFragment.class) {
                if (instance == null)
                    instance = new ConstitutionHealtyTestFragment();
            }
        }
        return instance;
    }

    private void initSpinner() {
        // A fresh list each time, so every call rebuilds exactly three spinner rows.
        testTypes = new ArrayList<>();
        SimpleAdapter simpleAdapter = new SimpleAdapter(activity, buildTestTypes(),
                R.layout.item_health_test,
                new String[]{"image", "text"},
                new int[]{R.id.img, R.id.tvv});
        spinner.setAdapter(simpleAdapter);
        // Selecting a row triggers nothing; the selected index is read only when the start button
        // is clicked.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A layout manager already set, for example from XML, is kept; a vertical linear one is
        // supplied only when none exists.
        if (rv_healthdata.getLayoutManager() == null) {
            rv_healthdata.setLayoutManager(new LinearLayoutManager(activity));
        }
        rv_healthdata.setAdapter(adapter);
        initSpinner();
        // HealthTestActivity2.currentClass must be set before the views are set up, since getId is
        // called on it directly.
        loadHealthTests(HealthTestActivity2.currentClass.getId());
    }

    /**
     * Delivered on the main thread, so the fetch it starts is issued from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassInfo(com.draralia.teacher.model.Class klass) {
        // A null class is ignored, and the current rows stay.
        if (null != klass) {
            loadHealthTests(klass.getId());
        }
    }
}
