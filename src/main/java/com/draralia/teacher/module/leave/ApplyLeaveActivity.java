/*
 * Shows a paged, pull-to-refresh list of leave records fetched from the teacher_leave/leaves
 * endpoint. More pages are appended as the user scrolls to the end of the list. The scroll
 * listener, the refresh listener and the HTTP callback share pageNumber, hasNextPage,
 * pendingLoadMore and lastLoadedCount. Reaching the last item sets pendingLoadMore; when scrolling
 * then stops, the next page is requested if one exists. parseResponse sets hasNextPage from the
 * response's "next" field, and onSuccess replaces the list for page 1 or appends to it for later
 * pages. The add action and item clicks open other screens with request code 1, and their result
 * can trigger a reload of page 1.
 */
package com.draralia.teacher.module.leave;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Leave;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.leave.adapter.LeaveListAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplyLeaveActivity extends BaseActivity implements ItemClickListener {

  @BindView(R.id.title_application)
  TitleBar title_bar;
  @BindView(R.id.ref_application_refresh)
  SwipeRefreshLayout ref_application_refresh;
  @BindView(R.id.rv_appliaction)
  RecyclerView rv_appliaction;

  private WrapContentLinearLayoutManager layoutManager;

  /**
   * 1-based page index sent as the ?page= query parameter.
   */
  private int pageNumber = 1;
  /**
   * Set when a downward scroll reaches the last item; it is consumed once scrolling goes idle.
   */
  private boolean pendingLoadMore = false;
  private boolean hasNextPage = false;
  /**
   * Number of items the adapter was last told about; it serves as the insert offset for appended
   * pages and as the removal count when page 1 replaces the list.
   */
  private int lastLoadedCount;


  private List<Leave.DataBean.ResultsBean> leaveList = new ArrayList<>();
  /**
   * Only the very first request shows and hides the full-screen loading indicator; later loads
   * rely on the swipe spinner.
   */
  private boolean firstLoad = true;
  private LeaveListAdapter leaveAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_apply_application;
  }

  /**
   * The adapter wraps this exact leaveList instance, which is only changed in place, so the notify
   * calls below stay in step with what it shows.
   */
  public ApplyLeaveActivity() {
    leaveAdapter = new LeaveListAdapter(this, leaveList);
  }

  @Override
  protected void initViews() {
    super.initViews();
    initView();
    loadLeaves();
  }

  private void initView() {
    title_bar.setTitle(R.string.txt_apply_application);
    // Users whose type is "Principal" get no add action in the title bar.
    if (!GlobalData.currentUser.getType().equals("Principal")) {
      title_bar.setRightText(R.string.txt_food_add_food, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(hostActivity, AddLeaveActivity.class);
          // Request code 1 is matched in onActivityResult to decide whether to reload.
          startActivityForResult(intent, 1);
        }
      });
    }

    ref_application_refresh.setColorSchemeColors(getResources().getColor(R.color.theme_color));
    ref_application_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Pull-to-refresh goes back to page 1, which makes onSuccess clear and refill the list.
        pageNumber = 1;
        loadLeaves();
      }
    });

    layoutManager = new WrapContentLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
    rv_appliaction.setLayoutManager(layoutManager);

    rv_appliaction.setAdapter(leaveAdapter);
    rv_appliaction.addItemDecoration(new DividerItemDecoration(hostActivity, LinearLayoutManager.VERTICAL, 45));

    rv_appliaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // pendingLoadMore is reset even when there is no next page, so one scroll gesture triggers
        // at most one request.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingLoadMore) {
          if (hasNextPage) {
            pageNumber++;
            loadLeaves();
          }
          pendingLoadMore = false;
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: with 20 items, the last visible position 19 equals 20 - 1, and with dy > 0 the
        // flag is set.
        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 &&
            dy > 0) {
          // reached the last item while scrolling down: load more once scrolling stops
          pendingLoadMore = true;
        }
      }
    });

    leaveAdapter.setOnItemClickListener(this);
  }

  private void loadLeaves() {

    // Example URL for page 2: baseUrl + "/api/teacher_leave/leaves/?page=2".
    HttpClient.get(AppPaths.baseUrl + "/api/" + "teacher_leave/leaves/" + "?page=" + pageNumber, this, new HttpClient.ResponseCallback<List<Leave.DataBean.ResultsBean>>() {

      @Override
      public void onFinish() {
        super.onFinish();
        ref_application_refresh.setRefreshing(false);
        if (firstLoad) {
          hideLoading();
          firstLoad = false;
        }
      }

      @Override
      public void onError(int stateCode, String error, String responseBody) {
        super.onError(stateCode, error, responseBody);
        ref_application_refresh.setRefreshing(false);
        // Undoes the increment made before a load-more request, so the next scroll retries the
        // same page; page 1 is never decremented.
        if (pageNumber > 1) {
          pageNumber--;
        }
        if (firstLoad) {
          hideLoading();
          firstLoad = false;
        }
      }

      @Override
      public void onStart() {
        super.onStart();
        if (firstLoad) {
          showLoading();
        }
      }

      @Override
      public List<Leave.DataBean.ResultsBean> parseResponse(String responseBody) {

        // Besides parsing, this sets hasNextPage as a side effect; a body without "data" yields
        // null, which onSuccess ignores.
        JsonObject json = new JsonParser().parse(responseBody).getAsJsonObject();
        if (json.has("data")) {
          JsonObject dataJson = json.get("data").getAsJsonObject();
          JsonArray jsonList = dataJson.get("results").getAsJsonArray();
          // A JSON null "next" means the server has no further page.
          if (!dataJson.get("next").isJsonNull()) {
            hasNextPage = true;
          } else {
            hasNextPage = false;
          }
          return Arrays.asList(JsonUtils.fromJsonElement(jsonList, Leave.DataBean.ResultsBean[].class));
        }
        return null;
      }

      @Override
      public void onSuccess(List<Leave.DataBean.ResultsBean> resultsBeans) {
        // Null results, and empty pages after the first, change neither leaveList nor
        // lastLoadedCount.
        if (resultsBeans != null && (resultsBeans.size() > 0 || pageNumber == 1)) {
          if (pageNumber > 1) {
            leaveList.addAll(resultsBeans);
            // Example: lastLoadedCount 20 and 10 new items gives inserts at positions 20 to 29,
            // after which lastLoadedCount is 30.
            leaveAdapter.notifyItemRangeInserted(lastLoadedCount, resultsBeans.size());
            lastLoadedCount = leaveList.size();
          } else {
            leaveList.clear();
            // Removal is announced only if the adapter had items; an empty first page leaves the
            // list empty.
            if (lastLoadedCount != 0)
              leaveAdapter.notifyItemRangeRemoved(0, lastLoadedCount);
            leaveList.addAll(resultsBeans);
            leaveAdapter.notifyItemRangeInserted(0, leaveList.size());
            lastLoadedCount = leaveList.size();
          }
        }

      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1 && data != null) {
      // The child screen signals changes with the boolean extra "isneedrefresh"; a missing extra
      // means no reload.
      Boolean isNeedRefresh = data.getBooleanExtra("isneedrefresh", false);
      if (isNeedRefresh)
        refreshHandler.sendEmptyMessage(1001);
    }
  }

  // reloads the first page when a child screen reports changes
  private Handler refreshHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Calling setRefreshing(true) from code does not invoke the OnRefreshListener, so this
      // handler resets the page and calls loadLeaves itself.
      if (msg.what == 1001) {
        pageNumber = 1;
        ref_application_refresh.setRefreshing(true);
        loadLeaves();
      }
    }
  };

  @Override
  public void onItemClick(View view, int position) {
    Intent intent = new Intent(hostActivity, LeaveContentActivity.class);
    Bundle bundle = new Bundle();
    // position comes from the adapter, which shows leaveList, so it indexes the same list.
    bundle.putParcelable("leave_content", leaveList.get(position));
    intent.putExtras(bundle);
    // LeaveContentActivity loads a stored leave by its id.
    intent.putExtra("leave_id", leaveList.get(position).getId());
    startActivityForResult(intent, 1);
  }
}
