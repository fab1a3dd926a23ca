/*
 * Shows one student's counts over a period as a list of labelled rows. initViews reads
 * studentName, studentId, startTime and endTime from the intent and builds the list with an
 * adapter over countItems. It then picks weekday labels by language and requests the counts for
 * the current teacher. Each map entry in the response becomes one row appended to countItems, and
 * the adapter is then notified.
 */
package com.draralia.teacher.module.moment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.CountData;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.CountStudentPicAdapter;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountStudentActivity extends BaseActivity {

    @BindView(R.id.rv_count)
    RecyclerView rv_count;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private String studentName = "";
    /**
     * Stays -1 when the extra is absent; that value is still sent in the query.
     */
    private long studentId = -1;
    private String startTime = "";
    private String endTime = "";

    private List<CountData.CountDataBean> countItems = new ArrayList<>();

    private CountStudentPicAdapter adapter;
    private String[] weekdayNames;

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        studentName = intent.getStringExtra("studentName");
        studentId = intent.getLongExtra("studentId", -1);
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        // Creates the adapter before the request starts, so onSuccess always has one to notify.
        initView();

        // Chinese labels are used only when the language is exactly "zh"; every other language
        // gets the English abbreviations.
        if ("zh".equals(NetworkUtils.getLanguage())) {
            weekdayNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        } else {
            weekdayNames = new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        }

        loadCountData();
    }

    private void loadCountData() {
        // Builds a path-only URL from the saved teacher_id preference, with studentid, start_day
        // and end_day as query parameters.
        HttpClient.get("/api/teacher/" + PreferenceFacade.getInt("teacher_id") + "/count_by_period_student/?studentid="
                + studentId + "&" + "start_day=" + startTime + "&" + "end_day=" + endTime, this,
                new HttpClient.ResponseCallback<CountData>() {

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public CountData parseResponse(String jsonStr) {
                        return new Gson().fromJson(jsonStr ,CountData.class);
                    }

                    @Override
                    public void onSuccess(CountData bean) {
                        Map<String, Integer> countData = bean.getData();
                        // Labels come from the row's position in the map's iteration order, not
                        // from the key. With three keys the rows are labelled Mon, Tue and Wed (or
                        // 周一, 周二, 周三), whatever the keys are.
                        int i = 0;
                        for (String key : countData.keySet()) {
                            CountData.CountDataBean item = new CountData.CountDataBean();
                            item.setDate(weekdayNames[i]);
                            item.setCountData(countData.get(key));
                            i++;
                            // Rows are appended without clearing countItems, so the adapter shows
                            // every row added since the activity opened.
                            countItems.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String error, String json) {
                        // Only hides the loading view; no message is shown and the list keeps its
                        // earlier rows.
                        hideLoading();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });

    }

    private void initView() {
        if (titleBar != null) {
            titleBar.setTitle(studentName);
        }
        adapter = new CountStudentPicAdapter(hostActivity, countItems);
        rv_count.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        rv_count.addItemDecoration(new DividerItemDecoration(hostActivity, LinearLayoutManager.VERTICAL));
        rv_count.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_count_student;
    }
}
