/*
 * Shows the ways points can be earned. Each resume fetches the reward point settings with
 * is_app=1, posts the returned total as a ValueHolder event and fills a RecyclerView with the
 * settings. onResume drops the adapter before loading, so each successful response makes
 * renderSettings build a new adapter, layout manager and click listeners. Tapping a child view
 * inside a row opens a screen chosen by that row's action type.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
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
import com.draralia.teacher.model.teacherdevelop.PointsBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.PointsSettingAdapter;
import com.draralia.teacher.module.teacherdevelop.d.ValueHolder;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class PointsMethodActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter sees each new response through the same reference.
     */
    private List<PointsBean.SettingsBean> settingsList = new ArrayList<>();
    private PointsSettingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_method;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the next successful response takes the building branch in renderSettings
        // instead of updating an adapter left from an earlier visit.
        adapter = null;
        loadPoints();
    }

    /**
     * 获取数据
     */
    private void loadPoints() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("is_app", "1");
        // The loading indicator shown in onStart is hidden in onFinish and again in onError. A
        // null parsed body leaves both the total and the list untouched.
        HttpClient.get("/api/staffdevelopment/reward_point_setting/", map, hostActivity, new HttpClient.ResponseCallback<PointsBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String errorMessage, String response) {
                super.onError(code, errorMessage, response);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public PointsBean parseResponse(String response) {
                return JsonUtils.fromJsonString(response, PointsBean.class);
            }

            @Override
            public void onSuccess(PointsBean data) {
                if (data != null) {
                    showTotal(data);
                    renderSettings(data);
                }
            }
        });

    }



    private View createEmptyView() {
        // The empty layout's default text is replaced with the point_action string.
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmpty.setText(getResources().getString(R.string.point_action));
        return view;
    }


    /**
     * 积分产生的方式
     */
    private void renderSettings(PointsBean data) {
        // A response with null settings leaves the list empty, which attaches the empty view
        // below.
        settingsList.clear();
        List<PointsBean.SettingsBean> list = data.getSettings();
        if (list != null) {
            settingsList.addAll(list);
        }
        if (adapter == null) {
            adapter = new PointsSettingAdapter(R.layout.my_points_list_item, settingsList , this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            rvList.setLayoutManager(layoutManager);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    PointsBean.SettingsBean item = (PointsBean.SettingsBean) adapter.getItem(position);
                    // Action type 1 opens the homework screen and keeps this one open. Types 2 and
                    // 3 open the parent center with both point flags set and close this screen.
                    // Any other type does nothing.
                    if (item.getAction_type() == 1) {
                        Intent intent = new Intent(hostActivity, MyNewHomeWorkActivity.class);
                        startActivity(intent);
                    } else if (item.getAction_type() == 2 || item.getAction_type() == 3) {
                        Intent intent = new Intent(hostActivity, ParentCenterActivity.class);
                        intent.putExtra("fromPoints", true);
                        intent.putExtra("isBackPoints", true);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(adapter);
        } else {
            // This branch keeps the existing adapter and hands it the same refilled list.
            adapter.setNewData(settingsList);
            adapter.notifyDataSetChanged();
        }

        // The empty view is attached only when the refreshed list has no rows.
        if (settingsList != null && settingsList.isEmpty()) {
            adapter.setEmptyView(createEmptyView());
            adapter.notifyDataSetChanged();
        }
    }

    private void showTotal(PointsBean data) {
        // The total is not shown on this screen; it is delivered through postEvent as a
        // ValueHolder.
        ValueHolder holder = new ValueHolder(data.getTotal());
        postEvent(holder);
    }


}
