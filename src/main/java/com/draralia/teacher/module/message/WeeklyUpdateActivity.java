/*
 * Shows a paged list of weekly updates fetched from the server, with pull-to-refresh and loading
 * more on scroll. initViews sets up the views and requests page 1. Each response either replaces
 * the list (when refreshing) or is appended to weeklyUpdates, and page advances only when the
 * server reports a next page. The flags isLoading, isRefreshing, hasNextPage and loadMorePending
 * are shared by the HTTP callbacks, the refresh handler and the scroll listener. They stop refresh
 * and load-more from starting a request while one is in flight. Tapping an item opens the detail
 * screen with request code 4, and a returned status change is written back into that row.
 */
package com.draralia.teacher.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.WeeklyUpdate;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.WeeklyUpdateAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 周推列表界面
 */
public class WeeklyUpdateActivity extends BaseActivity implements ItemClickListener {

    private LinearLayoutManager layoutManager;
    // 下拉刷新控件
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;

    // 列表控件
    @BindView(R.id.rv_weekly_update)
    RecyclerView mRecyclerView;

    // 周推列表适配器
    private WeeklyUpdateAdapter adapter;
    @BindView(R.id.t_service)
    TextView mServiceTitle;

    // 在翻阅列表时，是否触发过向上滑动（用以触发再次加载更多）
    private boolean loadMorePending = false;

    // 标记是否正在加载数据
    private boolean isLoading = false;

    // 判断是否正在刷新
    private boolean isRefreshing = false;

    // 是否有下一页
    private boolean hasNextPage = false;

    // 周推列表
    private ArrayList<WeeklyUpdate> weeklyUpdates = new ArrayList<>();

    private boolean hasPermission = false;
    private boolean permissionLoaded = false;

    // 当前页码
    private int page = 1;

    /**
     * Position of the last tapped row; onActivityResult writes the returned status into this row.
     */
    private int selectedIndex = -1;

    @Override
    protected void initViews() {
        EventTracker.trackPageWeeklyUpdate();
        setupViews();
        loadUpdates();
    }

    @OnClick(R.id.b_back)
    void click(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 4 is the request code onItemClick passes when launching the detail screen.
            if (requestCode == 4) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    boolean isDataChanged = bundle.getBoolean("isDataChanged");
                    String updateStatus = bundle.getString("updateStatus");

                    if (isDataChanged) {
                        // Only the tapped row changes, and only when the detail screen reports
                        // that its data changed.
                        weeklyUpdates.get(selectedIndex).setStatus(updateStatus);
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        selectedIndex = position;
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasPermission", hasPermission);
        bundle.putLong("weeklyUpdateId", weeklyUpdates.get(position).getId());
        launchActivity(WeeklyUpdateDetailActivity.class, bundle, true, 4, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is requested on every resume until one response carrying a status field has
        // arrived.
        if (!permissionLoaded) {
            loadPermission();
        }
    }

    private void loadPermission() {
        HttpClient.get(String.format("/api/app/permissions/%s/%s/",
                "weeklyupdatev2", "manage"),
                this, new HttpClient.ResponseCallback<JsonObject>() {
                    @Override
                    public JsonObject parseResponse(String actionResult) {
                        JsonParser jsonParser = new JsonParser();
                        return jsonParser.parse(actionResult).getAsJsonObject();
                    }

                    @Override
                    public void onSuccess(JsonObject rsp) {
                        if (rsp != null && rsp.has("status")) {
                            permissionLoaded = true;
                            // Status 1 grants manage permission; any other value denies it. A
                            // response without status leaves permissionLoaded false, so the next
                            // resume asks again.
                            hasPermission = (rsp.get("status").getAsInt() == 1);
                        }
                    }
                });
    }

    private void loadUpdates() {
        // Without a network nothing is requested and no loading indicator is shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        // Set before the request so that refresh and load-more skip starting another one; onFinish
        // clears it.
        isLoading = true;
        HttpClient.get(AppPaths.baseUrl + "/api/weeklyupdates/?page=" + page, WeeklyUpdateActivity.this,
                new HttpClient.ResponseCallback<NetworkBean.GetWeeklyUpdateRsp>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                        // The pull-to-refresh header is closed only when this request came from a
                        // refresh.
                        if (isRefreshing) {
                            isRefreshing = false;
                            mPullToRefreshFrame.refreshComplete();
                        }

                        hideLoading();
                    }

                    @Override
                    public NetworkBean.GetWeeklyUpdateRsp parseResponse(String s) {
                        return JsonUtils.fromJsonString(s, NetworkBean.GetWeeklyUpdateRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetWeeklyUpdateRsp rsp) {
                        handleUpdatesResponse(rsp);
                    }
                });
    }

    private void handleUpdatesResponse(NetworkBean.GetWeeklyUpdateRsp rsp) {
        // A refresh restarts at page 1 and replaces the list; other responses are appended as the
        // next page.
        if (isRefreshing) {
            weeklyUpdates.clear();
        }

        if (rsp.next == null) {
            // 如果没有下一页
            hasNextPage = false;
        } else {
            hasNextPage = true;

            // page names the next page to fetch. For example, after page 1 returns a next link,
            // page becomes 2 and the next load-more requests page=2.
            page++;
        }

        int size = rsp.results.length;
        for (int i = 0; i < size; i++) {
            NetworkBean.WeeklyUpdate update = rsp.results[i];
            if (update != null) {
                WeeklyUpdate weeklyUpdate = new WeeklyUpdate();
                weeklyUpdate.setId(update.id);
                weeklyUpdate.setTitle(update.title);
                weeklyUpdate.setDate(update.last_update);
                weeklyUpdate.setStatus(update.status);
                NetworkBean.WeeklyUpdateCreatedBy created = update.last_update_by;
                // Entries without last_update_by are skipped entirely, not just left without an
                // avatar.
                if (created != null) {
                    weeklyUpdate.setAvatarUrl(created.avatar);
                    String share_class = "";
                    String[] shareClassList = update.classes_name_list;
                    // Class names are joined with commas and the trailing comma is cut, so [A, B]
                    // gives "A,B". An empty list gives "".
                    if (shareClassList.length > 0) {
                        for (int tmp = 0; tmp < shareClassList.length; tmp++) {
                            share_class += shareClassList[tmp] + ",";
                        }
                        share_class = share_class.substring(0, share_class.length() - 1);
                    }
                    weeklyUpdate.setShare_class(share_class);


                    String imageUrl = update.image_list;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // image_list arrives as list text. Quotes and spaces are removed and the
                        // first and last characters are dropped, so ["a.png", "b.png"] becomes
                        // a.png,b.png and splits into two URLs.
                        imageUrl = imageUrl.replace("\"", "");
                        imageUrl = imageUrl.replace(" ", "");
                        imageUrl = imageUrl.substring(1, imageUrl.length() - 1);
                        String[] imageUrls = imageUrl.split(",");
                        weeklyUpdate.setImageUrls(imageUrls);
                        weeklyUpdate.setFirstImageUrl(imageUrls[0]);
                    }

                    weeklyUpdates.add(weeklyUpdate);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected void setupViews() {
        mServiceTitle.setText(R.string.title_weekly_update);

        RepeatAnimView animView = (RepeatAnimView) ViewUtils.createRepeatAnimView(hostActivity);
        mPullToRefreshFrame.setHeaderView(animView);
        mPullToRefreshFrame.addPtrUIHandler(animView);
        mPullToRefreshFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh pulled while a load is running ends at once without sending a request.
                if (!isLoading) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        isRefreshing = true;

                        // Resetting page makes the response clear the list and refill it from the
                        // first page.
                        page = 1;
                        loadUpdates();
                    } else {
                        showToast(R.string.open_network);
                        frame.refreshComplete();
                    }
                } else {
                    frame.refreshComplete();
                }
            }
        });

        // 初始化
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(hostActivity);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(hostActivity, 1));
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new WeeklyUpdateAdapter(hostActivity, weeklyUpdates);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more waits until scrolling stops, then runs at most once for each pending
                // flag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (loadMorePending) {
                        // 如果有下一页，则加载
                        if (!isLoading && hasNextPage) {
                            loadUpdates();
                        }

                        // Cleared even when no request was sent, so another scroll at the end is
                        // needed to try again.
                        loadMorePending = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // Marks a pending load when the last item is visible and the scroll moved toward
                // the end (dy > 0).
                if (lastItemPosition == itemCount - 1) {
                    // 向上滑动，则需加载更多
                    if (dy > 0) {
                        loadMorePending = true;
                    }
                }
            }
        });

        adapter.setItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weekly_update;
    }
}
