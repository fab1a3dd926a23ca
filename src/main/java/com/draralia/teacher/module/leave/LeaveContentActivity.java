/*
 * Shows a single teacher leave request and lets the user act on it, in one of two modes chosen
 * from the launching Intent. In one mode a leave id is fetched from the server and bound by
 * bindLeaveViews, with buttons set by the leave's status and hasPermission. In the other mode a
 * not-yet-submitted leave arrives as a Parcelable and showLocalLeave renders it with change and
 * submit buttons. onClick sends the user's choice either to operateLeave (a JSON post for reject,
 * approve, cancel or delete) or to submitLeave (a multipart post whose outcome reaches
 * showSubmitResult through handler). Exit paths set result code 5 with an "isneedrefresh" extra,
 * and several also post a FlagEvent before finishing.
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
import com.draralia.teacher.model.TeacherLeaveDetailRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.LeaveSubmitDialog;
import com.draralia.teacher.view.Dialog.RefuseLeaveDialog;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Relies on BaseActivity for hostActivity, showLoading, hideLoading and postEvent, and plugs into
 * it through the initViews and getLayoutId overrides.
 */
public class LeaveContentActivity extends BaseActivity {

    @BindView(R.id.title_leave)
    TitleBar mTitleBar;

    @BindView(R.id.relative_btn_status)
    RelativeLayout relative_btn_status;
    @BindView(R.id.btn_leave_status)
    CustomerButton btn_leave_status;
    /**
     * btn_leave_change and btn_leave_submit sit in linear_bottom_submit, and their labels and
     * roles change by mode. A local leave shows change/submit, and a pending leave seen by an
     * approver shows refuse/approve.
     */
    @BindView(R.id.btn_leave_change)
    CustomerButton btn_leave_change;
    @BindView(R.id.btn_leave_submit)
    CustomerButton btn_leave_submit;
    private DiilightDialog dialog;


    @BindView(R.id.tv_apply_name)
    CustomerTextView tv_apply_name;
    @BindView(R.id.tv_apply_date)
    CustomerTextView tv_apply_date;

    @BindView(R.id.linear_teacher)
    LinearLayout linear_teacher;
    @BindView(R.id.tv_approve_result)
    CustomerTextView tv_approve_result;
    @BindView(R.id.tv_approve_date)
    CustomerTextView tv_approve_date;
    @BindView(R.id.tv_approve_teacher)
    CustomerTextView tv_approve_teacher;
    @BindView(R.id.tv_approve_reason)
    CustomerTextView tv_approve_reason;
    @BindView(R.id.iv_apply_owner)
    ImageView iv_apply_owner;
    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_start_time_value)
    CustomerTextView tv_start_time_value;
    @BindView(R.id.tv_end_time_value)
    CustomerTextView tv_end_time_value;
    @BindView(R.id.tv_before_days)
    CustomerTextView tv_before_days;
    @BindView(R.id.tv_apply_for_value)
    CustomerTextView tv_apply_for_value;
    @BindView(R.id.linear_bottom_submit)
    LinearLayout linear_bottom_submit;
    @BindView(R.id.tv_date_type_value)
    CustomerTextView tv_date_type_value;
    @BindView(R.id.tv_apply_for_info_value)
    CustomerTextView tv_apply_for_info_value;
    @BindView(R.id.iv_leave_attach)
    ImageView iv_leave_attach;
    @BindView(R.id.tv_attach_name)
    CustomerTextView tv_attach_name;
    @BindView(R.id.tv_leave_type)
    CustomerTextView tv_leave_type;
    @BindView(R.id.tv_leave_type_value)
    CustomerTextView tv_leave_type_value;
    @BindView(R.id.linear_pic)
    LinearLayout linear_pic;
    @BindView(R.id.linear_reason)
    LinearLayout linear_reason;
    @BindView(R.id.linear_attach)
    LinearLayout linear_attach;

    /**
     * Stays -1 when the Intent carries no "leave_id". The value is sent as a string in the detail
     * request.
     */
    private int leaveId = -1;
    /**
     * Set either from the Intent Parcelable or from a successful detail response. operateLeave,
     * submitLeave, showAttachImage and the attachment click all dereference it, so it must be
     * non-null before any of them runs.
     */
    private TeacherLeaveDetailRsp.DataBean leaveDetail;
    /**
     * Switches the screen between approver and applicant behaviour, both in bindLeaveViews and in
     * onClick. It is read from the Intent key "haspermissiom" exactly as spelled there.
     */
    private boolean hasPermission;
    /**
     * True selects the local preview path, and false fetches the leave from the server.
     */
    private boolean isNewLeave;
    /**
     * Defaults to true, unlike the other Intent flags. When it is false, the submit button only
     * shows a toast.
     */
    private boolean isApproveLeave;
    /**
     * Holds the body of a non-201 submit response. showSubmitResult(3) checks it for "half day" to
     * pick its message.
     */
    private String errorMessage;

    /**
     * Becomes true only after submitLeave gets a 201. The exit paths that copy it into
     * "isneedrefresh" read it.
     */
    private boolean isNeedRefresh;

    /**
     * Sets the title and the title bar's back icon. That icon reports result 5 with isNeedRefresh
     * and finishes, but unlike the hardware back key it posts no FlagEvent.
     */
    private void initView() {
        mTitleBar.setTitle(R.string.txt_apply_application);
        mTitleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (isNeedRefresh) {
                    intent.putExtra("isneedrefresh", true);
                } else {
                    intent.putExtra("isneedrefresh", false);
                }
                // Result code 5 is used on every exit path, and the caller learns from the
                // "isneedrefresh" extra whether to reload.
                setResult(5, intent);
                finish();
            }
        });
    }

    /**
     * GETs the detail for leaveId. parseResponse returns the "data" object only when "status" is
     * 1, so {"status":1,"data":{...}} yields a DataBean and {"status":0} yields null. onSuccess
     * ignores null, which leaves the views in their layout state.
     */
    private void loadLeaveDetail() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("leave_id", String.valueOf(leaveId));

        HttpClient.get("/api/teacher_leave/leave_detail", params, this, new HttpClient.ResponseCallback<TeacherLeaveDetailRsp.DataBean>() {
            @Override
            public TeacherLeaveDetailRsp.DataBean parseResponse(String response) {
                TeacherLeaveDetailRsp.DataBean bean = null;
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(response).getAsJsonObject();
                if (json.has("status") && json.get("status").getAsInt() == 1) {
                    bean = JsonUtils.fromJsonElement(json.get("data").getAsJsonObject(), TeacherLeaveDetailRsp.DataBean.class);
                }
                return bean;
            }

            @Override
            public void onSuccess(TeacherLeaveDetailRsp.DataBean result) {
                if (result != null) {
                    leaveDetail = result;
                    bindLeaveViews();
                }
            }
        });
    }


    /**
     * Reads all Intent flags before choosing a path, because both render paths consult
     * hasPermission. The local path also reads the Intent again for the Parcelable.
     */
    private void readIntentData() {
        leaveId = getIntent().getIntExtra("leave_id", -1);
        isNewLeave = getIntent().getBooleanExtra("leave_is_add", false);
        hasPermission = getIntent().getBooleanExtra("haspermissiom", false);
        // A missing extra means the submit/approve button is allowed.
        isApproveLeave = getIntent().getBooleanExtra("isApproveLeave",true);
        if (!isNewLeave) {
            //从网络获取请假单内容
            loadLeaveDetail();
        } else {
            //展示数据
            showLocalLeave();
        }
    }

    // the reason typed into the refuse dialog, sent with a reject
    private String cancelReason;

    /**
     * Posts {leave_id, action_type} plus an optional cancel_reason. action is one of "reject",
     * "approve", "cancel" or "delete", as chosen in onClick. parseResponse returns the server
     * "message" only when "status" is 1. onSuccess turns that message into a result dialog.
     */
    private void operateLeave(final String action) {
        String url = AppPaths.baseUrl + "/api/teacher_leave/leave_operation/";
        JsonObject params = new JsonObject();
        params.addProperty("leave_id", leaveDetail.getId());
        params.addProperty("action_type", action);
        // The reason goes out only with a reject and only when non-empty, so an empty refuse text
        // sends no cancel_reason field.
        if (action.equals("reject") && !TextUtils.isEmpty(cancelReason)) {
            params.addProperty("cancel_reason", cancelReason);
        }

        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String response) {
                String result = null;
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(response).getAsJsonObject();
                // Both keys are required. For example, {"status":1,"message":"updated"} gives
                // "updated", while a missing message or a status other than 1 gives null.
                if (json.has("status") && json.has("message")
                        && json.get("status").getAsInt() == 1) {
                    result = json.get("message").getAsString();
                }
                return result;
            }

            @Override
            public void onError(int httpErrorCode, String httpErrorHint, String errorString) {
                super.onError(httpErrorCode, httpErrorHint, errorString);
                // The loading indicator shown in onStart has to be hidden on the error path as
                // well as on success.
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // Null covers a status other than 1 or a missing message, and in that case no
                // dialog is shown.
                if (result == null) return;
                // "deleted" shows the delete dialog whatever action was sent. "updated" is paired
                // with the action, so "approve" plus "updated" gives showResultDialog("approve").
                // Any other message shows nothing.
                if (result.equals("deleted")) {
                    showResultDialog("delete");
                } else if (result.equals("updated") && action.equals("reject")) {
                    showResultDialog("reject");
                } else if (result.equals("updated") && action.equals("approve")) {
                    showResultDialog("approve");
                } else if (result.equals("updated") && action.equals("cancel")) {
                    showResultDialog("cancel");
                }
            }
        });
    }

    /**
     * Renders a leave built on the previous screen and passed as the "leave_content" Parcelable.
     * getExtras() is dereferenced, so this mode needs an Intent with extras. The approver block
     * and the status stamp are hidden because no decision exists yet.
     */
    private void showLocalLeave() {
        leaveDetail = (TeacherLeaveDetailRsp.DataBean) getIntent().getExtras().getParcelable("leave_content");

        linear_teacher.setVisibility(View.GONE);
        iv_status.setVisibility(View.GONE);

        // Returns before the bottom bar is configured, so a missing Parcelable leaves no
        // change/submit labels set.
        if (leaveDetail == null) return;

        if (leaveDetail.getTeacher_name() != null) {
            tv_apply_name.setText(leaveDetail.getTeacher_name());
        }
        if (leaveDetail.getDate_of_application() != null) {
            tv_apply_date.setText(leaveDetail.getDate_of_application());
        }

        if (leaveDetail.getTeacher_avatar() != null) {
            Glide.with(hostActivity).load(leaveDetail.getTeacher_avatar()).apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.icon_avatar)).into(iv_apply_owner);
        }
        if (leaveDetail.getFrom_date() != null) {
            tv_start_time_value.setText(leaveDetail.getFrom_date());
        }
        if (leaveDetail.getTo_date() != null) {
            tv_end_time_value.setText(leaveDetail.getTo_date());
        }
        // Shows the count DateUtils2.daysBetween returns for from_date and the application date,
        // followed by the day suffix. If parsing throws, only the suffix appears.
        if (leaveDetail.getFrom_date() != null && leaveDetail.getDate_of_application() != null) {
            try {
                long days = DateUtils2.daysBetween(leaveDetail.getFrom_date(), leaveDetail.getDate_of_application());
                tv_before_days.setText(String.valueOf(days) + getResources().getString(R.string.calendar_remind_day));
            } catch (Exception e) {
                tv_before_days.setText(getResources().getString(R.string.calendar_remind_day));
                e.printStackTrace();
            }
        }
        // Leave type 0 shows the sick label. Type 1 shows the other label and reveals the custom
        // type row with its name. Any other value leaves the text unset.
        switch (leaveDetail.getLeave_type()) {
            case 0:
                tv_apply_for_value.setText(getResources().getString(R.string.txt_context_apply_leave_type_sick));
                break;
            case 1:
                tv_apply_for_value.setText(getResources().getString(R.string.txt_context_apply_leave_type_thing));
                tv_leave_type.setVisibility(View.VISIBLE);
                tv_leave_type_value.setVisibility(View.VISIBLE);
                tv_leave_type_value.setText(leaveDetail.getCustom_leave_type_name());
                break;
            default:
                break;
        }
        // Day type 0 is a full day. Day type 1 uses halfday_type, where 0 is morning and 1 is
        // afternoon. Unknown values leave the field unset.
        switch (leaveDetail.getDay_type()) {
            case 0:
                tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_day));
                break;
            case 1:
                switch (leaveDetail.getHalfday_type()) {
                    case 0:
                        tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_morning));
                        break;
                    case 1:
                        tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_afternoon));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        if (leaveDetail.getAdditional_information() != null) {
            tv_apply_for_info_value.setText(leaveDetail.getAdditional_information());
        }

        // An image attachment becomes a thumbnail that enlarges on tap. Any other attachment shows
        // linear_attach, whose click in onClick opens PreviewLeaveFileActivity. With no
        // attachment, clicks are disabled and the picture row is hidden.
        if (leaveDetail.getAttached_material_url() != null && !TextUtils.isEmpty(leaveDetail.getAttached_material_url())) {
            if (FileUtils.isImageFile(leaveDetail.getAttached_material_url())) {
                Glide.with(hostActivity).load(leaveDetail.getAttached_material_url()).apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.icon_avatar)).into(iv_leave_attach);
                iv_leave_attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAttachImage();
                    }
                });
            } else {
                linear_attach.setVisibility(View.VISIBLE);
                String attachMaterial = leaveDetail.getAttached_material();
                StringBuffer sb = new StringBuffer();
                // Builds a display name from the last path segment, dropping everything from the
                // last "_" up to the extension; for example "files/report_abc.pdf" becomes
                // "report.pdf". This reads getAttached_material, not the URL field tested above,
                // and needs a "."; a name with no "_" after the last "/" keeps its whole segment.
                sb.append(attachMaterial.substring(attachMaterial.lastIndexOf("/") + 1, attachMaterial.lastIndexOf("_") > attachMaterial.lastIndexOf("/") ? attachMaterial.lastIndexOf("_") : attachMaterial.lastIndexOf(".")))
                        .append(attachMaterial.substring(attachMaterial.lastIndexOf("."), attachMaterial.length()));
                tv_attach_name.setText(sb.toString());
            }

        } else {
            // Both clickables are turned off so that a hidden attachment cannot open an empty
            // preview.
            iv_leave_attach.setClickable(false);
            linear_attach.setClickable(false);
            linear_pic.setVisibility(View.GONE);
        }

        // The bottom bar is always shown in this mode. Without permission, its submit button
        // routes to submitLeave.
        linear_bottom_submit.setVisibility(View.VISIBLE);
        btn_leave_change.setText(getResources().getString(R.string.txt_leave_change));
        btn_leave_submit.setText(getResources().getString(R.string.txt_leave_submit));
    }

    /**
     * Runs only from the detail request's onSuccess with a non-null result. It repeats the field
     * rendering of showLocalLeave, then adds the approval date, the status stamp, the approver
     * block and the status-dependent buttons.
     */
    private void bindLeaveViews() {
        if (leaveDetail == null) return;
        //绑定网络请求后的数据
        if (leaveDetail.getTeacher_name() != null) {
            tv_apply_name.setText(leaveDetail.getTeacher_name());
        }
        if (leaveDetail.getDate_of_application() != null) {
            tv_apply_date.setText(leaveDetail.getDate_of_application());
        }

        if (leaveDetail.getTeacher_avatar() != null) {
            Glide.with(hostActivity).load(leaveDetail.getTeacher_avatar()).apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.icon_avatar)).into(iv_apply_owner);
        }
        if (leaveDetail.getFrom_date() != null) {
            tv_start_time_value.setText(leaveDetail.getFrom_date());
        }
        if (leaveDetail.getTo_date() != null) {
            tv_end_time_value.setText(leaveDetail.getTo_date());
        }
        if (leaveDetail.getFrom_date() != null && leaveDetail.getDate_of_application() != null) {
            try {
                long days = DateUtils2.daysBetween(leaveDetail.getFrom_date(), leaveDetail.getDate_of_application());
                tv_before_days.setText(String.valueOf(days) + getResources().getString(R.string.calendar_remind_day));
            } catch (Exception e) {
                tv_before_days.setText(getResources().getString(R.string.calendar_remind_day));
                e.printStackTrace();
            }
        }
        switch (leaveDetail.getLeave_type()) {
            case 0:
                tv_apply_for_value.setText(getResources().getString(R.string.txt_context_apply_leave_type_sick));
                break;
            case 1:
                tv_apply_for_value.setText(getResources().getString(R.string.txt_context_apply_leave_type_thing));
                tv_leave_type.setVisibility(View.VISIBLE);
                tv_leave_type_value.setVisibility(View.VISIBLE);
                tv_leave_type_value.setText(leaveDetail.getCustom_leave_type_name());
                break;
            default:
                break;
        }
        switch (leaveDetail.getDay_type()) {
            case 0:
                tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_day));
                break;
            case 1:
                switch (leaveDetail.getHalfday_type()) {
                    case 0:
                        tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_morning));
                        break;
                    case 1:
                        tv_date_type_value.setText(getResources().getString(R.string.txt_context_apply_afternoon));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        if (leaveDetail.getAdditional_information() != null) {
            tv_apply_for_info_value.setText(leaveDetail.getAdditional_information());
        }

        if (leaveDetail.getAttached_material_url() != null && !TextUtils.isEmpty(leaveDetail.getAttached_material_url())) {
            if (FileUtils.isImageFile(leaveDetail.getAttached_material_url())) {
                Glide.with(hostActivity).load(leaveDetail.getAttached_material_url()).apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.icon_avatar)).into(iv_leave_attach);
                iv_leave_attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAttachImage();
                    }
                });
            } else {
                linear_attach.setVisibility(View.VISIBLE);
                String attachMaterial = leaveDetail.getAttached_material();
                StringBuffer sb = new StringBuffer();
                // Uses the same last "/", last "_" and last "." slicing as showLocalLeave, so both
                // modes display the same name.
                sb.append(attachMaterial.substring(attachMaterial.lastIndexOf("/") + 1, attachMaterial.lastIndexOf("_") > attachMaterial.lastIndexOf("/") ? attachMaterial.lastIndexOf("_") : attachMaterial.lastIndexOf(".")))
                        .append(attachMaterial.substring(attachMaterial.lastIndexOf("."), attachMaterial.length()));
                tv_attach_name.setText(sb.toString());
            }

        } else {
            iv_leave_attach.setClickable(false);
            linear_attach.setClickable(false);
            linear_pic.setVisibility(View.GONE);
        }

        // A value longer than 10 characters keeps only its first 10. For example, a 19-character
        // timestamp shows its leading 10 characters, and shorter values are shown whole.
        if (!TextUtils.isEmpty(leaveDetail.getLast_update())) {
            if (leaveDetail.getLast_update().length() > 10) {
                tv_approve_date.setText(leaveDetail.getLast_update().substring(0, 10));
            } else {
                tv_approve_date.setText(leaveDetail.getLast_update());
            }
        }
        // Status 1 means approved: it gets the approved stamp and the approver name. Status 3
        // changes nothing. Status 0 is pending and status 2 is refused. Each stamp uses an English
        // drawable when NetworkUtils.getLanguage() returns "en", and the default one otherwise.
        if (leaveDetail.getLeave_status() == 1) {
            if (NetworkUtils.getLanguage().equals("en")) {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_approve_en);
            } else {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_approve);
            }
            linear_teacher.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(leaveDetail.getUpdate_user())) {
                tv_approve_teacher.setText(leaveDetail.getUpdate_user());
            }
            tv_approve_result.setText(getResources().getString(R.string.leave_approve));
        } else if (leaveDetail.getLeave_status() == 3) {
            //状态3不做处理
        } else if (leaveDetail.getLeave_status() == 0) {
            if (NetworkUtils.getLanguage().equals("en")) {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_padding_en);
            } else {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_padding);
            }
            linear_teacher.setVisibility(View.GONE);
            // An approver on a pending leave gets approve (submit button) and refuse (change
            // button). Otherwise the bottom bar is hidden and a single orange button labelled
            // delete is shown, which onClick maps to "delete" when hasPermission is false.
            if (hasPermission) {
                //显示linear_bottom_submit
                linear_bottom_submit.setVisibility(View.VISIBLE);
                btn_leave_submit.setText(getResources().getString(R.string.txt_leave_approval));
                btn_leave_change.setText(getResources().getString(R.string.txt_leave_refused));
            } else {
                btn_leave_status.setVisibility(View.VISIBLE);
                linear_bottom_submit.setVisibility(View.GONE);
                btn_leave_status.setBackgroundColor(Color.parseColor("#FD7751"));
                btn_leave_status.setText(getResources().getString(R.string.txt_leave_delete));
            }
        } else if (leaveDetail.getLeave_status() == 2) {
            if (NetworkUtils.getLanguage().equals("en")) {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_refuse_en);
            } else {
                iv_status.setBackgroundResource(R.drawable.ic_leave_student_refuse);
            }
            linear_teacher.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(leaveDetail.getUpdate_user())) {
                tv_approve_teacher.setText(leaveDetail.getUpdate_user());
            }
            // The reason row appears only when the server sent a non-empty cancel reason.
            if (!TextUtils.isEmpty(leaveDetail.getCancel_reason())) {
                linear_reason.setVisibility(View.VISIBLE);
                tv_approve_reason.setText(leaveDetail.getCancel_reason());
            }
            // The orange matches the delete button colour, which marks the refusal.
            tv_approve_result.setTextColor(Color.parseColor("#FD7751"));
            tv_approve_result.setText(getResources().getString(R.string.leave_refuse));
        }
    }

    /**
     * Shows a centred confirmation whose title matches the completed action. The only exit wired
     * here is the cancel listener, which always reports "isneedrefresh" true, posts a FlagEvent
     * and finishes, because the server state has changed by this point.
     */
    private void showResultDialog(final String action) {
        //显示拒绝or批准的dialog,可能是单一的的提示
        final Dialog dialog = new Dialog(hostActivity, R.style.my_dialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.dialog_delete_leave_success, null);
        TextView txtTitle = (CustomerTextView) layout.findViewById(R.id.tv_submit_status);
        if (action.equals("delete")) {
            txtTitle.setText(getResources().getString(R.string.txt_leave_delete));
        } else if (action.equals("reject")) {
            txtTitle.setText(getResources().getString(R.string.txt_leave_refused));
        } else if (action.equals("approve")) {
            txtTitle.setText(getResources().getString(R.string.txt_leave_approval));
        } else if (action.equals("cancel")) {
            txtTitle.setText(getResources().getString(R.string.txt_leave_submit_success));
        }
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The dialog is four fifths of the screen width, so a 1080-pixel-wide display gives 864
        // pixels.
        lp.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        // Both measure specs are 0, which is UNSPECIFIED, so the height becomes the layout's
        // natural height.
        layout.measure(0, 0);
        lp.height = layout.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent = new Intent();
                intent.putExtra("isneedrefresh", true);
                setResult(5, intent);

                FlagEvent flagEvent = new FlagEvent(true);
                postEvent(flagEvent);//发送广播
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Shows the attachment image in a borderless dialog that closes when the image is tapped.
     * requestWindowFeature has to come before show(). setContentView comes after show() so the
     * custom layout replaces the content AlertDialog installs when it is shown.
     */
    private void showAttachImage() {

        final AlertDialog dlg = new AlertDialog.Builder(this,R.style.MyDialog).create();
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();

        Window window = dlg.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.layout_show_img);
        ImageView img = (ImageView) window.findViewById(R.id.iv_show_img);

        Glide.with(hostActivity).load(leaveDetail.getAttached_material_url()).apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.icon_avatar)).into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }
    /**
     * Flag 2 is a successful submit: its positive button dismisses and hides the bottom bar so the
     * same leave cannot be sent again, and the screen stays open. Flag 3 is a failure: it picks
     * its message by whether errorMessage contains "half day", and its positive button leaves with
     * "isneedrefresh" false. The negative button always reports true, and cancelling reports
     * isNeedRefresh.
     */
    private void showSubmitResult(int flag) {
        LeaveSubmitDialog.Builder builder = new LeaveSubmitDialog.Builder(this);
        if (2 == flag) {
            builder.setMessage(R.string.txt_leave_submit_success);
            builder.setPositiveButton(R.string.txt_leave_submit_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    linear_bottom_submit.setVisibility(View.GONE);
                }
            });
        } else if (3 == flag) {
            // For example, a response body mentioning "half day" shows the wrong-reason text, and
            // any other body shows the date text.
            if (errorMessage.contains("half day")) {
                builder.setMessage(R.string.txt_leave_submit_reason_wrong);
            } else {
                builder.setMessage(R.string.txt_leave_submit_reason_date);
            }
            builder.setIconRes(R.drawable.ic_submit_leave_failed);
            builder.setPositiveButton(R.string.txt_context_apply_leave_change, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Intent intent = new Intent();
                    intent.putExtra("isneedrefresh", false);
                    setResult(5, intent);

                    FlagEvent flagEvent = new FlagEvent(true);
                    postEvent(flagEvent);//发送广播
                    finish();
                }
            });
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent = new Intent();
                if (isNeedRefresh) {
                    intent.putExtra("isneedrefresh", true);
                } else {
                    intent.putExtra("isneedrefresh", false);
                }
                setResult(5, intent);

                FlagEvent flagEvent = new FlagEvent(true);
                postEvent(flagEvent);//发送广播
                finish();
            }
        });
        builder.setNegativeButton(R.string.txt_leave_submit_return, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("isneedrefresh", true);
                setResult(5, intent);

                FlagEvent flagEvent = new FlagEvent(true);
                postEvent(flagEvent);//发送广播
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Built in a field initializer, so it is bound to the looper of the thread constructing the
     * activity, which is the main thread. That lets submitLeave's background callback reach the
     * UI. Only 1011 and 1012 are handled, and any other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    showSubmitResult(2);
                    break;
                case 1012:
                    showSubmitResult(3);
                    break;
            }
        }
    };

    /**
     * Intent handling runs first, which starts the detail request or renders the local leave, and
     * the title bar is set up after it.
     */
    @Override
    protected void initViews() {
        readIntentData();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_leave;
    }

    //重写方法，监听返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (isNeedRefresh) {
                intent.putExtra("isneedrefresh", true);
            } else {
                intent.putExtra("isneedrefresh", false);
            }
            setResult(5, intent);

            FlagEvent flagEvent = new FlagEvent(true);
            postEvent(flagEvent);//发送广播
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Routes clicks by view id. Every branch except the attachment preview ends in a network
     * action, a toast or finish().
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_attach:
                //预览附件
                Intent intent = new Intent(hostActivity, PreviewLeaveFileActivity.class);
                intent.putExtra("leave_file_url", leaveDetail.getAttached_material_url());
                startActivity(intent);
                break;
            case R.id.btn_leave_change:
                //出来拒绝操作窗口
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
                            cancelReason = content;
                            operateLeave("reject");//拒绝
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    finish();
                }

                break;
            case R.id.btn_leave_submit:
                // When isApproveLeave is false the user only sees a toast. Otherwise an approver
                // approves and an applicant submits the local leave.
                if(!isApproveLeave){
                    Toast.makeText(LeaveContentActivity.this,getString(R.string.operation_not_permitted),Toast.LENGTH_SHORT).show();
                }else {
                    if (hasPermission) {
                        operateLeave("approve");
                    } else {
                        submitLeave();
                    }
                }
                break;
            case R.id.btn_leave_status:
                // With permission the action sent is "cancel", and without it the action is
                // "delete".
                if (hasPermission) {
                    operateLeave("cancel");
                } else {
                    operateLeave("delete");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog field if it was set, so it does not outlive the activity.
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * 提交请假单
     */
    protected void submitLeave() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String url = AppPaths.baseUrl + "/api/teacher_leave/";
        StringBuffer datesb = new StringBuffer();
        String date_of_application = leaveDetail.getDate_of_application();
        // Rebuilds each date from characters 0-4, 5-7 and 8-10, turning "YYYY-MM-DD" into
        // "DD-MM-YYYY". Each date string therefore needs at least 10 characters, or substring
        // throws.
        datesb.append(date_of_application.substring(8, 10))
                .append("-").append(date_of_application.substring(5, 7))
                .append("-").append(date_of_application.substring(0, 4));
        StringBuffer datesb1 = new StringBuffer();
        String starttime = leaveDetail.getFrom_date();
        datesb1.append(starttime.substring(8, 10))
                .append("-").append(starttime.substring(5, 7))
                .append("-").append(starttime.substring(0, 4));
        StringBuffer datesb2 = new StringBuffer();
        String endtime = leaveDetail.getTo_date();
        datesb2.append(endtime.substring(8, 10))
                .append("-").append(endtime.substring(5, 7))
                .append("-").append(endtime.substring(0, 4));

        builder.addFormDataPart("date_of_application",datesb.toString());
        builder.addFormDataPart("from_date",datesb1.toString());
        builder.addFormDataPart("to_date",datesb2.toString());
        builder.addFormDataPart("day_type",String.valueOf(leaveDetail.getDay_type()));
        int halftime = leaveDetail.getHalfday_type();
        // A negative halfday type, for example -1, is sent as 0, so the field always carries a
        // non-negative value.
        if (halftime < 0) {
            builder.addFormDataPart("halfday_type",String.valueOf(0));
        } else {
            builder.addFormDataPart("halfday_type",String.valueOf(leaveDetail.getHalfday_type()));
        }
        builder.addFormDataPart("leave_type",String.valueOf(leaveDetail.getLeave_type()));
        // custom_leave_type is sent only for leave type 1, which matches the type whose custom
        // name the screen displays.
        if (leaveDetail.getLeave_type() == 1) {
            builder.addFormDataPart("custom_leave_type",String.valueOf(leaveDetail.getCustom_leave_type()));
        }
        builder.addFormDataPart("additional_information",leaveDetail.getAdditional_information());
        builder.addFormDataPart("leave_status",String.valueOf(leaveDetail.getLeave_status()));
        builder.addFormDataPart("teacher",String.valueOf(GlobalData.currentUser.getUserId()));
        // Here the attachment "URL" is treated as a local file path, and the part is added only if
        // that file exists. Files FileUtils reports as video go as video/mp4, and everything else
        // goes as image/png.
        if (leaveDetail.getAttached_material_url() != null) {
            File file = new File(leaveDetail.getAttached_material_url());
            if (file.exists()) {
                builder.addFormDataPart("attached_material",file.getName(),
                        FileUtils.isVideoFile(file.getAbsolutePath()) ? RequestBody.create(MediaType.parse("video/mp4"),file) : RequestBody.create(MediaType.parse("image/png"),file));
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(builder.build());
        request.addHeader("Authorization", "jwt " + GlobalData.token);
        Request build = request.build();
        showLoading();
        // newBuilder() derives a configured client from mOkHttpClient, and enqueue runs the call
        // asynchronously.
        mOkHttpClient.newBuilder().addNetworkInterceptor(new HttpClient.NetworkInterceptor()).readTimeout(20 * 1000, TimeUnit.MILLISECONDS).build().newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only clears the loading indicator, and no result dialog
                // appears.
                hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The OkHttp callback does not run on the main thread, so the outcome is handed to
                // handler: 1011 for a 201 response, 1012 for any other status code.
                hideLoading();
                if (response.code() == 201) {
                    // Set before the message is posted, so every exit path after the success
                    // dialog reports a refresh.
                    isNeedRefresh = true;
                    handler.sendEmptyMessage(1011);
                } else {
                    // The body string can be consumed only once, so it is kept here for
                    // showSubmitResult(3).
                    errorMessage = response.body().string();
                    handler.sendEmptyMessage(1012);
                }
            }
        });
    }

}
