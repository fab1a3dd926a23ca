/*
 * Lists the current user's point exchange applications in a RecyclerView. initViews creates the
 * adapter over the items list before loadExchangeList starts the request, so an adapter exists by
 * the time showItems runs. The GET reply's data array is copied into items, and a no_record empty
 * view is set when that array is empty.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.PointExchangeBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.PointExchangeRecordAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PointsChangeListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private PointExchangeRecordAdapter adapter;
    /**
     * The same list instance is handed to the adapter, and showItems refills it in place rather
     * than replacing it.
     */
    private List<PointExchangeBean.DataBean> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_change_list;
    }

    /**
     * The loading indicator covers the request; hideLoading is called on both onError and
     * onFinish.
     */
    private void loadExchangeList() {
        HttpClient.get("/api/staffdevelopment/teacher_exchange_application/my_application_list/", hostActivity,
                new HttpClient.ResponseCallback<List<PointExchangeBean.DataBean>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onError(int status, String msg, String errorMsg) {
                        super.onError(status, msg, errorMsg);
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    // Returns null when the body has no data key, and onSuccess then leaves the
                    // list unchanged. Arrays.asList returns a fixed-size list, which showItems
                    // only reads from.
                    @Override
                    public List<PointExchangeBean.DataBean> parseResponse(String body) {
                        JsonObject object = new JsonParser().parse(body).getAsJsonObject();
                        List<PointExchangeBean.DataBean> dataList = null;
                        if (object.has("data")) {
                            dataList = Arrays.asList(JsonUtils.fromJsonElement(object.get("data"), PointExchangeBean.DataBean[].class));
                        }
                        return dataList;
                    }

                    @Override
                    public void onSuccess(List<PointExchangeBean.DataBean> dataBeans) {
                        if (dataBeans != null) {
                            showItems(dataBeans);
                        }
                    }
                });
    }

    /**
     * Inflated with no parent and given the no_record text, for use as the adapter's empty view.
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(getResources().getString(R.string.no_record));
        return emptyView;
    }

    /**
     * 初始化兑换记录列表
     */
    private void initRecyclerView() {
        adapter = new PointExchangeRecordAdapter(R.layout.item_change_list, items, this);

        // canScrollVertically is forced to return true for this layout manager.
        rvList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        rvList.setNestedScrollingEnabled(false);
        rvList.setFocusable(false);
        rvList.setAdapter(adapter);
        rvList.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 1));
    }

    /**
     * Clears first, so each load replaces the old entries instead of appending to them. The empty
     * view is set only when the new result has no entries.
     */
    private void showItems(List<PointExchangeBean.DataBean> data) {
        this.items.clear();
        if (data != null) {
            this.items.addAll(data);
        }

        if (items != null && items.isEmpty()) {
            adapter.setEmptyView(createEmptyView());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sets up the list before loading, since showItems calls methods on the adapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
        loadExchangeList();
    }
}
