/*
 * Screen for entering health test scores for one class, project and period, whose ids arrive as
 * intent extras. initViews reads the extras, sets up the title and the student list adapter, then
 * fetches existing results. The parsed unit mark and student rows fill the header and the list.
 * Edits that the adapter reports through onPointChanged collect in a map keyed by row position,
 * and the save button posts every non-empty score in one JSON request.
 */
package com.draralia.teacher.module.health;

import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.StudentHealthPoint;
import com.draralia.teacher.model.UpdateHealthData;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.health.adapter.HealthTestStudentAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HealthProjectTestActivity extends BaseActivity implements HealthTestStudentAdapter.OnPointChangedListener {
    @BindView(R.id.rv_health_student)
    RecyclerView rv_health_student;
    @BindView(R.id.tv_health_test_point)
    CustomerTextView tv_health_test_point;
    @BindView(R.id.tv_project_name)
    CustomerTextView tv_project_name;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    private String unitMark, projectName;
    private int projectId, klassId, periodId;
    private HealthTestStudentAdapter adapter;
    /**
     * Backing list shared with the adapter; rows are appended on load, and its indices are the
     * keys used in scores.
     */
    private ArrayList<StudentHealthPoint.DataBean.StudentResultsBean> students = new ArrayList<>();
    /**
     * Latest score text per row position; a later edit to the same row overwrites the earlier one.
     */
    private ArrayMap<Integer, String> scores = new ArrayMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_health_project_test;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Missing extras fall back to -1, which is still sent to the server as the string "-1".
        projectId = getIntent().getIntExtra("project_id", -1);
        periodId = getIntent().getIntExtra("period_id", -1);
        projectName = getIntent().getStringExtra("project_name");
        klassId = getIntent().getIntExtra("klass_id", -1);
        // The adapter must exist before loadResults runs, because the success callback notifies
        // it.
        initView();
        loadResults();
    }

    private void loadResults() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("project_id", String.valueOf(projectId));
        params.put("klass_id", String.valueOf(klassId));
        params.put("period_id", String.valueOf(periodId));
        // GET request with the project, class and period ids; the loading indicator is shown on
        // start and hidden on finish or error.
        HttpClient.get("/api/healthytest/project_result/",
                params, this, new HttpClient.ResponseCallback<List<StudentHealthPoint.DataBean.StudentResultsBean>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onError(int code, String msg, String err) {
                        super.onError(code, msg, err);
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public List<StudentHealthPoint.DataBean.StudentResultsBean> parseResponse(String response) {
                        // Only a status of 1 yields rows, and the unit mark is stored along the
                        // way so that onSuccess can put it in the header. A missing status, any
                        // other status or a missing student_results array gives null.
                        JsonObject rootObj = new JsonParser().parse(response).getAsJsonObject();
                        if (rootObj.has("status") && rootObj.get("status").getAsInt() == 1) {
                            JsonObject dataObject = rootObj.get("data").getAsJsonObject();

                            if (dataObject.has("project")) {
                                JsonObject projectObj = dataObject.get("project").getAsJsonObject();
                                StudentHealthPoint.DataBean.ProjectBean projectBean = JsonUtils.
                                        fromJsonElement(projectObj, StudentHealthPoint.DataBean.ProjectBean.class);
                                unitMark = projectBean.getUnit_mark();
                            }
                            if (dataObject.has("student_results")) {
                                JsonArray resultsArray = dataObject.get("student_results").getAsJsonArray();

                                StudentHealthPoint.DataBean.StudentResultsBean[] resultsBeans = JsonUtils.fromJsonElement(
                                        resultsArray, StudentHealthPoint.DataBean.StudentResultsBean[].class);
                                return Arrays.asList(resultsBeans);
                            }
                            return null;
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<StudentHealthPoint.DataBean.StudentResultsBean> studentResultsBeans) {
                        // Null or empty results leave the list and header untouched; otherwise
                        // rows are appended and the unit is formatted into the health unit string.
                        if (studentResultsBeans != null && studentResultsBeans.size() > 0) {
                            students.addAll(studentResultsBeans);
                            adapter.notifyDataSetChanged();
                            if (!TextUtils.isEmpty(unitMark)) {
                                tv_health_test_point.setText(String.format(getResources().getString(R.string.text_title_health_unit), unitMark));
                            }
                        }
                    }
                });
    }

    private void initView() {
        title_bar.setTitle(R.string.text_title_report_record);
        title_bar.setBackgroundColor(getResources().getColor(R.color.theme_color));
        rv_health_student.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity,
                WrapContentLinearLayoutManager.VERTICAL, false));
        adapter = new HealthTestStudentAdapter(students, hostActivity);
        rv_health_student.setAdapter(adapter);
        if (!TextUtils.isEmpty(projectName)) {
            tv_project_name.setText(projectName);
        }
    }

    @OnClick(R.id.btn_save_grade)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_grade:
                saveResults();
            default:
                break;
        }
    }

    /**
     * Builds {"data": [...], "period_id", "project_id"} from scores, with one object per row whose
     * text is not empty. For example, scores {0:"12.5", 3:""} yields one entry with the id of
     * students[0] and points "12.5", plus result_id if that student's result id is positive; row 3
     * is skipped.
     */
    private void saveResults() {
        JsonArray dataArray = new JsonArray();
        for (Map.Entry<Integer, String> entry : scores.entrySet()) {
            if (entry.getValue() == null || TextUtils.isEmpty(entry.getValue()))
                continue;
            JsonObject obj = new JsonObject();
            // The key is a row position, so it must still index the same student in students.
            obj.addProperty("student_id", students.get(entry.getKey()).getId());
            obj.addProperty("points", scores.get(entry.getKey()));
            // A positive result id marks an existing stored result, so its id is sent along; rows
            // without one omit result_id.
            if (students.get(entry.getKey()).getResult().getId() > 0) {
                obj.addProperty("result_id", students.get(entry.getKey()).getResult().getId());
            }
            dataArray.add(obj);
        }
        JsonObject rootObj = new JsonObject();
        rootObj.add("data", dataArray);
        rootObj.addProperty("period_id", periodId);
        rootObj.addProperty("project_id", projectId);
        HttpClient.postJson("/api/healthytest/updatehealthytestresult/",
                rootObj, this, new HttpClient.ResponseCallback<UpdateHealthData.DataBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onError(int code, String msg, String err) {
                        super.onError(code, msg, err);
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public UpdateHealthData.DataBean parseResponse(String response) {
                        JsonObject rootObj = new JsonParser().parse(response).getAsJsonObject();
                        // Only a status of 1 is parsed into a DataBean; any other response gives
                        // null.
                        if (rootObj.has("status") && rootObj.get("status").getAsInt() == 1) {
                            JsonObject dataObj = rootObj.get("data").getAsJsonObject();
                            return JsonUtils.fromJsonElement(dataObj, UpdateHealthData.DataBean.class);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(UpdateHealthData.DataBean dataBean) {
                        // The toast appears only when the response parsed and its error list is
                        // empty; a null result or reported errors end without a message.
                        if (dataBean != null && dataBean.getError().size() <= 0) {
                            showToastText("保存完成");
                        }
                    }
                });
    }

    @Override
    public void onPointChanged(int position, String point) {
        scores.put(position, point);
    }
}
