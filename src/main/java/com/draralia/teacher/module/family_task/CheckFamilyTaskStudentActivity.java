/*
 * Shows which students have and have not checked in for one family task, with two tabs that switch
 * between the lists. initViews builds the list and tab state, then reads the task id, kind and
 * date from the launching intent and, for a nonzero id, fetches the status from the server. The
 * response is kept in punchResponse, which both the success callback and the tab click handler
 * read; until it arrives, tab clicks do nothing. The counts appear in the tab labels, and an
 * empty-state layout replaces the list whenever the chosen list has no entries.
 */
package com.draralia.teacher.module.family_task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.family_task.CheckStudentPunchResponse;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.adapter.CheckFamilyTaskStudentAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;

/**
 * 家校互动 - 查看打卡情况
 */
public class CheckFamilyTaskStudentActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_no_punch_count)
    TextView tvNoPunchCount;
    @BindView(R.id.view_no_punch)
    View viewNoPunch;
    @BindView(R.id.tv_punched_count)
    TextView tvPunchedCount;
    @BindView(R.id.view_punched)
    View viewPunched;
    @BindView(R.id.rc_student)
    RecyclerView rcStudent;
    @BindView(R.id.rel_empty)
    RelativeLayout relEmpty;
    /**
     * Task id from the intent; 0 means none was given, and then no request is made.
     */
    private int taskId;
    /**
     * 1 asks for the status of a single date; any other value sends no date parameter.
     */
    private int kind = 0;
    /**
     * Overwritten from the intent, and becomes null if the caller sent no date.
     */
    private String date = "";
    private CheckFamilyTaskStudentAdapter adapter;
    /**
     * Last successful response; it stays null before loading or after an error, which disables tab
     * switching.
     */
    private CheckStudentPunchResponse punchResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_check_family_task_student;
    }

    @OnClick({R.id.ll_no_punch, R.id.ll_punched})
    public void onViewClicked(View view) {
        // 数据尚未加载成功时不切换
        if (punchResponse == null) {
            return;
        }
        // Each tab highlights itself, then shows either the list or the empty layout depending on
        // whether its list has entries, and replaces the adapter's contents with that list.
        switch (view.getId()) {
            case R.id.ll_no_punch:
                selectTab(true);
                if(punchResponse.getNot_checkin_list().size()>0){
                    relEmpty.setVisibility(View.GONE);
                    rcStudent.setVisibility(View.VISIBLE);
                }else{
                    relEmpty.setVisibility(View.VISIBLE);
                    rcStudent.setVisibility(View.GONE);
                }
                adapter.setCheckinList(punchResponse.getNot_checkin_list());
                break;
            case R.id.ll_punched:
                selectTab(false);
                if(punchResponse.getAlready_checkin_list().size()>0){
                    relEmpty.setVisibility(View.GONE);
                    rcStudent.setVisibility(View.VISIBLE);
                }else{
                    relEmpty.setVisibility(View.VISIBLE);
                    rcStudent.setVisibility(View.GONE);
                }
                adapter.setCheckinList(punchResponse.getAlready_checkin_list());
                break;
        }
    }

    /**
     * Keeps exactly one tab's count text selected and one underline indicator visible; true means
     * the not-checked-in tab.
     */
    private void selectTab(boolean isNoPunch) {
        if (isNoPunch) {
            tvNoPunchCount.setSelected(true);
            tvPunchedCount.setSelected(false);
            viewNoPunch.setVisibility(View.VISIBLE);
            viewPunched.setVisibility(View.GONE);
        } else {
            tvNoPunchCount.setSelected(false);
            tvPunchedCount.setSelected(true);
            viewNoPunch.setVisibility(View.GONE);
            viewPunched.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initView must run first, because it creates the adapter that the request callback and
        // the tab clicks write to.
        initView();
        readIntentExtras();
    }


    private void requestPunchStatus() {
        showLoading();
        // The task id fills the %1$d slot, so id 42 gives baseUrl followed by
        // /api/familytask/task/42/status/.
        String url = AppPaths.baseUrl + String.format("/api/familytask/task/%1$d/status/", taskId);
        ArrayMap<String, String> params = new ArrayMap<>();
        if(kind==1) {// 按日期查看
            params.put("date", date);
        }
        // The loading indicator shown above is hidden on both error and success; onError leaves
        // punchResponse unchanged.
        HttpClient.get(url, params, this,
                new HttpClient.ResponseCallback<CheckStudentPunchResponse>() {
                    @Override
                    public void onError(int errno, String errmsg, String data) {
                        super.onError(errno, errmsg, data);
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public CheckStudentPunchResponse parseResponse(String str) {
                        return JsonUtils.fromJsonString(str, CheckStudentPunchResponse.class);
                    }

                    // The first load fills both count labels but only the not-checked-in list,
                    // which matches the tab initView preselected; a null parsed result only hides
                    // the loading indicator.
                    @Override
                    public void onSuccess(CheckStudentPunchResponse result) {
                        hideLoading();
                        punchResponse = result;
                        if (punchResponse != null) {
                            // The string resources are format patterns into which each count is
                            // inserted.
                            tvNoPunchCount.setText(String.format(getResources().getString(R.string.family_task_no_punch_count), punchResponse.getNot_checkin_count()));
                            tvPunchedCount.setText(String.format(getResources().getString(R.string.family_task_punched_count), punchResponse.getAlready_checkin_count()));
                            if(punchResponse.getNot_checkin_list().size()>0){
                                relEmpty.setVisibility(View.GONE);
                                rcStudent.setVisibility(View.VISIBLE);
                            }else{
                                relEmpty.setVisibility(View.VISIBLE);
                                rcStudent.setVisibility(View.GONE);
                            }
                            adapter.addCheckinList(punchResponse.getNot_checkin_list());
                        }
                    }
                });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        taskId = intent.getIntExtra("task_id", 0);
        kind = intent.getIntExtra("kind", 0);
        date = intent.getStringExtra("date");

        // Without a task id nothing is fetched, so no data loads and tab clicks are ignored.
        if (taskId != 0) {
            requestPunchStatus();
        }
    }


    private void initView() {
        titleBar.setTitle(R.string.family_task_check_student);
        selectTab(true);
        adapter = new CheckFamilyTaskStudentAdapter();
        rcStudent.setLayoutManager(new LinearLayoutManager(this));
        rcStudent.setAdapter(adapter);

    }
}
