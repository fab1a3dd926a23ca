/*
 * Shows the teacher's scheduled online lessons in a pull-to-refresh list. The list is fetched from
 * the server on every resume, on pull-to-refresh and when an EmptyOnlineTeaching event arrives.
 * Each response replaces the contents of the schedules list that the adapter reads, and its
 * can_create flag decides whether the create button shows. Tapping a lesson opens its detail
 * screen with the Schedule passed as the "lesson" parcelable; on Android 12 and later, Bluetooth
 * permissions are requested first.
 */
package com.draralia.teacher.module.onlineteaching;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Schedule;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.onlineteaching.adapter.ScheduleAdapter;
import com.draralia.teacher.module.onlineteaching.event.EmptyOnlineTeaching;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网课列表
 */
public class OnlineTeachingListActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_class_list)
    RecyclerView rvClassList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.tv_create)
    TextView tvCreate;

    /**
     * Cleared and refilled in place on each successful load, followed by notifyDataSetChanged. The
     * same list object is given to the adapter in initView.
     */
    private List<Schedule> schedules = new ArrayList<>();
    private ScheduleAdapter adapter;
    /**
     * Starts false, so the create button stays hidden until a response carries can_create true. A
     * response without the key leaves the last value unchanged.
     */
    private boolean canCreate = false;
    /*Android 12 权限申请*/
    private String[] permissions = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        adapter = new ScheduleAdapter(R.layout.layout_onlineteaching_item, schedules, hostActivity);
        rvClassList.setLayoutManager(linearLayoutManager);
        rvClassList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // On API 31 (S) and above, the three Bluetooth permissions are requested before
                // opening a lesson. RxPermissions emits true only when all of them are granted;
                // otherwise a tip toast is shown and nothing opens. Below 31 the detail screen
                // opens directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    new RxPermissions(hostActivity).request(permissions)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean granted) {
                                    if (granted) {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("lesson", schedules.get(position));
                                        startActivityWithBundle(DetailOnlineLessonActivity.class, bundle);
                                    } else {
                                        showToast(R.string.function_tips);
                                    }
                                }
                            });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("lesson", schedules.get(position));
                    startActivityWithBundle(DetailOnlineLessonActivity.class, bundle);
                }
            }
        });
    }

    private View createEmptyView() {
        // Inflated with no parent, since the adapter attaches it as its empty view.
        return LayoutInflater.from(hostActivity).inflate(R.layout.layout_lesson_empty, null);
    }

    /**
     * 查询直播课
     */
    private void loadSchedules() {
        HttpClient.get(AppPaths.baseUrl + "/api/broadcasting/schedule/list/", hostActivity,
                new HttpClient.ResponseCallback<List<Schedule>>() {

                    @Override
                    public void onError(int statusCode, String message, String responseBody) {
                        super.onError(statusCode, message, responseBody);
                        // Stops the refresh spinner on failure too, so a failed pull-to-refresh
                        // does not keep spinning.
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public List<Schedule> parseResponse(String str) {
                        JsonObject jsonObject = new JsonParser().parse(str).getAsJsonObject();
                        if (jsonObject.has("can_create")) {
                            canCreate = jsonObject.get("can_create").getAsBoolean();
                            // Visibility is changed through runOnUiThread, so the view is touched
                            // on the main thread whatever thread calls parseResponse.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (canCreate) {
                                        tvCreate.setVisibility(View.VISIBLE);
                                    } else {
                                        tvCreate.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        if (jsonObject.has("schedules")) {
                            Schedule[] schedules = JsonUtils.fromJsonElement(jsonObject.get("schedules"), Schedule[].class);
                            if (schedules != null) {
                                return Arrays.asList(schedules);
                            }
                        }
                        // Null when the schedules key is absent or does not parse. onSuccess then
                        // leaves the current list untouched.
                        return null;
                    }

                    @Override
                    public void onSuccess(List<Schedule> scheduleList) {
                        if (scheduleList != null) {
                            schedules.clear();
                            schedules.addAll(scheduleList);
                            // The empty view is set only when the server returns an empty array.
                            // For example, [] clears the list and shows the empty layout.
                            if (schedules.size() <= 0) {
                                adapter.setEmptyView(createEmptyView());
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Runs even for a null result, so the refresh indicator ends after every
                        // successful request.
                        refreshLayout.finishRefreshing();
                    }
                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setLeftIcon(0, null);
        // Only pull-down refresh is used; loading more at the bottom is off because the whole list
        // comes in one request.
        refreshLayout.setEnableLoadmore(false);
        titleBar.setRightText(R.string.lesson_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(LessonHistoryActivity.class);
            }
        });
        titleBar.setLeftTextRes(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setTitle(R.string.string_online_teaching);
        // At this point the flag still holds its default false, since no response has arrived yet;
        // parseResponse updates the button later.
        if (canCreate) {
            tvCreate.setVisibility(View.VISIBLE);
        } else {
            tvCreate.setVisibility(View.GONE);
        }
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadSchedules();
            }
        });
        initView();
    }

    @OnClick(R.id.tv_create)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create:
                // Only the create button is bound to this handler, so this single case covers
                // every click it receives.
                launchActivity(CreateOnlineLessonActivity.class);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_teaching_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground. This includes the first show
        // and the return from the create or detail screens, so changes made there appear.
        loadSchedules();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelect(EmptyOnlineTeaching event) {
        // Delivered on the main thread, so the reload starts from there like the other triggers.
        loadSchedules();
    }
}
