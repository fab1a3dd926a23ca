/*
 * Shows the teacher's handled leave requests as a paged list. A pull-up loads the next page, and a
 * pull-down, a ChildTypeWrapper event or a FlagEvent with its flag set reloads from page 0.
 * loadLeaves sends the page index, plus a leave_status filter unless leaveStatus is -1, and merges
 * the result into leaveList, which the adapter reads directly. A PositionEvent then reports the
 * new total. Tapping a row opens NewLeaveContent2Activity with the leave id and whether that leave
 * can be approved.
 */
package com.draralia.teacher.module.leave.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.event.FlagEvent;
import com.draralia.teacher.event.PositionEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.TeacherLeaveApply;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.leave.NewLeaveContent2Activity;
import com.draralia.teacher.module.leave.model.ChildTypeWrapper;
import com.draralia.teacher.module.leave.adapter.LeaveApplyAdapter2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Des 请假-处理完成
 */
public class ApplyFinishedFragment extends BaseFragment {
  /**
   * newInstance overwrites this each time, so it holds the most recently created fragment.
   */
  public static ApplyFinishedFragment currentInstance;
  @BindView(R.id.recycler_apply) RecyclerView recycler_apply;
  @BindView(R.id.refreshLayout) TwinklingRefreshLayout refreshLayout;
  /**
   * Zero-based page number sent as "page"; it is reset to 0 before every reload and raised before
   * each load-more.
   */
  private int pageIndex = 0;
  private LeaveApplyAdapter2 adapter;
  private boolean isApproveLeave = true;
  private List<TeacherLeaveApply.DataBean> leaveList = new ArrayList<>();

  /**
   * -1 means no status filter; otherwise it holds the id from the last ChildTypeWrapper event and
   * is reused by later load-more and refresh calls.
   */
  private int leaveStatus = -1;

  /**
   * 获取空列表视图
   */
  private View getEmptyView() {
    return LayoutInflater.from(activity).inflate(R.layout.layout_empty_application_leave, null);
  }

  /**
   * isRefresh true replaces the list contents, false appends to them; flag_status -1 leaves
   * leave_status out of the query.
   */
  private void loadLeaves(final boolean isRefresh, int flag_status) {
    showLoading();
    String url = "/api/teacher_leave/handled_leaves/";
    ArrayMap<String, String> arrayMap = new ArrayMap<>();
    arrayMap.put("page", pageIndex + "");
    if (flag_status != -1) {
      arrayMap.put("leave_status", flag_status + "");
    }
    HttpClient.get(url, arrayMap, this,
        new HttpClient.ResponseCallback<List<TeacherLeaveApply.DataBean>>() {
          @Override
          public void onFinish() {
            super.onFinish();
            hideLoading();
            // Both finish calls run because the same callback serves pull-down refresh and pull-up
            // load-more.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
          }

          @Override
          public void onError(int code, String error, String body) {
            super.onError(code, error, body);
            // Undoes the increment made before a load-more. For example, a failed request for page
            // 2 sets pageIndex back to 1, so the next pull-up asks for page 2 again.
            if (!isRefresh) {
              pageIndex--;
            }
          }

          @Override
          public List<TeacherLeaveApply.DataBean> parseResponse(String resultStr) {
            JsonObject jsonObj = new JsonParser().parse(resultStr).getAsJsonObject();
            // Only status 1 yields a list; any other reply gives null, which onSuccess treats like
            // an empty page.
            if (jsonObj.has("status") && jsonObj.get("status").getAsInt() == 1) {
              List<TeacherLeaveApply.DataBean> leaves =
                  Arrays.asList(JsonUtils.fromJsonElement(jsonObj.get("data").getAsJsonArray(),
                      TeacherLeaveApply.DataBean[].class));
              return leaves;
            }
            return null;
          }

          @Override
          public void onSuccess(List<TeacherLeaveApply.DataBean> leaves) {
            if (isRefresh) {
              leaveList.clear();
            }
            if (null != leaves && leaves.size() > 0) {
              leaveList.addAll(leaves);
              // Carries the running total, not the page size: 10 rows plus a page of 5 posts 15.
              // Nothing is posted for an empty page.
              postEvent(new PositionEvent(leaveList.size()));
            }
            // The empty view is set only when a refresh ends with no rows; an empty load-more page
            // keeps the rows already shown.
            if (isRefresh && leaveList.size() <= 0) {
              adapter.setEmptyView(getEmptyView());
            }
            adapter.notifyDataSetChanged();
          }
        });
  }

  private void initList() {
    //设置刷新相关的属性
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      //上拉加载更多
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        pageIndex++;
        loadLeaves(false, leaveStatus);
      }

      //下拉刷新
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        pageIndex = 0;
        loadLeaves(true, leaveStatus);
      }
    });
    // The adapter is given leaveList itself, so the callbacks change that list and then notify the
    // adapter.
    adapter = new LeaveApplyAdapter2(R.layout.item_leave_record_new, leaveList, activity);
    LinearLayoutManager manager =
        new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
    recycler_apply.setLayoutManager(manager);
    recycler_apply.setAdapter(adapter);
    recycler_apply.addItemDecoration(
        new DividerItemDecoration(activity, 1, 20,
            R.color.color_F8F8F8));
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapt, View view, int position) {
        if (position < 0) {
          return;
        }
        Intent intent = new Intent(activity, NewLeaveContent2Activity.class);
        intent.putExtra("leave_id", leaveList.get(position).getId());
        // Only the value 1 marks a leave as approvable; any other value sends false.
        if (leaveList.get(position).getApprove_negative_leave() == 1) {
          isApproveLeave = true;
        } else {
          isApproveLeave = false;
        }
        intent.putExtra("isApproveLeave", isApproveLeave);
        intent.putExtra("isFromFinish", true);
        startActivity(intent);
      }
    });
  }

  public static ApplyFinishedFragment newInstance() {
    currentInstance = new ApplyFinishedFragment();
    return currentInstance;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_leave_apply_new;
  }

  @Override
  protected void initViews() {
    super.initViews();
    initList();
    // initList must run first, because the load callbacks use adapter and refreshLayout.
    loadLeaves(true, leaveStatus);
  }

  /**
   * Events whose child type is null are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void refreshList(ChildTypeWrapper wrapper) {
    if (wrapper != null && wrapper.getChildType() != null) {
      leaveStatus = wrapper.getChildType().getId();
      pageIndex = 0;
      loadLeaves(true, leaveStatus);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void refreshTitle(FlagEvent event) {
    if (event.isFlag()) {
      pageIndex = 0;
      loadLeaves(true, leaveStatus);
    }
  }
}
