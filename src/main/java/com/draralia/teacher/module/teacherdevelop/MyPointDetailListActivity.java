/*
 * Lists reward-point detail records fetched page by page, with pull-to-refresh and load-more.
 * pageNum is the state shared by the callbacks. onResume and onRefresh set it to 1, onLoadMore
 * increments it, and loadData posts it with pageSize. The parsed response goes to showData, which
 * clears pointsList on page 1, appends the page's detail rows, and either builds the adapter or
 * refreshes it. Rows have no tap action, and an empty first page shows a "no record" view.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.PointsDetailBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.PointsDetailAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPointDetailListActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * Built lazily by showData. onResume sets it to null so the next response creates a new
     * adapter and reattaches it to rvList.
     */
    private PointsDetailAdapter pointsAdapter;
    /**
     * Backing list handed to the adapter; it grows with each loaded page until a page-1 response
     * clears it.
     */
    private List<PointsDetailBean.DetailBean> pointsList = new ArrayList<>();
    /**
     * 1-based page index sent as the "page" form field.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point_detail_list;
    }

    /**
     * Posts the current page and size as strings. For example, after one load-more from a fresh
     * start it sends page "2" and size "10".
     */
    private void loadData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page", pageNum + "");
        map.put("size", pageSize + "");
        HttpClient.postForm("/api/staffdevelopment/traincourse/my_reward_point/", map, hostActivity, new HttpClient.ResponseCallback<PointsDetailBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String message, String responseString) {
                super.onError(code, message, responseString);
                hideLoading();
                // Rolls back the increment from onLoadMore so a retry requests the same page. A
                // failed page 4 leaves pageNum at 3, and page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public PointsDetailBean parseResponse(String originText) {
                PointsDetailBean pointsListBean = JsonUtils.fromJsonString(originText, PointsDetailBean.class);
                return pointsListBean;
            }

            @Override
            public void onSuccess(PointsDetailBean pointsListBean) {
                // A null parse result leaves the shown rows untouched and steps a load-more page back.
                if (pointsListBean != null) {
                    showData(pointsListBean);
                } else if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
            }
        });
    }

    private View createEmptyView() {
        // The empty view carries the no_record text and is left without a parent for the adapter
        // to place.
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        TextView emptyTxt = view.findViewById(R.id.tv_empty);
        emptyTxt.setText(getResources().getString(R.string.no_record));
        return view;
    }

    private void showData(PointsDetailBean pointsListBean) {
        // Page 1 replaces all rows; later pages append to what is already loaded.
        if (pageNum == 1) {
            pointsList.clear();
        }
        List<PointsDetailBean.DetailBean> detail = pointsListBean.getDetail();
        if (detail != null) {
            pointsList.addAll(detail);
        }
        // On the first response after onResume this creates the adapter and wires up rvList.
        // Afterwards the same list is only pushed back into the adapter.
        if (pointsAdapter == null) {
            pointsAdapter = new PointsDetailAdapter(R.layout.my_points_detail_list_item, pointsList, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });

            // The registered click handler has an empty body, so tapping a row does nothing.
            pointsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(pointsAdapter);
        } else {
            pointsAdapter.setNewData(pointsList);
            pointsAdapter.notifyDataSetChanged();
        }
        // The empty view is set only when page 1 yields no rows; an empty later page keeps the
        // rows already shown.
        if (pageNum == 1) {
            if (pointsList != null && pointsList.isEmpty()) {
                pointsAdapter.setEmptyView(createEmptyView());
                pointsAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both gestures set pageNum before calling loadData, which reads it when building the
        // request.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNum = pageNum + 1;
                loadData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                loadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        pointsAdapter = null;
        pageNum = 1;
        loadData();
    }

}
