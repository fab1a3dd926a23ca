/*
 * Shows a paged list of training sub-columns for the column whose id and name arrive as intent
 * extras. Each load is a GET with "page" and "column_id". A refresh resets to page 1 and replaces
 * the rows, while load-more first increments the page and then appends. The adapter holds the same
 * results list, so each change is followed by notifyDataSetChanged. Page 1 is reloaded on every
 * onResume, including the first show. A PurchaseEvent on the main thread starts the refresh
 * layout's pull-to-refresh.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.health_attendance.PurchaseEvent;
import com.draralia.teacher.model.teacherdevelop.TeacherListBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.TeacherListAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialListActivity extends BaseActivity {
  @BindView(R.id.title_records) TitleBar titleRecords;
  @BindView(R.id.rv_record) RecyclerView rvRecord;
  @BindView(R.id.ref_records_refresh) TwinklingRefreshLayout refRecordsRefresh;

  /**
   * Inflated once in initViews and handed to the adapter whenever the list ends up empty.
   */
  private  View emptyView;

  /**
   * This is a 1-based page index. It is incremented before a load-more request, reset to 1 for
   * refresh, and stepped back when a load-more fails.
   */
  private int pageNum = 1;
  private TeacherListAdapter adapter;
  private TeacherListBean listBean;
  /**
   * The adapter gets this exact list instance, so it must be changed in place with clear and
   * addAll, never reassigned, or the adapter keeps showing stale rows.
   */
  private List<TeacherListBean.ResultBean> results = new ArrayList<>();

  @Override protected int getLayoutId() {
    return R.layout.activity_special_list;
  }

  @Override protected void initViews() {
    super.initViews();
    emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_purchase, null, false);
    titleRecords.setTitle(getIntent().getStringExtra("name"));
    setupRecyclerView();
  }

  private void loadData(final boolean refresh) {
    String url = AppPaths.baseUrl + "/api/staffdevelopment/training_column/training_sub_columns/";
    ArrayMap<String, String> params = new ArrayMap<>();
    params.put("page", String.valueOf(pageNum));
    // If the "id" extra is missing, -1 is sent as the column id.
    params.put("column_id", String.valueOf(getIntent().getIntExtra("id", -1)));
    ArrayMap<String, String> header = new ArrayMap<>();
    try {
      // If reading the cookie throws, no Cookie header is put and the request still goes out.
      header.put("Cookie", HttpClient.getCookie(hostActivity, url));
    } catch (Exception i) {
      i.printStackTrace();
    }
    HttpClient.get(url, header, params, hostActivity, new HttpClient.ResponseCallback<TeacherListBean>() {
      // Only parse when the response carries a "result" field
      @Override public TeacherListBean parseResponse(String response) {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(response);
        // The response must be a JSON object at top level. When it has no "result" key, null is
        // returned, and onSuccess treats that as an empty list.
        boolean hasResult = element.getAsJsonObject().has("result");
        if (hasResult) {
          return JsonUtils.fromJsonString(response, TeacherListBean.class);
        } else {
          return null;
        }
      }

      @Override public void onSuccess(TeacherListBean data) {
        // The last parsed page is kept even when it is null.
        listBean = data;
        if (data != null) {
          if (refresh) {
            refRecordsRefresh.finishRefreshing();
            results.clear();
            if (data.getResult() != null) {
              results.addAll(data.getResult());
            }
            // The empty view is set only after a refresh that yields no rows; an empty load-more
            // page leaves the list as it was.
            if (results.size() <= 0) {
              adapter.setEmptyView(emptyView);
            }
          } else {
            if (data.getResult() != null) {
              results.addAll(data.getResult());
            }
            refRecordsRefresh.finishLoadmore();
          }
          adapter.notifyDataSetChanged();
        } else {
          if (refresh) {
            refRecordsRefresh.finishRefreshing();
          } else {
            refRecordsRefresh.finishLoadmore();
          }
          results.clear();
          adapter.setEmptyView(emptyView);
          adapter.notifyDataSetChanged();
        }
      }

      // A failure only stops the spinner that matches the mode. The rows keep their values and a
      // load-more page steps back.
      @Override public void onError(int code, String message, String response) {
        super.onError(code, message, response);
        if (refresh) {
          refRecordsRefresh.finishRefreshing();
        } else {
          refRecordsRefresh.finishLoadmore();
          // The page never drops below 1. For example, if loading page 3 fails, pageNum returns to
          // 2, so the next load-more asks for page 3 again.
          if (pageNum > 1) {
            pageNum--;
          }
        }
      }
    });
  }

  private void setupRecyclerView() {
    adapter = new TeacherListAdapter(R.layout.fragment_teacherdev_home_special_item, results, hostActivity);
    LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
    rvRecord.setLayoutManager(layoutManager);
    rvRecord.setHasFixedSize(true);
    // Nested scrolling is turned off so the list scrolls inside the refresh layout without passing
    // nested scroll to a parent.
    rvRecord.setNestedScrollingEnabled(false);
    rvRecord.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Bundle bundle = new Bundle();
        // The click position indexes results directly, and the row id is passed to the detail
        // screen under the key "application_id".
        bundle.putInt("application_id", results.get(i).getId());
        startActivityWithBundle(SpecialDetailActivity.class, bundle);
      }
    });
    refRecordsRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The page is bumped before the request, so loadData sends the next page number.
        pageNum++;
        loadData(false);
      }

      @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Resetting to page 1 before loadData(true) makes the request and the replace-all in
        // onSuccess refer to the same first page.
        pageNum = 1;
        loadData(true);
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getClassData(PurchaseEvent purchaseEvent) {
    // Starts the layout's refresh state; the loading itself is done by the onRefresh listener set
    // in setupRecyclerView.
    refRecordsRefresh.startRefresh();
  }

  @Override protected void onResume() {
    super.onResume();
    // Because this runs after initViews has set up the adapter and listeners, it also serves as
    // the initial load. Returning from the detail screen reloads page 1 and drops any extra pages.
    pageNum =1;
    loadData(true);
  }
}
