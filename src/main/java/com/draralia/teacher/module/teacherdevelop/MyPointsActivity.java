/*
 * Shows the teacher's point balance, three collectable point rows and a two-column grid of
 * exchangeable rewards loaded page by page. initViews wires the refresh layout, the back icon and
 * the grid, then starts two independent requests. loadRewardList fills pointList and the balance,
 * and loadPointInfo fills the collectable rows and sets the balance again, so whichever answers
 * last decides tvPoints. Tapping a collectable row calls collectRewardPoint, whose success reruns
 * loadPointInfo. totalPoints is shared by both loaders and the ValueHolder event, and it is handed
 * to RewardDetailActivity when a reward is opened.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.PointExchangeBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.PointExchangeAdapter;
import com.draralia.teacher.module.teacherdevelop.event.RefreshPointsEvent;
import com.draralia.teacher.module.teacherdevelop.d.ValueHolder;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPointsActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_points)
    TextView tvPoints;//total point
    @BindView(R.id.tv_get_point)
    TextView tvGetPoint;
    @BindView(R.id.ll_get)
    LinearLayout llGet;
    @BindView(R.id.tv_study_point)
    TextView tvStudyPoint;
    @BindView(R.id.ll_study)
    LinearLayout llStudy;
    @BindView(R.id.tv_contribution_point)
    TextView tvContributionPoint;
    @BindView(R.id.ll_contribution)
    LinearLayout llContribution;
    /**
     * The same list instance the adapter is built with in setupRecyclerView, so changes made here
     * show after notifyDataSetChanged.
     */
    private List<PointExchangeBean.DataBean> pointList = new ArrayList<>();
    /**
     * 1-based reward page; load-more raises it before the request and a failed request lowers it
     * back.
     */
    private int page = 1;
    /**
     * Last known balance, written by the reward list, by the point info and by ValueHolder events;
     * it is read only when a reward is opened.
     */
    private int totalPoints = 0;
    private int getPoints = 0;
    private int studyPoints = 0;
    private int contributionPoints = 0;
    /**
     * Read from the "isFromGame" extra; decides whether the back icon just finishes or returns to
     * ParentCenterActivity.
     */
    private boolean fromGame = false;

    private PointExchangeAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_points;
    }

    /**
     * 领取积分
     */
    private void collectRewardPoint(int action_type) {
        // Posts the action type chosen in click (1, 2 or 3) as JSON. The body is not parsed, so
        // success only triggers loadPointInfo to redraw the rows and the balance.
        showLoading();
        String url = AppPaths.baseUrl + "/api/staffdevelopment/learning_game/collect_reward_point/";
        JsonObject params = new JsonObject();
        params.addProperty("action_type", action_type);
        HttpClient.postJson(url, params, hostActivity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String response) {
                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Object bean) {
                loadPointInfo();
            }
        });

    }


    /**
     * Requests reward page `page` as a form field; isRefresh decides in appendRewards whether the
     * grid is replaced or extended, and the balance is taken from the same response's total_point.
     */
    private void loadRewardList(final boolean isRefresh) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        HttpClient.postForm("/api/staffdevelopment/teacher_exchange_application/reward_list/", params, hostActivity, new HttpClient.ResponseCallback<PointExchangeBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public PointExchangeBean parseResponse(String response) {
                PointExchangeBean info = JsonUtils.fromJsonString(response, PointExchangeBean.class);
                return info;
            }

            @Override
            public void onSuccess(PointExchangeBean bean) {
                // A null bean leaves the grid and the balance untouched, while onFinish still
                // stops the indicators.
                if (bean != null) {
                    totalPoints = bean.getTotal_point();
                    tvPoints.setText(bean.getTotal_point() + "");
                    appendRewards(bean, isRefresh);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, String response) {
                super.onError(errorCode, errorMsg, response);
                hideLoading();
                // Undoes the load-more increment so the next pull asks for the same page again: a
                // failure while fetching page 3 leaves page at 2, and the next load-more requests
                // 3. A failed first page stays at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Both indicators are stopped because this one callback serves refresh and
                // load-more alike.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

        });
    }

    /**
     * Inflated with no parent; the adapter shows it only when the grid has no rewards.
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(getResources().getString(R.string.point_action));
        return emptyView;
    }

    /**
     * Fetches the collectable amounts under the action_type_dict keys "1", "2" and "3" and the
     * remaining balance under left_value.
     */
    private void loadPointInfo() {
        showLoading();
        String url = AppPaths.baseUrl + "/api/staffdevelopment/learning_game/reward_point_info/";
        HttpClient.get(url, hostActivity, new HttpClient.ResponseCallback<Integer>() {

            @Override
            public Integer parseResponse(String response) {
                JsonObject resp = new JsonParser().parse(response).getAsJsonObject();
                // left_value is read only inside this branch, so a response without
                // action_type_dict updates neither the rows nor the balance.
                if (resp.has("action_type_dict")) {
                    JsonObject dict = resp.get("action_type_dict").getAsJsonObject();
                    // View updates are posted to the main thread from inside parseResponse; the
                    // method then returns null, so onSuccess receives nothing and does no work.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A key that is present with zero or a negative value hides its row,
                            // and a missing key leaves the row as it was. Example: "1": 5 shows
                            // the get row with "+5", while "1": 0 hides it.
                            if (dict.has("1")) {
                                getPoints = dict.get("1").getAsInt();
                                if (getPoints <= 0) {
                                    llGet.setVisibility(View.GONE);
                                } else {
                                    llGet.setVisibility(View.VISIBLE);
                                    tvGetPoint.setText("+" + getPoints);
                                }
                            }
                            if (dict.has("2")) {
                                studyPoints = dict.get("2").getAsInt();
                                if (studyPoints <= 0) {
                                    llStudy.setVisibility(View.GONE);
                                } else {
                                    llStudy.setVisibility(View.VISIBLE);
                                    tvStudyPoint.setText("+" + studyPoints);
                                }
                            }
                            if (dict.has("3")) {
                                contributionPoints = dict.get("3").getAsInt();
                                if (contributionPoints <= 0) {
                                    llContribution.setVisibility(View.GONE);
                                } else {
                                    llContribution.setVisibility(View.VISIBLE);
                                    tvContributionPoint.setText("+" + contributionPoints);
                                }
                            }
                            if (resp.has("left_value")) {
                                totalPoints = resp.get("left_value").getAsInt();
                                tvPoints.setText(totalPoints + "");
                            }
                        }
                    });
                }
                return null;
            }

            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

        });
    }

    private void setupRecyclerView() {
        // Each grid cell width is half the screen minus 16, e.g. 1080 / 2 - 16 = 524 for a screen
        // 1080 wide.
        int w = ViewUtils.getScreenWidth(hostActivity) / 2 - 16;
        adapter = new PointExchangeAdapter(R.layout.item_point_exchange, pointList, this, w);
        rvList.setLayoutManager(new GridLayoutManager(hostActivity, 2));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes pointList directly, since the adapter shows that same list.
                PointExchangeBean.DataBean bean = pointList.get(position);
                Bundle extras = new Bundle();
                // The bean is passed as a Parcelable under "reward", with the current totalPoints
                // under "allPoints" for the detail screen.
                extras.putParcelable("reward", (Parcelable) bean);
                extras.putInt("allPoints", totalPoints);
                startActivityWithBundle(RewardDetailActivity.class, extras);
            }
        });
        rvList.setAdapter(adapter);
    }

    private void appendRewards(PointExchangeBean bean, boolean isRefresh) {
        // Refresh replaces the list and load-more appends to it; a null data field adds nothing.
        if (isRefresh) {
            pointList.clear();
        }
        List<PointExchangeBean.DataBean> pointBeanList = bean.getData();
        if (pointBeanList != null) {
            pointList.addAll(pointBeanList);
        }
        adapter.notifyDataSetChanged();
        // The empty view is set only when the list ends up empty after merging, e.g. a refresh
        // that returns no items.
        if (pointList != null && pointList.isEmpty()) {
            adapter.setEmptyView(createEmptyView());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        fromGame = getIntent().getBooleanExtra("isFromGame", false);
        // The three collectable rows start hidden and appear only when loadPointInfo reports a
        // positive amount for them.
        llGet.setVisibility(View.GONE);
        llStudy.setVisibility(View.GONE);
        llContribution.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down restarts from page 1 and replaces the grid.
                page = 1;
                loadRewardList(true);
                super.onRefresh(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page is raised before the request; onError lowers it again if the request fails.
                page++;
                loadRewardList(false);
                super.onLoadMore(refreshLayout);
            }
        });
        titleBar.getImgLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the game screen the back icon just closes; otherwise it opens
                // ParentCenterActivity with "to_mine" set and then closes.
                if (fromGame) {
                    finish();
                } else {
                    Intent intent = new Intent(hostActivity, ParentCenterActivity.class);
                    intent.putExtra("to_mine", true);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // The adapter must exist before loadRewardList, because appendRewards calls
        // notifyDataSetChanged on it.
        setupRecyclerView();
        loadRewardList(true);
        loadPointInfo();
    }


    @OnClick({R.id.ll_get, R.id.ll_study, R.id.ll_contribution, R.id.rl_points_gonglue,
            R.id.rl_points_list_detail, R.id.rl_exchange})
    void click(View view) {
        // The three row ids map to action types 1 (get), 2 (study) and 3 (contribution), matching
        // the dict keys read in loadPointInfo.
        switch (view.getId()) {
            case R.id.ll_get:
                collectRewardPoint(1);
                break;
            case R.id.ll_contribution:
                collectRewardPoint(3);
                break;
            case R.id.ll_study:
                collectRewardPoint(2);
                break;
            case R.id.rl_points_gonglue:
                startActivity(new Intent(hostActivity, PointsMethodActivity.class));
                break;
            case R.id.rl_points_list_detail:
                startActivity(new Intent(hostActivity, MyPointDetailListActivity.class));
                break;
            case R.id.rl_exchange:
                startActivity(new Intent(hostActivity, PointsChangeListActivity.class));
                break;
        }
    }

    /**
     * Delivered on the main thread; startRefresh begins the pull-down, whose listener in initViews
     * reloads page 1 of the rewards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshPointsEvent event) {
        refreshLayout.startRefresh();
    }

    /**
     * Replaces the balance with the event's value without making any request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(ValueHolder event) {
        totalPoints = event.getValue();
        tvPoints.setText(event.getValue() + "");
    }
}
