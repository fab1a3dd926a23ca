/*
 * Lists the current class's health test periods for this calendar year; tapping a row opens
 * StartHealthTestActivity with that row's period id and the current klassId. initViews takes the
 * class from HealthTestActivity's static currentClass, and a class object posted on the event bus
 * switches to another class; both set klassId, reload periods and replace the student copy.
 * parseResponse's result decides in onSuccess whether the rows are replaced or left as they are.
 */
package com.draralia.teacher.module.health.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.HealthyTest;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.health.HealthTestActivity;
import com.draralia.teacher.module.health.StartHealthTestActivity;
import com.draralia.teacher.module.health.adapter.HealthTestAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.SimpleDividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhysicalTestFragment extends BaseFragment {
    @BindView(R.id.rv_healthdata)
    RecyclerView rv_healthdata;
    /**
     * Shared instance from getInstance.
     */
    private static PhysicalTestFragment instance;
    /**
     * Held by the adapter; onSuccess swaps its contents in place so the adapter keeps the same
     * list.
     */
    private List<HealthyTest.DataBean> periods = new ArrayList<>();
    private HealthTestAdapter adapter = new HealthTestAdapter(periods);
    private ArrayList<Student> students = new ArrayList();
    private int klassId = 0;


    /**
     * The klassId parameter, not the field, goes into the query; both callers pass the id they
     * have just stored in the field.
     */
    private void loadPeriods(int klassId) {
        Calendar calendar = Calendar.getInstance();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("year", String.valueOf(calendar.get(Calendar.YEAR)));
        params.put("klass_id", String.valueOf(klassId));

        HttpClient.get("/api/healthytest/periods/", params, this, new HttpClient.ResponseCallback<List<HealthyTest.DataBean>>() {
            @Override
            public List<HealthyTest.DataBean> parseResponse(String responseText) {
                // Stays empty when status is not 1 or "data" is absent, so onSuccess empties the
                // list shown.
                List<HealthyTest.DataBean> data = new ArrayList<>();
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(responseText).getAsJsonObject();
                // Only a reply without status gives null, e.g. {"error":"x"} leaves the current
                // rows in place, while {"status":0} replaces them with nothing.
                if (jsonObject.has("status")) {
                    if (jsonObject.get("status").getAsInt() == 1)    //status 为1表示成功，并取出data
                    {
                        if (jsonObject.has("data")) {
                            // data must be a JSON array; the array of beans is wrapped as a
                            // fixed-size list that onSuccess copies into periods.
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
                if (dataBeans != null) {
                    // Announces removal of the old rows, then adds the new ones and sends a full
                    // refresh.
                    if (periods.size() > 0 || periods != null) {
                        int len = periods.size();
                        periods.clear();
                        adapter.notifyItemRangeRemoved(0, len);
                    }
                    periods.addAll(dataBeans);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Lazily creates one shared fragment under a class lock; later calls get the same object.
     */
    public static PhysicalTestFragment getInstance() {
        if (instance == null) {
            synchronized (PhysicalTestFragment.class) {
                if (instance == null) {
                    instance = new PhysicalTestFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Run for each new view, so each RecyclerView gets one divider and the click listener.
     */
    private void initRecycler() {
        rv_healthdata.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_healthdata.setAdapter(adapter);
        rv_healthdata.addItemDecoration(new SimpleDividerItemDecoration(activity, LinearLayoutManager.VERTICAL, 5));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Reads the period at the tapped position and the klassId current at tap time, so
                // after a class event the new class is sent.
                bundle.putInt("period_id", periods.get(position).getId());
                bundle.putInt("klass_id", klassId);
                launchActivity(StartHealthTestActivity.class, bundle);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_physical_test;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initRecycler();
        // currentClass must be set before this view is built.
        klassId = HealthTestActivity.currentClass.getId();
        // Asynchronous; rows appear when onSuccess runs.
        loadPeriods(HealthTestActivity.currentClass.getId());
        // Replaces the student copy with the class's list.
        if (students.size() > 0 || students != null)
            students.clear();
        students.addAll(HealthTestActivity.currentClass.getStudentList());
    }

    /**
     * Main-thread event bus handler for a posted class; a null class is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassInfo(com.draralia.teacher.model.Class klass) {
        if (klass != null) {
            klassId = klass.getId();
            loadPeriods(klass.getId());
            if (students != null || students.size() > 0)
                students.clear();
            students.addAll(klass.getStudentList());
        }
    }

}
