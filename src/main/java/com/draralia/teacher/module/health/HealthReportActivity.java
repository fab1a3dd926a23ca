/*
 * Loads one class's health-test completion report for a test period and shows the students in two
 * fixed five-column grids, one for finished and one for unfinished. initViews runs initView first,
 * which builds both adapters over the activity's own lists, and then loadReportData, which asks
 * the server for the report. A successful reply fills those lists and two text fields, then posts
 * message 1011 to the handler, which writes the texts and refreshes both grids. Tapping any
 * student opens PersonalHealthReportActivity with that student's id and the same period id.
 */
package com.draralia.teacher.module.health;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.HealthPeriod;
import com.draralia.teacher.model.HealthPeriod.DataBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.health.adapter.HealthReportFinishAdapter;
import com.draralia.teacher.module.health.adapter.HealthReportUnFinishAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class HealthReportActivity extends BaseActivity {
    /**
     * Class completion ratio from the last reply; the handler shows it with a "%" appended, so
     * "85" becomes "85%".
     */
    private String klassRatio;
    private String lastUpdateTime;
    @BindView(R.id.rv_report_not_stand)
    RecyclerView rv_report_not_stand;
    @BindView(R.id.rv_report_stand)
    RecyclerView rv_report_stand;
    @BindView(R.id.tv_standard)
    CustomerTextView tv_standard;
    @BindView(R.id.tv_standard_time)
    CustomerTextView tv_standard_time;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private HealthReportUnFinishAdapter unfinishAdapter;
    private HealthReportFinishAdapter finishAdapter;
    /**
     * These list objects are passed to the adapters, so they must be filled in place and never
     * replaced, or the grids would keep showing the old lists.
     */
    private List<HealthPeriod.DataBean.FinishedBean> finishedList = new ArrayList<HealthPeriod.DataBean.FinishedBean>();
    private List<HealthPeriod.DataBean.UnfinishedBean> unfinishedList = new ArrayList<HealthPeriod.DataBean.UnfinishedBean>();

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the activity. Only message 1011 has an effect, and it expects initView to have created both
     * adapters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    tv_standard_time.setText(lastUpdateTime);
                    tv_standard.setText(klassRatio + "%");
                    finishAdapter.notifyDataSetChanged();
                    unfinishAdapter.notifyDataSetChanged();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * The class id comes from the static HealthTestActivity2.currentClass, so that activity must
     * already have chosen a class. The period id comes from this activity's intent and is -1 when
     * the extra is missing.
     */
    private void loadReportData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("klass_id", String.valueOf(HealthTestActivity2.currentClass.getId()));
        params.put("period_id", String.valueOf(getIntent().getIntExtra("period_id", -1)));

        HttpClient.get("/api/healthytest/percentstatus/", params, this, new HttpClient.ResponseCallback<DataBean>() {
            @Override
            public DataBean parseResponse(String result) {
                JsonElement el = new JsonParser().parse(result);
                JsonObject json = el.getAsJsonObject();
                // A reply counts as good only if it has a "status" field equal to 1 and a "data"
                // field that parses into a DataBean. Any other reply gives null.
                if (json.has("status") && 1 == json.get("status").getAsInt()) {
                    DataBean response = JsonUtils.fromJsonElement(json.get("data"), DataBean.class);
                    if (response != null) {
                        return response;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(DataBean response) {
                // A null result leaves the lists, the texts and the grids as they were.
                if (response != null) {
                    lastUpdateTime = response.getLast_update_time();
                    klassRatio = response.getKlass_raito();
                    // addAll appends to whatever the lists already hold, and the adapters see the
                    // new rows only after the handler calls notifyDataSetChanged.
                    unfinishedList.addAll(response.getUnfinished());
                    finishedList.addAll(response.getFinished());
                    handler.sendEmptyMessage(1011);
                }
            }
        });
    }

    /**
     * The screen width from the default display is given to both adapters. Each grid gets its own
     * layout manager, because a RecyclerView cannot share one.
     */
    private void initView() {
        Display defaultDisplay = ((WindowManager) hostActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Five columns with vertical scrolling turned off, so the grid does not scroll by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_report_stand.setLayoutManager(layoutManager);
        finishAdapter = new HealthReportFinishAdapter(finishedList, defaultDisplay.getWidth());
        rv_report_stand.setAdapter(finishAdapter);
        finishAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(hostActivity, PersonalHealthReportActivity.class);
                // The position indexes finishedList, the same list the adapter draws, so a row and
                // its student id match.
                intent.putExtra("student_id", finishedList.get(position).getId());
                // The period id is passed on unchanged, -1 included.
                intent.putExtra("period_id", getIntent().getIntExtra("period_id", -1));
                startActivity(intent);
            }

        });

        GridLayoutManager layoutManager2 = new GridLayoutManager(hostActivity, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_report_not_stand.setLayoutManager(layoutManager2);
        unfinishAdapter = new HealthReportUnFinishAdapter(unfinishedList, defaultDisplay.getWidth());
        rv_report_not_stand.setAdapter(unfinishAdapter);
        unfinishAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(hostActivity, PersonalHealthReportActivity.class);
                // The position is looked up in unfinishedList, the list behind this grid.
                intent.putExtra("student_id", unfinishedList.get(position).getId());
                intent.putExtra("period_id", getIntent().getIntExtra("period_id", -1));
                startActivity(intent);
            }

        });

    }

    @Override
    protected void initViews() {
        super.initViews();
        // initView must run before loadReportData so that the adapters exist when the handler
        // refreshes them.
        initView();
        loadReportData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_report;
    }

}
