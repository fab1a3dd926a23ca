/*
 * Shows the pending student leave requests in a list and lets the user approve or reject each one.
 * loadPendingLeaves fills leaveList, which leaveAdapter was built from, and switches between the
 * list and the empty-state image. Approve and reject clicks read the row position from a view tag
 * and send the request with that row's leave id. When the reply has status 1, the row carrying
 * that id is removed and StudentLeaveContentActivity opens for the leave. Errors with status 0 and
 * message_cn go through messageHandler, which shows a toast and reloads the list. Loads, approvals
 * and rejections post a PositionEvent with the new count, and EventBus events remove a row by id
 * or force a reload.
 */
package com.draralia.teacher.module.leave.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.event.CountEvent;
import com.draralia.teacher.event.FlagEvent;
import com.draralia.teacher.event.PositionEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.LeaveApply;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.leave.StudentLeaveContentActivity;
import com.draralia.teacher.module.leave.adapter.LeaveApplyAdapter;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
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

/**
 * 请假申请
 */

public class StudentApplyFragment extends BaseFragment {
    /**
     * leaveAdapter is built from this same instance. The code only changes it in place with clear,
     * addAll and remove, always followed by an adapter notify call, and never reassigns it.
     */
    private List<LeaveApply.DataBean> leaveList = new ArrayList<>();
    /**
     * Empty-state image, made visible whenever a load or a removal leaves the list empty; the
     * generated view binding fills this field and clears it again.
     */
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.recycler_apply)
    RecyclerView recycler_apply;
    /**
     * Created with the fragment, before any view is bound; setupRecyclerView attaches it to
     * recycler_apply.
     */
    private LeaveApplyAdapter leaveAdapter = new LeaveApplyAdapter(leaveList);

    // Shows the server's error message and reloads the pending list
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 102 is the only code handled here; both onError callbacks below send it, with the
            // server text under the message_cn key.
            if (msg.what == 102) {
                String message = msg.getData().getString("message_cn");
                ToastUtils2.showToastWithText(activity, message, false, getResources().getColor(R.color.white),
                        getResources().getColor(R.color.toast_bg));
                // The reload makes the list match the server again after a failed approve or
                // reject.
                loadPendingLeaves();
            }
        }
    };

    /**
     * Searches by id instead of trusting a saved position, because a reload or a CountEvent can
     * shift rows between a click and the server reply. For example, with ids [7, 9, 12], leaveId 9
     * gives 1 and leaveId 5 gives -1.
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
     * Approves one leave on the server. position is the entry's index at click time; success
     * removes whichever entry still carries leaveId when the response arrives.
     */
    private void approveLeave(final int leaveId, final int position) {
        // %1$d puts the id into the path, so leaveId 42 gives /api/student_leave/42/approve/.
        String action = String.format("/api/student_leave/%1$d/approve/", leaveId);
        HttpClient.post(action, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                // Paired with hideLoading in onFinish, so the loading indicator brackets the
                // request.
                showLoading();
            }

            @Override
            public Integer parseResponse(String responseBody) {
                JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
                // Success requires a status field equal to 1. A missing status or any other value
                // gives 0, and onSuccess then does nothing.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return 1;
                }
                return 0;
            }

            @Override
            public void onSuccess(Integer result) {
                if (result == 1) {
                    int index = indexOfLeave(leaveId);
                    // index is -1 when the row is already gone. The count event and the detail
                    // screen still follow, because they depend only on leaveId.
                    if (index >= 0) {
                        leaveList.remove(index);
                        leaveAdapter.notifyItemRemoved(index);
                    }
                    // Sends the remaining count, e.g. 3 rows before approval gives
                    // PositionEvent(2).
                    postEvent(new PositionEvent(leaveList.size()));
                    if (leaveList.size() == 0) {
                        recycler_apply.setVisibility(View.GONE);
                        iv_no_data.setVisibility(View.VISIBLE);
                        // Only the "en" language swaps in the English empty image; otherwise the
                        // image keeps the background it already has.
                        if (NetworkUtils.getLanguage().equals("en")) {
                            iv_no_data.setBackgroundResource(R.drawable.ic_no_data_en);
                        }

                    }
                    // Opens the detail screen of the leave just approved, using the id captured at
                    // click time.
                    Intent intent = new Intent(activity, StudentLeaveContentActivity.class);
                    intent.putExtra("leave_id", leaveId);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int statusCode, String errorText, String responseBody) {
                // A missing body, or one that is not a JSON object (caught below), ends the error
                // handling with no message to the user.
                if (responseBody == null) {
                    return;
                }
                JsonObject jsonObject;
                try {
                    jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                // Only a body with status 0 and a message_cn field reaches the handler; any other
                // error body is ignored.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 0
                        && jsonObject.has("message_cn")) {
                    // Sending through messageHandler runs the toast and the reload on the looper
                    // of the thread that created the fragment.
                    Message message = messageHandler.obtainMessage();
                    message.what = 102;
                    Bundle bundle = new Bundle();
                    bundle.putString("message_cn", jsonObject.get("message_cn").getAsString());
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Replaces the whole list with the server's pending student leaves, and on an empty or failed
     * result shows the empty-state image.
     */
    private void loadPendingLeaves() {
        String url = "/api/student_leave/pending_leaves/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<LeaveApply.DataBean>>() {
            @Override
            public List<LeaveApply.DataBean> parseResponse(String responseBody) {
                JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
                List<LeaveApply.DataBean> studentLeaveList = null;
                // Any status other than 1 leaves the result null, which onSuccess treats the same
                // as an empty list.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    LeaveApply.DataBean[] LeaveDatas = JsonUtils.fromJsonElement(jsonObject.get("data").getAsJsonArray(), LeaveApply.DataBean[].class);
                    // Arrays.asList gives a fixed-size view. It is only copied into leaveList by
                    // addAll, so leaveList stays resizable for later removals.
                    studentLeaveList = Arrays.asList(LeaveDatas);
                }
                return studentLeaveList;
            }

            @Override
            public void onSuccess(List<LeaveApply.DataBean> result) {
                // A non-empty result replaces the old contents completely, so rows approved
                // elsewhere disappear on the next load.
                if (result != null && result.size() > 0) {
                    if (leaveList.size() > 0) {
                        leaveList.clear();
                    }
                    leaveList.addAll(result);
                    postEvent(new PositionEvent(leaveList.size()));
                    recycler_apply.setVisibility(View.VISIBLE);
                    iv_no_data.setVisibility(View.GONE);
                    leaveAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty result clears the list and posts a count of 0.
                    if (leaveList.size() > 0) {
                        leaveList.clear();
                    }
                    postEvent(new PositionEvent(leaveList.size()));
                    recycler_apply.setVisibility(View.GONE);
                    iv_no_data.setVisibility(View.VISIBLE);
                    if (NetworkUtils.getLanguage().equals("en")) {
                        iv_no_data.setBackgroundResource(R.drawable.ic_no_data_en);
                    }
                }
            }
        });
    }


    /**
     * Must run before loadPendingLeaves so the adapter and click listeners are in place when data
     * arrives; initViews keeps that order.
     */
    private void setupRecyclerView() {
        recycler_apply.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recycler_apply.setAdapter(leaveAdapter);

        recycler_apply.addItemDecoration(new DividerItemDecoration(activity, 1));

        // The clicked row opens its detail screen by id. Nothing is sent to the server from here.
        leaveAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0) {
                    return;
                }
                Intent intent = new Intent(activity, StudentLeaveContentActivity.class);
                intent.putExtra("leave_id", leaveList.get(position).getId());
                startActivity(intent);
            }
        });

        leaveAdapter.setAgreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is read from this tag id. A missing tag or a non-Integer tag ends
                // the click with no request.
                Object tag = v.getTag(R.id.tag_leave_agree_position);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int position = (Integer) tag;

                // Accepts only 0 to size-1; for example, with 3 rows, tags 0, 1 and 2 pass and a
                // stale tag of 3 is ignored.
                if (position > leaveList.size() - 1 || position <= -1) {
                    return;
                }

                LogKt.logMessage("dev agree :" + position);
                // The id is read now. The success path finds the row again by this id rather than
                // by the position.
                approveLeave(leaveList.get(position).getId(), position);
            }
        });

        leaveAdapter.setRefuseClickListener(new View.OnClickListener() {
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
                // The id is taken before the dialog opens, so the confirm callback does not index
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
                        rejectLeave(leaveId, position, cancel);
                        dialog.dismiss();
                    }
                });
                // Nothing is sent until the user confirms; cancelling only closes the dialog.
                builder.create().show();

                LogKt.logMessage("dev refuse :" + position);
            }
        });
    }

    /**
     * The reason is added as reject_reason only when the dialog text is non-empty. A null or empty
     * reason sends an empty JSON object, e.g. leave 42 with "sick" posts {"reject_reason":"sick"}
     * to /api/student_leave/42/reject/.
     */
    private void rejectLeave(final int leaveID, final int position, String refuseMessage) {
        String custom_interface = String.format("/api/student_leave/%1$d/reject/", leaveID);
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(refuseMessage)) {
            jsonObject.addProperty("reject_reason", refuseMessage);
        }
        HttpClient.postJson(custom_interface, jsonObject, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public Integer parseResponse(String responseBody) {
                JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
                // Same success rule as approval: only a status equal to 1 gives 1.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return 1;
                }
                return 0;
            }

            @Override
            public void onSuccess(Integer result) {
                // Same steps as approval: remove the row by id, post the count, show the empty
                // image if nothing is left, then open the detail screen.
                if (result == 1) {
                    int index = indexOfLeave(leaveID);
                    if (index >= 0) {
                        leaveList.remove(index);
                        leaveAdapter.notifyItemRemoved(index);
                    }
                    postEvent(new PositionEvent(leaveList.size()));
                    if (leaveList.size() == 0) {
                        recycler_apply.setVisibility(View.GONE);
                        iv_no_data.setVisibility(View.VISIBLE);
                        if (NetworkUtils.getLanguage().equals("en")) {
                            iv_no_data.setBackgroundResource(R.drawable.ic_no_data_en);
                        }
                    }
                    Intent intent = new Intent(activity, StudentLeaveContentActivity.class);
                    intent.putExtra("leave_id", leaveID);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int statusCode, String errorText, String responseBody) {
                // Same filtering as approval: only a JSON object body with status 0 and message_cn
                // produces the toast and reload.
                if (responseBody == null) {
                    return;
                }
                JsonObject jsonObject;
                try {
                    jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 0
                        && jsonObject.has("message_cn")) {
                    Message message = messageHandler.obtainMessage();
                    message.what = 102;
                    Bundle bundle = new Bundle();
                    bundle.putString("message_cn", jsonObject.get("message_cn").getAsString());
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The recycler is set up first so the adapter is attached before the initial load fills
        // the list.
        setupRecyclerView();

        loadPendingLeaves();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leave_apply;
    }

    /**
     * The event's count is used as a leave id. A positive value removes the row with that id, e.g.
     * count 12 removes the entry whose getId() is 12; zero or a negative value does nothing.
     * Unlike the server callbacks, this posts no PositionEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLeaveList(CountEvent event) {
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
        // A true flag reloads from the server; false is ignored.
        if (event.isFlag()) {
            loadPendingLeaves();
        }
    }
}
