/*
 * Shows one student leave request, fetched by the id passed in the launching intent, and lets the
 * teacher approve it or reject it with an optional reason. initViews reads the id and starts
 * loadLeaveDetail, whose onSuccess fills the views and switches the status badge, the approval
 * panel and the bottom buttons by leave_status. The approve and reject requests parse replies the
 * same way. Status 1 posts a CountEvent and a FlagEvent and sends message 101, which reloads the
 * details through messageHandler. Status 0 sends message 102 to show the server's text. leaveId is
 * the one piece of state all three requests share.
 */
package com.draralia.teacher.module.leave;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.event.CountEvent;
import com.draralia.teacher.event.FlagEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.LeaveDetailRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.ToastUtils2;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.RefuseLeaveDialog;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class StudentLeaveContentActivity extends BaseActivity {
    @BindView(R.id.tv_apply_name)
    CustomerTextView tv_apply_name;
    @BindView(R.id.tv_leave_status)
    CustomerTextView tv_leave_status;
    @BindView(R.id.tv_start_time_value)
    CustomerTextView tv_start_time_value;
    @BindView(R.id.tv_end_time_value)
    CustomerTextView tv_end_time_value;
    @BindView(R.id.tv_leave_type)
    CustomerTextView tv_leave_type;
    @BindView(R.id.tv_apply_for_info_value)
    CustomerTextView tv_apply_for_info_value;
    @BindView(R.id.iv_leave_attach)
    ImageView iv_leave_attach;
    @BindView(R.id.linear_pic)
    LinearLayout linear_pic;
    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.linear_bottom_submit)
    LinearLayout linear_bottom_submit;

    @BindView(R.id.iv_apply_owner)
    CircleImageView iv_apply_owner;
    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.title_leave)
    TitleBar title_leave;
    @BindView(R.id.tv_approve_teacher)
    CustomerTextView tv_approve_teacher;
    @BindView(R.id.tv_approve_result)
    CustomerTextView tv_approve_result;
    @BindView(R.id.tv_approve_reason)
    CustomerTextView tv_approve_reason;
    @BindView(R.id.linear_teacher)
    LinearLayout linear_teacher;
    @BindView(R.id.linear_reason)
    LinearLayout linear_reason;
    @BindView(R.id.tv_approve_date)
    CustomerTextView tv_approve_date;
    /**
     * Stays -1 until initView reads the intent extra, and stays -1 if the extra is missing; the
     * value is formatted straight into every request URL.
     */
    private int leaveId = -1;

    private void initView() {
        leaveId = getIntent().getIntExtra("leave_id", -1);
        title_leave.setTitle(R.string.parent_leave);
        loadLeaveDetail();
    }

    /**
     * Posts to the approve endpoint for leaveId with no body; the loading indicator is shown in
     * onStart and hidden in onFinish.
     */
    private void approveLeave() {
        // %1$d formats the first argument as a decimal integer, so a leaveId of 42 gives the path
        // /api/student_leave/42/approve/.
        HttpClient.post(String.format("/api/student_leave/%1$d/approve/", leaveId), this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public Integer parseResponse(String content) {
                // Gson parses the whole body; a body that is not a JSON object makes
                // getAsJsonObject throw.
                JsonObject objectData = new JsonParser().parse(content).getAsJsonObject();
                // Status 0: the server's message_cn text goes to the handler as message 102, so
                // the toast is shown from the handler rather than from this callback.
                if (objectData.has("status") && objectData.get("status").getAsInt() == 0) {
                    Message message = messageHandler.obtainMessage();
                    message.what = 102;
                    Bundle bundle = new Bundle();
                    // The reply must carry message_cn when status is 0, since a missing member
                    // gives null and getAsString cannot be called on it.
                    bundle.putString("message_cn", objectData.get("message_cn").getAsString());
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
                // Any status other than 1, including a missing status, maps to 0, which onSuccess
                // ignores.
                if (objectData.has("status") && objectData.get("status").getAsInt() == 1) {
                    return 1;
                } else
                    return 0;
            }

            @Override
            public void onSuccess(Integer data) {
                // Only a parsed 1 acts: the count event carries leaveId, message 101 reloads the
                // details so the badge and panels show the new status, then FlagEvent(true) is
                // posted.
                if (data == 1) {
                    postEvent(new CountEvent(leaveId));
                    messageHandler.sendEmptyMessage(101);
                    postEvent(new FlagEvent(true));
                }
            }
        });
    }

    //请求数据
    private void loadLeaveDetail() {
        // A leaveId of 42 gives the query leave_id=42. Both onError and onFinish hide the loading
        // indicator.
        HttpClient.get(String.format("/api/student_leave/leave_detail/?leave_id=%1$d", leaveId), this, new HttpClient.ResponseCallback<LeaveDetailRsp.DataBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int statusCode, String error_response, String error) {
                super.onError(statusCode, error_response, error);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public LeaveDetailRsp.DataBean parseResponse(String content) {
                JsonObject objectData = new JsonParser().parse(content).getAsJsonObject();
                // Returns null for any status other than 1. onSuccess then leaves every view as the
                // layout set it.
                if (objectData.has("status") && objectData.get("status").getAsInt() == 1) {
                    // Only the inner data object is mapped to LeaveDetailRsp.DataBean; the outer
                    // status and message fields are dropped.
                    return JsonUtils.fromJsonElement(objectData.get("data").getAsJsonObject(), LeaveDetailRsp.DataBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(LeaveDetailRsp.DataBean data) {
                // Each text field below is set only when its value is non-empty, so an empty or
                // null value keeps the layout's own text.
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStudent_name()))
                        tv_apply_name.setText(data.getStudent_name());
                    if (!TextUtils.isEmpty(data.getFrom_date()))
                        tv_start_time_value.setText(data.getFrom_date());
                    if (!TextUtils.isEmpty(data.getTo_date()))
                        tv_end_time_value.setText(data.getTo_date());
                    // Leave type 0 shows sick leave; every other value, not only 1, shows
                    // compassionate leave.
                    if (data.getLeave_type() == 0) {
                        tv_leave_type.setText(getResources().getString(R.string.sick_leave));
                    } else {
                        tv_leave_type.setText(getResources().getString(R.string.compassionate_leave));
                    }
                    if (!TextUtils.isEmpty(data.getRemarks()))
                        tv_apply_for_info_value.setText(data.getRemarks());
                    if (!TextUtils.isEmpty(data.getStudent_avatar()))
                        com.draralia.teacher.util.ImageLoader.loadCenterInside(hostActivity, data.getStudent_avatar(), iv_apply_owner);
                    // Without an attachment URL the whole picture row is hidden rather than left
                    // as an empty image.
                    if (!TextUtils.isEmpty(data.getAttached_material_url()))
                        com.draralia.teacher.util.ImageLoader.loadCenterInside(hostActivity, data.getAttached_material_url(), iv_leave_attach);
                    else
                        linear_pic.setVisibility(View.GONE);
                    //状态
                    if (data.getLeave_status() == 0) {
                        linear_bottom_submit.setVisibility(View.VISIBLE);
                    } else {
                        linear_teacher.setVisibility(View.VISIBLE);
                        view_bg.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(data.getUpdate_user()))
                            tv_approve_teacher.setText(data.getUpdate_user());
                        linear_bottom_submit.setVisibility(View.GONE);
                    }
                    // The badge uses the _en drawable only when NetworkUtils.getLanguage() equals
                    // exactly "en". Statuses 0, 1 and 3 each have their own badge, and every other
                    // value, 2 included, gets the refuse badge. Every branch sets the same
                    // application-time text.
                    if (data.getLeave_status() == 0) {
                        if (NetworkUtils.getLanguage().equals("en"))
                            iv_status.setBackgroundResource(R.drawable.ic_leave_student_padding_en);
                        else
                            iv_status.setBackgroundResource(R.drawable.ic_leave_student_padding);

                        tv_leave_status.setText(String.format(getResources().getString(R.string.txt_apply_time), data.getDate_of_application()));
                    } else if (data.getLeave_status() == 1) {
                        if (NetworkUtils.getLanguage().equals("en"))
                            iv_status.setBackgroundResource(R.drawable.ic_leave_student_approve_en);
                        else
                            iv_status.setBackgroundResource(R.drawable.ic_leave_student_approve);

                        tv_leave_status.setText(String.format(getResources().getString(R.string.txt_apply_time), data.getDate_of_application()));
                    } else if (data.getLeave_status() == 3) {
                        if (NetworkUtils.getLanguage().equals("en"))
                            iv_status.setBackgroundResource(R.drawable.ic_leave_student_cancle_en);
                        else
                            iv_status.setBackgroundResource(R.drawable.ic_leave_student_cancel);
                        tv_leave_status.setText(String.format(getResources().getString(R.string.txt_apply_time), data.getDate_of_application()));
                    } else {
                        if (NetworkUtils.getLanguage().equals("en"))
                            iv_status.setBackgroundResource(R.drawable.ic_leave_student_refuse_en);
                        else
                            iv_status.setBackgroundResource(R.drawable.ic_leave_student_refuse);
                        tv_leave_status.setText(String.format(getResources().getString(R.string.txt_apply_time), data.getDate_of_application()));
                    }
                    // Status 0, and any value other than 1, 2 and 3, leaves tv_approve_result as
                    // it was. Under status 2 the reason row appears only when a reject reason is
                    // non-empty.
                    if (data.getLeave_status() == 1) {
                        tv_approve_result.setText(getResources().getString(R.string.leave_approve));
                    } else if (data.getLeave_status() == 2) {
                        tv_approve_result.setTextColor(Color.parseColor("#FD7751"));
                        tv_approve_result.setText(getResources().getString(R.string.leave_refuse));
                        if (!TextUtils.isEmpty(data.getReject_reason())) {
                            linear_reason.setVisibility(View.VISIBLE);
                            tv_approve_reason.setText(data.getReject_reason());
                        }
                    } else if (data.getLeave_status() == 3) {
                        tv_approve_result.setTextColor(Color.parseColor("#EC221F"));
                        tv_approve_result.setText(getResources().getString(R.string.feture_revoke));
                    }
                    if (!TextUtils.isEmpty(data.getLast_update())) {
                        // A 19-character timestamp is cut to its first 10 characters; a value of
                        // 10 characters or fewer is shown whole.
                        if (data.getLast_update().length() > 10)
                            tv_approve_date.setText(data.getLast_update().substring(0, 10));
                        else
                            tv_approve_date.setText(data.getLast_update());
                    }
                }
            }
        });
    }


    /**
     * Posts a JSON body to the reject endpoint. reject_reason is added only for a non-empty
     * reason, so an empty or null reason sends the empty object {}.
     */
    private void rejectLeave(String reason) {
        final String url = String.format("/api/student_leave/%1$d/reject/", leaveId);
        JsonObject objectData = new JsonObject();
        if (!TextUtils.isEmpty(reason)) {
            objectData.addProperty("reject_reason", reason);
        }
        HttpClient.postJson(url, objectData, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public Integer parseResponse(String content) {
                JsonObject objectData = new JsonParser().parse(content).getAsJsonObject();
                // Status 0: the server's message_cn text goes to the handler as message 102, so
                // the toast is shown from the handler rather than from this callback.
                if (objectData.has("status") && objectData.get("status").getAsInt() == 0) {
                    Message message = messageHandler.obtainMessage();
                    message.what = 102;
                    Bundle bundle = new Bundle();
                    bundle.putString("message_cn", objectData.get("message_cn").getAsString());
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
                // Same mapping as approveLeave: status 1 becomes 1, and anything else, a missing
                // status included, becomes 0.
                if (objectData.has("status") && objectData.get("status").getAsInt() == 1) {
                    return 1;
                } else
                    return 0;
            }

            @Override
            public void onSuccess(Integer data) {
                // Runs the same three steps as an approval, so subscribers and the reloaded view
                // react to a rejection in the same way.
                if (data == 1) {
                    postEvent(new CountEvent(leaveId));
                    messageHandler.sendEmptyMessage(101);
                    postEvent(new FlagEvent(true));
                }
            }
        });
    }

    // 101 reloads the leave details, 102 shows the server's message
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler takes the looper of the thread that builds the activity's
            // fields, the main thread, so the reload and the toast run there whatever thread sends
            // the message.
            switch (msg.what) {
                case 101:
                    loadLeaveDetail();
                    break;
                case 102:
                    String msgCn = msg.getData().getString("message_cn");
                    ToastUtils2.showToastWithText(hostActivity, msgCn, false, getResources().getColor(R.color.white), getResources().getColor(R.color.toast_bg));
                    // FlagEvent(true) is posted here too, so subscribers get the flag both when
                    // the server reports status 0 and after a successful approve or reject.
                    postEvent(new FlagEvent(true));
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_leave;
    }

    /**
     * Bound to both buttons. btn_leave_change approves at once, while btn_leave_revoke opens a
     * RefuseLeaveDialog and rejects only when its confirm listener passes a reason.
     */
    @OnClick({R.id.btn_leave_change, R.id.btn_leave_revoke})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_leave_change:
                approveLeave();
                break;
            case R.id.btn_leave_revoke:
                RefuseLeaveDialog.Builder builder = new RefuseLeaveDialog.Builder(hostActivity);
                builder.setCancelListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setConfirmListener(new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, String reason) {
                        // rejectLeave is started before the dialog closes; the cancel listener
                        // only dismisses the dialog and sends nothing.
                        rejectLeave(reason);
                        dialog.dismiss();
                    }
                });

                builder.create().show();
                break;
        }
    }
}
