/*
 * Shows the leave requests still waiting for a decision in a single unpaged list. It loads when
 * the views are set up, on pull-down, and on a FlagEvent with its flag set. Each row can be
 * approved or rejected in place: operateLeave posts the action, and on an "updated" reply it
 * removes the row by id, posts a PositionEvent with the remaining count and opens
 * NewLeaveContent2Activity for that leave. A plain row tap opens the same page without changing
 * anything. A CountEvent removes the row whose id equals its count. leaveList is shared with the
 * adapter, so every change to it is followed by an adapter notification.
 */
package com.draralia.teacher.module.leave.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.CountEvent;
import com.draralia.teacher.event.FlagEvent;
import com.draralia.teacher.event.PositionEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.TeacherLeaveApply;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.leave.NewLeaveContent2Activity;
import com.draralia.teacher.module.leave.adapter.LeaveApplyConfirmAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ToastUtils2;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.RefuseLeaveDialog;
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
 * @Des 请假-待处理
 */
public class ApplyWaitFragment extends BaseFragment {
  public static ApplyWaitFragment currentInstance;
  @BindView(R.id.recycler_apply) RecyclerView recycler_apply;
  @BindView(R.id.refreshLayout) TwinklingRefreshLayout refreshLayout;
  private LeaveApplyConfirmAdapter adapter;
  private boolean isApproveLeave = true;
  /**
   * The adapter's own data list; the code only clears, adds to or removes from it and never
   * replaces it.
   */
  private List<TeacherLeaveApply.DataBean> leaveList = new ArrayList<>();

  /**
   * 获取空列表视图
   */
  private View getEmptyView() {
    return LayoutInflater.from(activity).inflate(R.layout.layout_empty_application_leave, null);
  }

  public ApplyWaitFragment() {
    // Messages with what 102 show the message_cn text as a toast and then reload the pending list.
    new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 102) {
          String str = msg.getData().getString("message_cn");
          ToastUtils2.showToastWithText(activity, str, false, getResources().getColor(R.color.white),
              getResources().getColor(R.color.toast_bg));
          loadPendingLeaves();
        }
      }
    };
  }

  private void loadPendingLeaves() {
    // No page parameter is sent; each call fetches the whole pending list.
    HttpClient.get("/api/teacher_leave/pending_leaves/",
        this, new HttpClient.ResponseCallback<List<TeacherLeaveApply.DataBean>>() {
      @Override
      public void onFinish() {
        super.onFinish();
        // Only finishRefreshing is needed because load-more is turned off in initList.
        refreshLayout.finishRefreshing();
      }

      @Override
      public List<TeacherLeaveApply.DataBean> parseResponse(String resultStr) {
        JsonObject jsonObj = new JsonParser().parse(resultStr).getAsJsonObject();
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
        // Every successful reply replaces the whole list; a null or empty result takes the else
        // branch and shows the empty view.
        leaveList.clear();
        if (null != leaves && leaves.size() > 0) {
          leaveList.addAll(leaves);
          recycler_apply.setVisibility(View.VISIBLE);
          // The PositionEvent is posted in both branches, so an empty reply reports 0.
          postEvent(new PositionEvent(leaveList.size()));
          adapter.notifyDataSetChanged();
        } else {
          adapter.setEmptyView(getEmptyView());
          postEvent(new PositionEvent(leaveList.size()));
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  private void initList() {
    refreshLayout.setEnableLoadmore(false);
    //设置刷新相关的属性
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      //下拉刷新
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadPendingLeaves();
      }
    });
    adapter = new LeaveApplyConfirmAdapter(R.layout.item_leave_student_new, leaveList, activity);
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
        if (leaveList.get(position).getHas_permission() == 1) {
          // The "haspermissiom" extra is added only when has_permission is 1 and is absent
          // otherwise.
          intent.putExtra("haspermissiom", true);
        }
        if (leaveList.get(position).getApprove_negative_leave() == 1) {
          isApproveLeave = true;
        } else {
          isApproveLeave = false;
        }
        intent.putExtra("isApproveLeave", isApproveLeave);
        intent.putExtra("isFromWait", true);
        startActivity(intent);
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapt, final View view, final int position) {
        switch (view.getId()) {
          case R.id.btn_confirm:
            // Approval is allowed only when approve_negative_leave is 1; otherwise a toast is
            // shown and no request is sent.
            if (leaveList.get(position).getApprove_negative_leave() != 1) {
              Toast.makeText(getActivity(), getString(R.string.operation_not_permitted),
                  Toast.LENGTH_SHORT).show();
            } else {
              operateLeave("approve", leaveList.get(position).getId(),
                  position, "");
            }
            break;
          case R.id.btn_refuse:
            // The id is read now because the dialog confirms later; operateLeave looks the row up
            // again by this id, not by position.
            final int leaveId = leaveList.get(position).getId();
            final RefuseLeaveDialog.Builder builder =
                new RefuseLeaveDialog.Builder(activity);
            builder.setCancelListener(new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
            builder.setConfirmListener(new DialogClickListener() {
              @Override
              public void onClick(Dialog dialog, String remarks) {
                // The dialog's remarks become cancel_reason in the request.
                operateLeave("reject", leaveId, position, remarks);
                dialog.dismiss();
              }
            });
            builder.create().show();
            break;
        }
      }
    });
  }

  /**
   * Linear search by id, returning -1 when no row matches.
   */
  private int indexOfLeave(int leaveId) {
    for (int i = 0; i < leaveList.size(); i++) {
      if (leaveList.get(i).getId() == leaveId) {
        return i;
      }
    }
    return -1;
  }

  private void operateLeave(final String actionType, final int leave_id, final int position,
      String cancel_reason) {
    // This URL is prefixed with AppPaths.baseUrl, while the GET calls in this class pass only a
    // path.
    String url = AppPaths.baseUrl + "/api/teacher_leave/leave_operation/";
    JsonObject requestObj = new JsonObject();
    requestObj.addProperty("leave_id", leave_id);
    requestObj.addProperty("action_type", actionType);
    // cancel_reason is sent only for a rejection with non-empty remarks; approvals never include
    // it.
    if (actionType.equals("reject") && !TextUtils.isEmpty(cancel_reason)) {
      requestObj.addProperty("cancel_reason", cancel_reason);
    }
    HttpClient.postJson(url, requestObj, this, new HttpClient.ResponseCallback<Object>() {
      @Override public Object parseResponse(String resultStr) {
        JsonObject jsonObj = new JsonParser().parse(resultStr).getAsJsonObject();
        // A non-null result needs both status 1 and a message; onSuccess acts only when that
        // message is "updated".
        if (jsonObj.has("status") && jsonObj.has("message") &&
            jsonObj.get("status").getAsInt() == 1) {
          return jsonObj.get("message").getAsString();
        }
        return null;
      }

      @Override public void onError(int code, String result, String msg) {
        super.onError(code, result, msg);
        hideLoading();
      }

      @Override public void onStart() {
        super.onStart();
        // Loading is shown when the request starts and hidden in both onSuccess and onError.
        showLoading();
      }

      @Override public void onSuccess(Object result) {
        hideLoading();

        // Any other message leaves the list as it is, apart from hiding the loading view.
        if ("updated".equals(result) &&
            actionType.equals("reject")) {
          //移除前先记下该条的权限
          boolean hasPermission = false;
          // If the leave is no longer in the list, the exception is swallowed: hasPermission
          // stays false and the detail page still opens.
          try {
            int index = indexOfLeave(leave_id);
            hasPermission = leaveList.get(index).getHas_permission() == 1;
            leaveList.remove(index);
            // The removal is reported by index, so the rows below animate up instead of the whole
            // list redrawing.
            adapter.notifyItemRemoved(index);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Posted even when the removal failed, so listeners always get the current size.
          postEvent(new PositionEvent(leaveList.size()));
          if (leaveList.size() == 0) {
            // The list view is hidden once the last row is gone; the next non-empty load makes it
            // visible again.
            recycler_apply.setVisibility(View.GONE);
          }
          Intent intent = new Intent(activity, NewLeaveContent2Activity.class);
          intent.putExtra("leave_id", leave_id);
          if (hasPermission) {
            intent.putExtra("haspermissiom", true);
          }
          startActivity(intent);
        } else if ("updated".equals(result) &&
            actionType.equals("approve")) {
          //移除前先记下该条的权限
          boolean hasPermission = false;
          // Same steps as the rejection branch: record the permission, remove the row by id,
          // report the count and open the detail page.
          try {
            int index = indexOfLeave(leave_id);
            hasPermission = leaveList.get(index).getHas_permission() == 1;
            leaveList.remove(index);
            adapter.notifyItemRemoved(index);
          } catch (Exception e) {
            e.printStackTrace();
          }
          postEvent(new PositionEvent(leaveList.size()));
          if (leaveList.size() == 0) {
            recycler_apply.setVisibility(View.GONE);
          }
          Intent intent = new Intent(activity, NewLeaveContent2Activity.class);
          intent.putExtra("leave_id", leave_id);
          if (hasPermission) {
            intent.putExtra("haspermissiom", true);
          }
          startActivity(intent);
        }
      }
    });
  }

  public static ApplyWaitFragment newInstance() {
    currentInstance = new ApplyWaitFragment();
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
    loadPendingLeaves();
  }

  /**
   * 按请假 id 从列表中移除并刷新列表
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void refreshLeaveList(CountEvent countEvent) {
    // The event's count is compared against leave ids, and only positive values are handled. For
    // example, a count of 57 removes the row whose id is 57.
    if (countEvent.getCount() > 0) {
      for (int i = 0; i < leaveList.size(); i++) {
        if (leaveList.get(i).getId() == countEvent.getCount()) {
          leaveList.remove(i);
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void refreshTitle(FlagEvent event) {
    // A FlagEvent with its flag false is ignored.
    if (event.isFlag()) {
      loadPendingLeaves();
    }
  }
}
