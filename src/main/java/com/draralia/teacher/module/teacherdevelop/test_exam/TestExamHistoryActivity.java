/*
 * Lists past submissions of one exam. loadHistory posts the "examId" extra as exam_id, and
 * bindRecords merges the returned records into a list that backs a TestExamHistoryAdapter. The
 * page counter decides whether a response replaces the list (page 1) or is appended to it.
 * onResume resets the adapter and the page and then reloads, so the list is rebuilt each time the
 * screen returns to the foreground.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam;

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
import com.draralia.teacher.model.teacherdevelop.TestExamHistoryModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.test_exam.adapter.TestExamHistoryAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TestExamHistoryActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * When this is 1 the next response replaces records; higher values append to them.
     */
    private int page = 1;
    private List<TestExamHistoryModel.DataBean> records = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_exam_list;
    }

    private void loadHistory() {
        int exam_id = getIntent().getIntExtra("examId", -1);

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("exam_id", String.valueOf(exam_id));

        HttpClient.postForm("/api/staffdevelopment/lesson_exam/submit_history/", params, hostActivity, new HttpClient.ResponseCallback<TestExamHistoryModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Ends both refresh indicators whatever the outcome.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String body, String message) {
                super.onError(code, body, message);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public TestExamHistoryModel parseResponse(String responseData) {
                return JsonUtils.fromJsonString(responseData, TestExamHistoryModel.class);
            }

            @Override
            public void onSuccess(TestExamHistoryModel result) {
                if (result != null) {
                    bindRecords(result);
                }
            }
        });
    }

    private View createEmptyView() {
        // Inflated without a parent; the adapter attaches it when the list is empty.
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        TextView tv = view.findViewById(R.id.tv_empty);
        tv.setText(getResources().getString(R.string.no_record));
        return view;
    }

    private void bindRecords(TestExamHistoryModel result) {
        if (page == 1) {
            this.records.clear();
        }
        List<TestExamHistoryModel.DataBean> records = result.getData();
        // A null data list keeps whatever is already shown.
        if (records != null) {
            this.records.addAll(records);
        }
        // adapter is null after each onResume, so the first response after resuming builds a new
        // adapter and attaches it to rvList. Later responses only swap its data.
        if (adapter == null) {
            adapter = new TestExamHistoryAdapter(R.layout.test_history_list_item, this.records, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                }
            });

            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(adapter);
        } else {
            adapter.setNewData(this.records);
            adapter.notifyDataSetChanged();
        }

        // The empty view is set only when a first-page response leaves the list empty.
        if (page == 1 && this.records != null && this.records.isEmpty()) {
            adapter.setEmptyView(createEmptyView());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Recreated after every resume; see bindRecords.
     */
    private TestExamHistoryAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        // With both gestures off, the listener below is not triggered by the shown code, and loads
        // come from onResume.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // 上拉加载更多
                page++;
                loadHistory();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // 下拉刷新
                page = 1;
                loadHistory();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping the adapter forces bindRecords to rebuild it, and page 1 makes this load
        // replace any earlier records.
        adapter = null;
        page = 1;
        loadHistory();
    }
}
