/*
 * Shows one teacher leave request and lets the user submit, approve, reject or cancel it.
 * readIntentExtras chooses the path: a draft passed in the intent is bound at once by
 * bindIntentLeave, while an existing leave is fetched by id through loadLeaveDetail (which fills
 * leaveDetail and calls bindLeaveDetail) and loadApproveList (which refills nodeList for the
 * approval list). Approve, reject and cancel go through operateLeave, whose server reply picks a
 * showResultDialog message. A draft is sent by submitLeave on an OkHttp worker thread, which
 * passes the outcome to the main thread as handler messages 1011 or 1012 for showSubmitDialog. The
 * exits from the screen set result code 5 with an "isneedrefresh" extra.
 */
package com.draralia.teacher.module.leave;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.FlagEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.LeaveApproveModel;
import com.draralia.teacher.model.TeacherLeaveDetailRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.leave.adapter.ApproveNodeStatusAdapter;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.LeaveSubmitDialog;
import com.draralia.teacher.view.Dialog.Portfoliov6DeleteDialog;
import com.draralia.teacher.view.Dialog.RefuseLeaveDialog;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NewLeaveContent2Activity extends BaseActivity {


    @BindView(R.id.tv_apply_for_value)
    TextView tv_apply_for_value;
    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_apply_name)
    TextView tv_apply_name;
    @BindView(R.id.tv_start_time_value)
    TextView tv_start_time_value;
    @BindView(R.id.tv_end_time_value)
    TextView tv_end_time_value;
    @BindView(R.id.tv_before_days)
    TextView tv_before_days;
    @BindView(R.id.tv_date_type_value)
    TextView tv_date_type_value;
    @BindView(R.id.tv_apply_for_info_value)
    TextView tv_apply_for_info_value;
    @BindView(R.id.iv_leave_attach)
    ImageView iv_leave_attach;
    @BindView(R.id.tv_attach_name)
    TextView tv_attach_name;
    @BindView(R.id.tv_approve_result)
    TextView tv_approve_result;
    @BindView(R.id.tv_approve_date)
    TextView tv_approve_date;
    @BindView(R.id.tv_approve_teacher)
    TextView tv_approve_teacher;
    @BindView(R.id.linear_pic)
    LinearLayout linear_pic;
    @BindView(R.id.linear_reason)
    LinearLayout linear_reason;
    @BindView(R.id.tv_approve_reason)
    TextView tv_approve_reason;
    @BindView(R.id.btn_leave_change)
    CustomerButton btn_leave_change;
    @BindView(R.id.btn_leave_submit)
    CustomerButton btn_leave_submit;
    @BindView(R.id.linear_teacher)
    LinearLayout linear_teacher;
    @BindView(R.id.linear_bottom_submit)
    LinearLayout linear_bottom_submit;
    @BindView(R.id.tv_leave_type)
    TextView tv_leave_type;
    @BindView(R.id.tv_leave_type_value)
    TextView tv_leave_type_value;
    @BindView(R.id.rv_approve)
    RecyclerView rv_approve;
    @BindView(R.id.rl_2)
    RelativeLayout rl_2;
    @BindView(R.id.linear_attach)
    LinearLayout linear_attach;
    @BindView(R.id.title_leave)
    TitleBar mTitleBar;
    private DiilightDialog progressDialog;

    /**
     * The leave on screen. It comes from the "leave_content" parcelable in draft mode, or from the
     * server reply otherwise. operateLeave, submitLeave, showAttachImage and the attachment click
     * all read it without a null check, so they depend on it having been set.
     */
    private TeacherLeaveDetailRsp.DataBean leaveDetail;
    /**
     * Read from the "haspermissiom" extra. With it, the bottom buttons act as approve and reject.
     * Without it, the change button only finishes and the submit button calls submitLeave.
     */
    private boolean hasPermission;

    /**
     * When true, the status image is hidden, and the cancel action is kept out of the title bar.
     */
    private boolean isFromWait = false;
    /**
     * Stays at -1 when the "leave_id" extra is missing. It is sent as leave_id by loadLeaveDetail
     * and as form_id by loadApproveList.
     */
    private int leaveId = -1;

    /**
     * True for a draft that has not been sent yet. In that case no network load runs and the
     * intent content is shown instead.
     */
    private boolean isAddLeave;
    /**
     * Defaults to true when the extra is absent. When it is false, the submit button only shows a
     * toast.
     */
    private boolean isApproveLeave;
    /**
     * Set to true only after a submit returns HTTP 201. It is then reported as "isneedrefresh"
     * when the screen is left by back, by the title icon or by cancelling the submit dialog.
     */
    private boolean needRefresh;
    /**
     * Holds the body of a failed submit. showSubmitDialog(3) searches it for "half day" to choose
     * its message, and it is assigned before message 1012 is sent.
     */
    private String responseText;
    // the reason typed into the refuse dialog, sent with a reject
    private String cancelReason;

    /**
     * Created in initView and filled again by every loadApproveList reply.
     */
    private ApproveNodeStatusAdapter approveAdapter;

    /**
     * Moves the submit outcome from the OkHttp callback thread to the thread that built the
     * activity, because the no-argument Handler takes the current Looper. Message 1011 opens the
     * success dialog and 1012 opens the failure dialog. Any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    showSubmitDialog(2);
                    break;
                case 1012:
                    showSubmitDialog(3);
                    break;
            }
        }
    };
    /**
     * The same list instance is given to the adapter and is later cleared and refilled in place,
     * so the adapter never needs a new list reference.
     */
    private ArrayList<LeaveApproveModel.NodeListBean> nodeList = new ArrayList<>();

    /**
     * Like isFromWait, it keeps the cancel action out of the title bar when true.
     */
    private boolean isFromFinish =false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_leave_new2;
    }

    /**
     * Only the key code is checked. Back reports needRefresh as "isneedrefresh" with result code
     * 5, posts FlagEvent(true) and finishes, and the event is then still passed on to the
     * superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (needRefresh) {
                intent.putExtra("isneedrefresh", true);
            } else {
                intent.putExtra("isneedrefresh", false);
            }

            setResult(5, intent);
            postEvent(new FlagEvent(true));
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * readIntentExtras runs first, so a draft is bound right away. The network loads it starts
     * reply later on the main thread, by which time initView has created approveAdapter for
     * loadApproveList to use.
     */
    @Override
    protected void initViews() {
        readIntentExtras();
        initView();
    }


    /**
     * Picks the message from the type: "delete", "reject", "approve" or "cancel". Any other type
     * leaves the layout's own text. The dialog has no button of its own, so cancelling it is the
     * exit path: it reports "isneedrefresh" as true, because the operation has already succeeded,
     * and then finishes.
     */
    private void showResultDialog(String type) {
        Dialog dialog = new Dialog(hostActivity, R.style.my_dialog);
        LinearLayout linear = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.dialog_delete_leave_success, null);
        CustomerTextView tv_content = (CustomerTextView) linear.findViewById(R.id.tv_submit_status);
        if (type.equals("delete")) {
            tv_content.setText(getResources().getString(R.string.txt_leave_delete));
        } else if (type.equals("reject")) {
            tv_content.setText(getResources().getString(R.string.txt_leave_refused));
        } else if (type.equals("approve")) {
            tv_content.setText(getResources().getString(R.string.txt_leave_approval));
        } else if (type.equals("cancel")) {
            tv_content.setText(getResources().getString(R.string.txt_leave_submit_success));
        }
        dialog.setContentView(linear);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The width is four fifths of the screen width, computed with integer arithmetic. For
        // example, 1080 px gives 1080 * 4 / 5 = 864 px.
        lp.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        // A measure spec of 0 means UNSPECIFIED with size 0, so the layout is measured at its
        // natural height, and that height becomes the window height.
        linear.measure(0, 0);
        lp.height = linear.getMeasuredHeight();
        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Intent intent = new Intent();
                intent.putExtra("isneedrefresh", true);

                setResult(5, intent);
                postEvent(new FlagEvent(true));
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Only the positive button starts an action, sending a "cancel" operation for the current
     * leave. No listener is given to the negative button.
     */
    private void showCancelDialog() {
        Portfoliov6DeleteDialog.Builder builder = new Portfoliov6DeleteDialog.Builder(hostActivity);
        builder.setTitle(R.string.string_cancel_apply);
        builder.setMessage(R.string.string_cancel_apply_hint);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                operateLeave("cancel");
            }
        });
        builder.create().show();
    }


    /**
     * Shows the attachment URL full size in a title-less dialog, and a tap on the image closes it.
     * The window content is set after show(), once the dialog has built its own views, so this
     * layout replaces them. If loading fails, Glide shows the avatar drawable.
     */
    private void showAttachImage() {
        final AlertDialog a = new AlertDialog.Builder(this, R.style.MyDialog).create();
        a.requestWindowFeature(Window.FEATURE_NO_TITLE);
        a.show();
        Window window = ((Dialog) a).getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.layout_show_img);
        ImageView iv_show_img = (ImageView) window.findViewById(R.id.iv_show_img);
        Glide.with(hostActivity).load(leaveDetail.getAttached_material_url()).apply(new RequestOptions().fitCenter().
                diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.icon_avatar)).into(iv_show_img);
        iv_show_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.dismiss();
            }
        });
    }

    /**
     * The attachment row opens PreviewLeaveFileActivity with the attachment URL. The change and
     * submit buttons branch on hasPermission, and the submit button checks isApproveLeave before
     * doing anything else.
     */
    @OnClick({R.id.btn_leave_change, R.id.btn_leave_submit, R.id.linear_attach})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_attach:
                Intent intent = new Intent(hostActivity, PreviewLeaveFileActivity.class);
                intent.putExtra("leave_file_url", leaveDetail.getAttached_material_url());
                startActivity(intent);
                break;
            case R.id.btn_leave_change:
                if (hasPermission) {
                    RefuseLeaveDialog.Builder builder = new RefuseLeaveDialog.Builder(hostActivity);
                    builder.setCancelListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setConfirmListener(new DialogClickListener() {
                                                   @Override
                                                   public void onClick(Dialog dialog, String content) {
                                                       // The reason is stored in the field before
                                                       // operateLeave runs, because operateLeave reads
                                                       // cancelReason to build the reject request.
                                                       cancelReason = content;
                                                       operateLeave("reject");
                                                       dialog.dismiss();
                                                   }
                                               }
                    );
                    builder.create().show();
                } else {
                    // Without permission, the change button leaves the screen without setting a
                    // result or posting an event.
                    finish();
                }
                break;
            case R.id.btn_leave_submit:
                if(!isApproveLeave){
                    Toast.makeText(this, getString(R.string.operation_not_permitted), Toast.LENGTH_SHORT).show();
                    return ;
                }
                if (hasPermission) {
                    operateLeave("approve");
                } else {
                    // This is reached in draft mode, where bindIntentLeave always shows the bottom
                    // bar. bindLeaveDetail shows that bar only when permission is held.
                    submitLeave();
                }

                break;
        }
    }

    /**
     * Type 2 is the success dialog: its positive button hides the bottom bar and keeps the screen
     * open. Type 3 is the failure dialog: it shows a failure icon, and its positive button leaves
     * with "isneedrefresh" false. The negative button always leaves with true, and cancelling
     * reports needRefresh. Any other type gets no message and no positive button.
     */
    private void showSubmitDialog(final int type) {
        LeaveSubmitDialog.Builder builder = new LeaveSubmitDialog.Builder(this);
        if (2 == type) {
            builder.setMessage(R.string.txt_leave_submit_success);
            builder.setPositiveButton(R.string.txt_leave_submit_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    linear_bottom_submit.setVisibility(View.GONE);
                }
            });
        } else if (3 == type) {
            // The message depends only on whether the server's error body contains the text "half
            // day". Any other failure gets the date message.
            if (responseText.contains("half day")){
                builder.setMessage(R.string.txt_leave_submit_reason_wrong);
            }else {
                builder.setMessage(R.string.txt_leave_submit_reason_date);
            }
            builder.setIconRes(R.drawable.ic_submit_leave_failed);
            builder.setPositiveButton(R.string.txt_context_apply_leave_change, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent1 = new Intent();
                    intent1.putExtra("isneedrefresh", false);
                    setResult(5, intent1);
                    postEvent(new FlagEvent(true));
                    finish();
                }
            });
        }

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Intent intent2 = new Intent();
                if (needRefresh) {
                    intent2.putExtra("isneedrefresh", true);
                } else {
                    intent2.putExtra("isneedrefresh", false);
                }
                setResult(5, intent2);
                postEvent(new FlagEvent(true));
                finish();
            }
        });
        builder.setNegativeButton(R.string.txt_leave_submit_return, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent1 = new Intent();
                intent1.putExtra("isneedrefresh", true);
                setResult(5, intent1);
                postEvent(new FlagEvent(true));
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * 初始化 view
     */
    private void initView() {
        // Opening from the waiting list hides the status badge. bindLeaveDetail still sets its
        // background later, but the badge stays hidden.
        if (isFromWait) {
            iv_status.setVisibility(View.GONE);
        }

        mTitleBar.setTitle(R.string.txt_apply_application_new);

        // The title icon sets the same result as the back key but, unlike back, posts no
        // FlagEvent.
        mTitleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (needRefresh) {
                    intent.putExtra("isneedrefresh", true);
                } else {
                    intent.putExtra("isneedrefresh", false);
                }
                setResult(5, intent);
                finish();
            }
        });

        approveAdapter = new ApproveNodeStatusAdapter(R.layout.item_approve_person_detail, nodeList, hostActivity);
        rv_approve.setLayoutManager(new LinearLayoutManager(NewLeaveContent2Activity.this, LinearLayoutManager.VERTICAL, false));
        // Turning off nested scrolling stops the list from sending its scrolls to a
        // nested-scrolling parent.
        rv_approve.setNestedScrollingEnabled(false);
        rv_approve.setAdapter(approveAdapter);
    }

    //获取请假审批状态
    private void loadApproveList() {
        // The language parameter is "en-us" when NetworkUtils reports "en", and "zh_CN" for any
        // other language.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("form_id", String.valueOf(leaveId));
        if (NetworkUtils.getLanguage().equals("en")) {
            params.put("language", "en-us");
        } else {
            params.put("language", "zh_CN");
        }

        HttpClient.postForm("/api/workflow/form_approve/form_approve_detail/", params, hostActivity, new HttpClient.ResponseCallback<LeaveApproveModel>() {
            @Override
            public LeaveApproveModel parseResponse(String response) {
                LeaveApproveModel data = null;
                // A body that is not valid JSON gives null instead of a parse attempt.
                if (JsonUtils.isValidJson(response)) {
                    data = JsonUtils.fromJsonString(response, LeaveApproveModel.class);
                }
                return data;
            }

            @Override
            public void onSuccess(LeaveApproveModel data) {

                // The list is cleared before the null checks. A null reply, or one with no items,
                // therefore empties the approval list, and setModel still receives the possibly
                // null model.
                nodeList.clear();
                if (data != null) {
                    if (data.getItems() != null) {
                        nodeList.addAll(data.getItems());
                    }
                }
                approveAdapter.setNodes(nodeList);
                approveAdapter.setModel(data);
                approveAdapter.notifyDataSetChanged();

            }
        });
    }

    //获取请假详情
    private void loadLeaveDetail() {
        // Only a reply whose "status" is 1 is turned into a DataBean, taken from its "data"
        // object. Any other status gives null, and onSuccess then leaves the screen unbound.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("leave_id", String.valueOf(leaveId));

        HttpClient.postForm("/api/teacher_leave/leave_detail", params, this, new HttpClient.ResponseCallback<TeacherLeaveDetailRsp.DataBean>() {
            @Override
            public TeacherLeaveDetailRsp.DataBean parseResponse(String response) {
                TeacherLeaveDetailRsp.DataBean data = null;

                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("status")) {
                    int status = jsonObject.get("status").getAsInt();
                    if (status == 1) {
                        JsonObject jsonElement = jsonObject.get("data").getAsJsonObject();
                        data = JsonUtils.fromJsonElement(jsonElement, TeacherLeaveDetailRsp.DataBean.class);
                    }
                }
                return data;
            }

            @Override
            public void onSuccess(TeacherLeaveDetailRsp.DataBean data) {
                if (data != null) {
                    leaveDetail = data;
                    bindLeaveDetail();
                }
            }
        });
    }

    /**
     * Every flag comes from an intent extra. isApproveLeave defaults to true, and the others
     * default to false. A draft (leave_is_add) is bound from the intent with no request.
     * Otherwise, the detail and approval loads start together and their replies come back
     * separately.
     */
    private void readIntentExtras() {
        leaveId = getIntent().getIntExtra("leave_id", -1);
        isAddLeave = getIntent().getBooleanExtra("leave_is_add", false);
        isFromWait = getIntent().getBooleanExtra("isFromWait", false);
        isFromFinish = getIntent().getBooleanExtra("isFromFinish", false);
        hasPermission = getIntent().getBooleanExtra("haspermissiom", false);
        isApproveLeave = getIntent().getBooleanExtra("isApproveLeave", true);

        if (!isAddLeave) {
            loadLeaveDetail();
            loadApproveList();
        } else {
            bindIntentLeave();
        }
    }

    /**
     * Posts {leave_id, action_type} as JSON, and adds cancel_reason only for a reject with a
     * non-empty reason. The loading indicator is shown in onStart and hidden on error and on
     * success. For example, action "approve" with the reply {"status":1,"message":"updated"} opens
     * the approve result dialog.
     */
    private void operateLeave(String action) {
        // This call builds a full URL from AppPaths.baseUrl, while the postForm calls in this
        // class pass only a path.
        String url = AppPaths.baseUrl + "/api/teacher_leave/leave_operation/";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("leave_id", leaveDetail.getId());
        jsonObject.addProperty("action_type", action);
        if (action.equals("reject") && !TextUtils.isEmpty(cancelReason)) {
            jsonObject.addProperty("cancel_reason", cancelReason);
        }
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public Object parseResponse(String s) {

                // The message string is returned only when both keys are present and status is 1.
                // Every other reply becomes null.
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.has("message")
                        && jsonObject.get("status").getAsInt() == 1) {
                    return jsonObject.get("message").getAsString();
                }
                return null;
            }

            @Override
            public void onError(int code, String msg, String message) {
                super.onError(code, msg, message);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                hideLoading();

                // A null result means the server did not confirm the operation. The loading
                // indicator is already hidden, and no dialog appears.
                if (obj == null){
                    return ;
                }

                // "deleted" opens the delete message whatever the action was. "updated" opens the
                // message that matches the action that was sent. Any other message shows nothing.
                if (obj.equals("deleted")) {
                    showResultDialog("delete");
                } else if (obj.equals("updated") && action.equals("reject")) {
                    showResultDialog("reject");
                } else if (obj.equals("updated") && action.equals("approve")) {
                    showResultDialog("approve");
                } else if (obj.equals("updated") && action.equals("cancel")) {
                    showResultDialog("cancel");
                }
            }
        });
    }

    //显示从上一页传入的待提交请假内容
    private void bindIntentLeave() {

        // In draft mode, the approval section, teacher row and status badge are hidden before the
        // content is read. getExtras() must not be null here, and a missing "leave_content" leaves
        // the rest of the screen unbound.
        rl_2.setVisibility(View.GONE);
        leaveDetail = getIntent().getExtras().getParcelable("leave_content");
        linear_teacher.setVisibility(View.GONE);
        iv_status.setVisibility(View.GONE);
        if (leaveDetail == null) {
            return;
        }

        if (leaveDetail.getTeacher_name() != null) {
            tv_apply_name.setText(String.format(getResources().getString(R.string.text_people_leave_new), leaveDetail.getTeacher_name()));
        }

        if (leaveDetail.getFrom_date() != null) {
            tv_start_time_value.setText(leaveDetail.getFrom_date());
        }

        if (leaveDetail.getTo_date() != null) {
            tv_end_time_value.setText(leaveDetail.getTo_date());
        }

        if (leaveDetail.getFrom_date() != null && leaveDetail.getDate_of_application() != null) {
            try {
                // On success, the text is the count from DateUtils2.daysBetween followed by the
                // day unit. If the dates cannot be handled, only the unit is shown.
                long days = DateUtils2.daysBetween(leaveDetail.getFrom_date(), leaveDetail.getDate_of_application());
                tv_before_days.setText(String.valueOf(days) + getResources().getString(R.string.calendar_remind_day));
            } catch (Exception e) {
                tv_before_days.setText(getResources().getString(R.string.calendar_remind_day));
                e.printStackTrace();
            }
        }

        int leave_type = leaveDetail.getLeave_type();
        // Type 0 sets the first leave label. Type 1 sets the other label and also shows the row
        // with the custom type name. Any other value keeps the layout's own text.
        if (leave_type == 0) {
            tv_apply_for_value.setText(getResources().getString(R.string.txt_context_apply_leave_type_sick));
        } else if (leave_type == 1) {
            tv_apply_for_value.setText(getResources().getString(R.string.txt_context_apply_leave_type_thing));
            tv_leave_type.setVisibility(View.VISIBLE);
            tv_leave_type_value.setVisibility(View.VISIBLE);
            tv_leave_type_value.setText(leaveDetail.getCustom_leave_type_name());
        }

        int day_type = leaveDetail.getDay_type();
        // Day type 0 shows the whole-day text. Day type 1 chooses the morning or afternoon text
        // from halfday_type 0 or 1, and other values leave the field as laid out.
        if (day_type == 0) {
            tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_day));
        } else if (day_type == 1) {
            int halfday_type = leaveDetail.getHalfday_type();
            if (halfday_type == 0) {
                tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_morning));
            } else if (halfday_type == 1) {
                tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_afternoon));
            }
        }

        // Only null is replaced by "--", so an empty string is shown as empty. bindLeaveDetail
        // uses StringUtils2.isEmpty for the same field.
        if (leaveDetail.getAdditional_information() != null) {
            tv_apply_for_info_value.setText(leaveDetail.getAdditional_information());
        } else {
            tv_apply_for_info_value.setText("--");
        }


        // With no attachment URL, the picture row is hidden and both attachment views stop
        // reacting to taps. An image URL is shown as a thumbnail that opens showAttachImage, and
        // any other file shows the attachment row with a short name.
        if (leaveDetail.getAttached_material_url() == null || TextUtils.isEmpty(leaveDetail.getAttached_material_url())) {
            iv_leave_attach.setClickable(false);
            linear_attach.setClickable(false);
            linear_pic.setVisibility(View.GONE);
        } else {
            if (FileUtils.isImageFile(leaveDetail.getAttached_material_url())) {
                Glide.with(hostActivity).load(leaveDetail.getAttached_material_url()).apply(new RequestOptions().
                        fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.icon_avatar)).into(iv_leave_attach);
                iv_leave_attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAttachImage();
                    }
                });
            } else {
                linear_attach.setVisibility(View.VISIBLE);
                // The name comes from getAttached_material, while the image check above uses
                // getAttached_material_url.
                String arr = leaveDetail.getAttached_material();
                StringBuffer sb = new StringBuffer();
                // The display name is the text between the last "/" and the last "_", followed by
                // everything from the last ".". For example, "dir/note_ab12.pdf" is shown as
                // "note.pdf". Without a "_" after the last "/", the name runs up to the last
                // ".". A "." must be present, or substring throws.
                int end = arr.lastIndexOf("_") > arr.lastIndexOf("/") ? arr.lastIndexOf("_") : arr.lastIndexOf(".");
                sb.append(arr.substring(arr.lastIndexOf("/") + 1, end)).append(arr.substring(arr.lastIndexOf("."), arr.length()));
                tv_attach_name.setText(sb.toString());
            }
        }
        // A draft always shows the bottom bar, labelled for changing and submitting.
        linear_bottom_submit.setVisibility(View.VISIBLE);
        btn_leave_change.setText(getResources().getString(R.string.txt_leave_change));
        btn_leave_submit.setText(getResources().getString(R.string.txt_leave_submit));
    }


    //处理请假状态详情
    private void bindLeaveDetail() {
        // This runs again on each successful detail reply, so every field it touches is set again
        // from the newest leaveDetail.
        if (leaveDetail == null) {
            return;
        }
        //请假人
        if (leaveDetail.getTeacher_name() != null) {
            tv_apply_name.setText(String.format(getResources().getString(R.string.text_people_leave_new), leaveDetail.getTeacher_name()));
        }
        //请假开始时间
        if (leaveDetail.getFrom_date() != null) {
            tv_start_time_value.setText(leaveDetail.getFrom_date());
        }
        //请假结束时间
        if (leaveDetail.getTo_date() != null) {
            tv_end_time_value.setText(leaveDetail.getTo_date());
        }
        //申请前天数
        if (leaveDetail.getFrom_date() != null && leaveDetail.getDate_of_application() != null) {
            try {
                long days = DateUtils2.daysBetween(leaveDetail.getFrom_date(), leaveDetail.getDate_of_application());
                tv_before_days.setText(String.valueOf(days) + getResources().getString(R.string.calendar_remind_day));
            } catch (Exception e) {
                tv_before_days.setText(getResources().getString(R.string.calendar_remind_day));
                e.printStackTrace();
            }
        }

        //请假类型
        int leave_type = leaveDetail.getLeave_type();
        if (leave_type == 0) {
            tv_apply_for_value.setText(getResources().getString(R.string.txt_context_apply_leave_type_sick));
        } else if (leave_type == 1) {
            tv_apply_for_value.setText(getResources().getString(R.string.txt_context_apply_leave_type_thing));
            tv_leave_type.setVisibility(View.VISIBLE);
            tv_leave_type_value.setVisibility(View.VISIBLE);
            tv_leave_type_value.setText(leaveDetail.getCustom_leave_type_name());
        }

        //请假日期类型
        int day_type = leaveDetail.getDay_type();
        if (day_type == 0) {
            tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_day));
        } else if (day_type == 1) {
            int halfday_type = leaveDetail.getHalfday_type();
            if (halfday_type == 0) {
                tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_morning));
            } else if (halfday_type == 1) {
                tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_afternoon));
            }
        }

        //申请附加信息
        if (!StringUtils2.isEmpty(leaveDetail.getAdditional_information())) {
            tv_apply_for_info_value.setText(leaveDetail.getAdditional_information());
        } else {
            tv_apply_for_info_value.setText("--");
        }

        //请假证明
        if (leaveDetail.getAttached_material_url() == null || TextUtils.isEmpty(leaveDetail.getAttached_material_url())) {
            iv_leave_attach.setClickable(false);
            linear_attach.setClickable(false);
            linear_pic.setVisibility(View.GONE);
        } else {
            if (FileUtils.isImageFile(leaveDetail.getAttached_material_url())) {

                Glide.with(hostActivity).load(leaveDetail.getAttached_material_url()).apply(new RequestOptions().fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.icon_avatar)).into(iv_leave_attach);
                iv_leave_attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAttachImage();
                    }
                });
            } else {
                linear_attach.setVisibility(View.VISIBLE);
                String arr = leaveDetail.getAttached_material();
                StringBuffer sb = new StringBuffer();
                // This uses the same naming rule as bindIntentLeave, for example
                // "dir/note_ab12.pdf" becomes "note.pdf". Without a "_" after the last "/", the
                // name runs up to the last ".", and a "." must be present.
                int end = arr.lastIndexOf("_") > arr.lastIndexOf("/") ? arr.lastIndexOf("_") : arr.lastIndexOf(".");
                sb.append(arr.substring(arr.lastIndexOf("/") + 1, end)).append(arr.substring(arr.lastIndexOf("."), arr.length()));
                tv_attach_name.setText(sb.toString());
            }
        }

        // Only the first 10 characters are shown. For example, a 19-character value keeps
        // characters 0 to 9, and shorter values are shown whole.
        if (!TextUtils.isEmpty(leaveDetail.getLast_update())) {
            if(leaveDetail.getLast_update().length() > 10) {
                tv_approve_date.setText(leaveDetail.getLast_update().substring(0, 10));
            }else{
                tv_approve_date.setText(leaveDetail.getLast_update());
            }
        }

        // The title cancel action is offered only for an existing leave opened without either list
        // flag. This step runs before the status block, so status 3 can remove the action again.
        if (!isAddLeave && !isFromWait && !isFromFinish) {
            mTitleBar.setRightTextColor(getResources().getColor(R.color.color_0091ff));
            mTitleBar.setRightText(R.string.txt_apply_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCancelDialog();
                }
            });
        }

        //请假状态
        if (leaveDetail.getLeave_status() == 1) {
            if (NetworkUtils.getLanguage().equals("en")) {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_approve_en);
            } else {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_approve);
            }
            linear_teacher.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(leaveDetail.getUpdate_user())) {
                tv_approve_teacher.setText(leaveDetail.getUpdate_user());
            }
            tv_approve_result.setText(getResources().getString(R.string.leave_approve));
        } else if (leaveDetail.getLeave_status() == 3) {
            if (NetworkUtils.getLanguage().equals("en")) {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_cancle_en);
            } else {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_cancel);
            }
            linear_teacher.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(leaveDetail.getUpdate_user())) {
                tv_approve_teacher.setText(leaveDetail.getUpdate_user());
            }
            tv_approve_result.setText(getResources().getString(R.string.leave_cancel));
            // Passing 0 and null removes the title cancel action that may have been set above.
            mTitleBar.setRightText(0, null);
        } else if (leaveDetail.getLeave_status() == 0) {
            if (NetworkUtils.getLanguage().equals("en")) {
                iv_status.setBackgroundResource(R.drawable.ic_leave_in_process_en);
            } else {
                iv_status.setBackgroundResource(R.drawable.ic_leave_in_process);
            }
            linear_teacher.setVisibility(View.GONE);

            // For status 0, only a user with permission sees the bottom bar, relabelled for
            // approving and refusing. Those buttons lead to operateLeave("approve") and to the
            // refuse dialog in onClick.
            if (hasPermission) {
                linear_bottom_submit.setVisibility(View.VISIBLE);
                btn_leave_submit.setText(getResources().getString(R.string.txt_leave_approval));
                btn_leave_change.setText(getResources().getString(R.string.txt_leave_refused));
            } else {
                linear_bottom_submit.setVisibility(View.GONE);
            }

        } else if (leaveDetail.getLeave_status() == 2) {
            if (NetworkUtils.getLanguage().equals("en")) {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_refuse_en);
            } else {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_refuse);
            }
            // Status 2 is the only branch that shows the teacher row. Its reason row is always
            // visible and shows "--" when there is no reason, and the result text is drawn in
            // #FD7751.
            linear_teacher.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(leaveDetail.getUpdate_user())) {
                tv_approve_teacher.setText(leaveDetail.getUpdate_user());
            }
            if (!TextUtils.isEmpty(leaveDetail.getCancel_reason())) {
                linear_reason.setVisibility(View.VISIBLE);
                tv_approve_reason.setText(leaveDetail.getCancel_reason());
            } else {
                linear_reason.setVisibility(View.VISIBLE);
                tv_approve_reason.setText("--");
            }
            tv_approve_result.setTextColor(Color.parseColor("#FD7751"));
            tv_approve_result.setText(getResources().getString(R.string.leave_refuse));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is cancelled only if it exists.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Builds a multipart form by hand and sends it with OkHttp. This bypasses HttpClient.postForm,
     * so the Authorization header and the HttpClient network interceptor are added here
     * explicitly. Each date must be at least 10 characters long, or substring throws before
     * anything is sent.
     */
    protected void submitLeave() {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String url = AppPaths.baseUrl + "/api/teacher_leave/";

        //提交时间
        StringBuffer date_of_application = new StringBuffer();
        // The characters are rearranged from positions 0-3, 5-6 and 8-9. For example, "YYYY-MM-DD"
        // becomes "DD-MM-YYYY", which keeps the separators fixed at positions 2 and 5.
        date_of_application.append(leaveDetail.getDate_of_application().substring(8, 10)).append("-")
                .append(leaveDetail.getDate_of_application().substring(5, 7)).append("-").append(leaveDetail.getDate_of_application().substring(0, 4));
        //开始时间
        StringBuffer from_date = new StringBuffer();
        from_date.append(leaveDetail.getFrom_date().substring(8, 10)).append("-")
                .append(leaveDetail.getFrom_date().substring(5, 7)).append("-").append(leaveDetail.getFrom_date().substring(0, 4));
        //结束时间
        StringBuffer to_date = new StringBuffer();
        to_date.append(leaveDetail.getTo_date().substring(8, 10)).append("-")
                .append(leaveDetail.getTo_date().substring(5, 7)).append("-").append(leaveDetail.getTo_date().substring(0, 4));


        builder.addFormDataPart("date_of_application", date_of_application.toString());
        builder.addFormDataPart("from_date", from_date.toString());
        builder.addFormDataPart("to_date", to_date.toString());
        // In the rearranged from_date, characters 6 to 9 are the four year characters. For
        // example, "DD-MM-YYYY" gives "YYYY".
        builder.addFormDataPart("year", from_date.toString().substring(6, 10));

        //请假日期类型
        builder.addFormDataPart("day_type", String.valueOf(leaveDetail.getDay_type()));
        // Any negative half-day value is sent as 0, so the field is never negative.
        if (leaveDetail.getHalfday_type() < 0) {
            builder.addFormDataPart("halfday_type", String.valueOf(0));
        } else {
            builder.addFormDataPart("halfday_type", String.valueOf(leaveDetail.getHalfday_type()));
        }
        builder.addFormDataPart("leave_type", String.valueOf(leaveDetail.getLeave_type()));

        //自定义请假类型
        if (leaveDetail.getLeave_type() == 1) {
            // The custom type id is sent only with leave type 1, the same type that shows the
            // custom type name on screen.
            builder.addFormDataPart("custom_leave_type", String.valueOf(leaveDetail.getCustom_leave_type()));
        }

        builder.addFormDataPart("additional_information", leaveDetail.getAdditional_information());
        builder.addFormDataPart("leave_status", String.valueOf(leaveDetail.getLeave_status()));
        builder.addFormDataPart("teacher", String.valueOf(GlobalData.currentUser.getUserId()));

        //请假附件
        if (leaveDetail.getAttached_material_url() != null) {
            // The attachment URL is treated as a local file path, and a file is attached only if
            // it exists. A file that FileUtils reports as video is sent as video/mp4. Every other
            // file is labelled image/png, whatever its real format.
            File file = new File(leaveDetail.getAttached_material_url());
            if (file.exists()) {
                if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                    builder.addFormDataPart("attached_material", file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file));
                } else {
                    builder.addFormDataPart("attached_material", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                }
            }
        }

        Request.Builder requestBuilder = new Request.Builder().url(url).post(builder.build());
        requestBuilder.addHeader("Authorization", "jwt " + GlobalData.token);
        Request request = requestBuilder.build();
        showLoading();
        // newBuilder starts from the fresh client's settings, adds the HttpClient network
        // interceptor and sets a 20000 ms, or 20 second, read timeout.
        okHttpClient.newBuilder()
                .addNetworkInterceptor(new HttpClient.NetworkInterceptor())
                .readTimeout(20000L, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideLoading();
                // Only HTTP 201 counts as success: it marks needRefresh and sends 1011. Any other
                // code reads the body into responseText before sending 1012, so the failure dialog
                // always sees that text.
                if (response.code() == 201) {
                    needRefresh = true;
                    handler.sendEmptyMessage(1011);
                } else {
                    responseText = response.body().string();
                    handler.sendEmptyMessage(1012);
                }
            }
        });
    }

}
