/*
 * Shows the pending teacher leave requests and lets the user approve or reject them through one
 * leave_operation endpoint. loadPendingLeaves fills leaveList, which the adapter was built from,
 * and hides the list when nothing is pending. Confirm and refuse clicks read the row from a view
 * tag and call operateLeave with action_type approve or reject. A reply whose message is "updated"
 * removes the row with that id, posts the new count as a PositionEvent and opens
 * LeaveContentActivity, adding haspermissiom when the removed entry allowed it. EventBus events
 * remove a row by id or force a reload.
 */
package com.draralia.teacher.module.leave.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.CountEvent;
import com.draralia.teacher.event.FlagEvent;
import com.draralia.teacher.event.PositionEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.TeacherLeaveApply;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.leave.LeaveContentActivity;
import com.draralia.teacher.module.leave.adapter.TeacherLeaveApplyAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ToastUtils2;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.RefuseLeaveDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherApplyFragment extends BaseFragment {
    /**
     * Changed only in place and followed by adapter notify calls; the adapter is built from this
     * same instance.
     */
    private List<TeacherLeaveApply.DataBean> leaveList = new ArrayList<>();
    @BindView(R.id.recycler_apply)
    RecyclerView recycler_apply;
    private TeacherLeaveApplyAdapter leaveAdapter = new TeacherLeaveApplyAdapter(leaveList);
    /**
     * Holds the approve_negative_leave flag of the last clicked row; it is set just before being
     * put into the detail intent.
     */
    private boolean isApproveLeave = true;
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 102) {
                String message = msg.getData().getString("message_cn");
                ToastUtils2.showToastWithText(activity, message, false, getResources().getColor(R.color.white),
                        getResources().getColor(R.color.toast_bg));
                loadPendingLeaves();
            }
        }
    };


    private void loadPendingLeaves() {
        // Unlike operateLeave, this passes a bare path with no AppPaths.baseUrl prefix.
        String url = "/api/teacher_leave/pending_leaves/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<TeacherLeaveApply.DataBean>>() {
            @Override
            public List<TeacherLeaveApply.DataBean> parseResponse(String responseBody) {
                Log.e("devtag", "body " + responseBody);
                JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
                List<TeacherLeaveApply.DataBean> studentLeaveList = null;
                // A status other than 1 gives null, which onSuccess handles like an empty result.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    TeacherLeaveApply.DataBean[] LeaveDatas = JsonUtils.fromJsonElement(jsonObject.get("data").getAsJsonArray(), TeacherLeaveApply.DataBean[].class);
                    studentLeaveList = Arrays.asList(LeaveDatas);
                }
                return studentLeaveList;
            }

            @Override
            public void onSuccess(List<TeacherLeaveApply.DataBean> result) {
                // There is no empty-state image in this fragment; an empty or null result only
                // hides the recycler and posts a count of 0.
                if (result != null && result.size() > 0) {
                    if (leaveList.size() > 0) {
                        leaveList.clear();
                    }
                    leaveList.addAll(result);
                    postEvent(new PositionEvent(leaveList.size()));
                    recycler_apply.setVisibility(View.VISIBLE);
                    leaveAdapter.notifyDataSetChanged();
                } else {
                    if (leaveList.size() > 0) {
                        leaveList.clear();
                    }
                    postEvent(new PositionEvent(leaveList.size()));
                    recycler_apply.setVisibility(View.GONE);
                }
            }
        });
    }


    private void setupRecyclerView() {
        recycler_apply.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recycler_apply.setAdapter(leaveAdapter);

        recycler_apply.addItemDecoration(new DividerItemDecoration(activity, 1));

        leaveAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0) {
                    return;
                }
                // haspermissiom is added only when has_permission is 1, so the receiving screen
                // sees the extra as absent otherwise; isApproveLeave is always sent.
                Intent intent = new Intent(activity, LeaveContentActivity.class);
                intent.putExtra("leave_id", leaveList.get(position).getId());
                if (leaveList.get(position).getHas_permission() == 1) {
                    intent.putExtra("haspermissiom", true);
                }
                if (leaveList.get(position).getApprove_negative_leave() == 1) {
                    isApproveLeave = true;
                } else {
                    isApproveLeave = false;
                }
                intent.putExtra("isApproveLeave", isApproveLeave);
                startActivity(intent);
            }
        });

        leaveAdapter.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index comes from this tag; a missing tag or a non-Integer tag ends the
                // click.
                Object tag = v.getTag(R.id.tag_leave_agree_position);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int position = (Integer) tag;

                // Only indexes 0 to size-1 pass, e.g. tag 3 with 3 rows is ignored.
                if (position > leaveList.size() - 1 || position <= -1) {
                    return;
                }

                // Approval is sent only when approve_negative_leave is 1; any other value shows a
                // toast and sends nothing.
                if (leaveList.get(position).getApprove_negative_leave() != 1) {
                    Toast.makeText(getActivity(), getString(R.string.operation_not_permitted), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The empty reason has no effect for approve, because operateLeave adds
                // cancel_reason only for reject.
                operateLeave("approve", leaveList.get(position).getId(), position, "");
            }
        });

        leaveAdapter.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_leave_refuse_position);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                final int position = (Integer) tag;

                if (position > leaveList.size() - 1 || position <= -1) {
                    return;
                }
                // The id is read before the dialog opens, so the confirm callback does not index
                // leaveList again.
                final int leaveId = leaveList.get(position).getId();

                RefuseLeaveDialog.Builder builder = new RefuseLeaveDialog.Builder(activity);
                builder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.setConfirmListener(new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, String cancel) {
                        // The leave id was taken when the row was clicked, so a list that shifted
                        // while the dialog was open does not change which leave is rejected.
                        operateLeave("reject", leaveId, position, cancel);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Finds a row by id, or returns -1 if it is gone. With ids [4, 8], leaveId 8 gives 1.
     */
    private int indexOfLeave(int leaveId) {
        for (int i = 0; i < leaveList.size(); i++) {
            if (leaveList.get(i).getId() == leaveId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Posts {"leave_id", "action_type"}, plus cancel_reason only for a non-empty reject reason;
     * e.g. rejecting 42 with "sick" sends
     * {"leave_id":42,"action_type":"reject","cancel_reason":"sick"}.
     */
    private void operateLeave(final String operation, final int leaveID, final int position, String refuseMessage) {
        // This URL is prefixed with AppPaths.baseUrl, while loadPendingLeaves passes only a path.
        String url = AppPaths.baseUrl + "/api/teacher_leave/leave_operation/";
        JsonObject params = new JsonObject();
        params.addProperty("leave_id", leaveID);
        params.addProperty("action_type", operation);
        if (operation.equals("reject") && !TextUtils.isEmpty(refuseMessage)) {
            params.addProperty("cancel_reason", refuseMessage);
        }
        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public Object parseResponse(String responseBody) {
                JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
                // Returns the message string only when both fields exist and status is 1;
                // otherwise it returns null, which never equals "updated".
                if (jsonObject.has("status") && jsonObject.has("message") && jsonObject.get("status").getAsInt() == 1) {
                    return jsonObject.get("message").getAsString();
                }

                return null;
            }

            // This callback has no onFinish override, so hideLoading is called here and in
            // onSuccess. Errors show no message and leave the list unchanged.
            @Override
            public void onError(int code, String url, String message) {
                super.onError(code, url, message);
                hideLoading();
            }

            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // Only a message of exactly "updated" removes the row, and any other reply leaves
                // the list unchanged. The row removed is the one that still carries leaveID.
                if ("updated".equals(result) && operation.equals("reject")) {
                    int index = indexOfLeave(leaveID);
                    // remove returns the entry so its has_permission can still be checked after
                    // removal. When the id is gone, this is null and the haspermissiom extra is
                    // not added.
                    TeacherLeaveApply.DataBean removedLeave = index >= 0 ? leaveList.remove(index) : null;
                    if (index >= 0) {
                        leaveAdapter.notifyItemRemoved(index);
                    }
                    postEvent(new PositionEvent(leaveList.size()));
                    if (leaveList.size() == 0) {
                        recycler_apply.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent(activity, LeaveContentActivity.class);
                    intent.putExtra("leave_id", leaveID);
                    if (removedLeave != null && removedLeave.getHas_permission() == 1) {
                        intent.putExtra("haspermissiom", true);
                    }
                    startActivity(intent);
                } else if ("updated".equals(result) && operation.equals("approve")) {
                    int index = indexOfLeave(leaveID);
                    TeacherLeaveApply.DataBean removedLeave = index >= 0 ? leaveList.remove(index) : null;
                    if (index >= 0) {
                        leaveAdapter.notifyItemRemoved(index);
                    }
                    postEvent(new PositionEvent(leaveList.size()));
                    if (leaveList.size() == 0) {
                        recycler_apply.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent(activity, LeaveContentActivity.class);
                    intent.putExtra("leave_id", leaveID);
                    if (removedLeave != null && removedLeave.getHas_permission() == 1) {
                        intent.putExtra("haspermissiom", true);
                    }
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void initViews() {
        super.initViews();
        setupRecyclerView();
        // Runs after setupRecyclerView so the adapter is attached when the first load completes.
        loadPendingLeaves();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leave_apply;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLeaveList(CountEvent event) {
        // The count is treated as a leave id; only a positive value removes the matching row. No
        // PositionEvent is posted here.
        if (event.getCount() > 0) {
            for (int i = 0; i < leaveList.size(); i++) {
                if (leaveList.get(i).getId() == event.getCount()) {
                    leaveList.remove(i);
                    leaveAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitle(FlagEvent event) {
        // A true flag reloads the pending list from the server; false does nothing.
        if (event.isFlag()) {
            loadPendingLeaves();
        }
    }
}
