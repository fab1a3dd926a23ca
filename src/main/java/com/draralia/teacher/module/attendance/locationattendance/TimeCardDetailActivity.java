/*
 * Screen for one make-up attendance application, found by the "application_id" extra. On setup it
 * builds the approval list, then fetches the detail. When a detail arrives, it is stored in
 * detailData, the approval workflow is fetched, and the fields are drawn. While the application is
 * pending, a cancel link is shown that confirms first, then posts a cancel action and closes the
 * screen if the server returns status 1. detailData is shared by drawing, the workflow request and
 * cancelling, and all three need it loaded.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.LeaveApproveModel;
import com.draralia.teacher.model.atten.TimeCardBackModel;
import com.draralia.teacher.model.atten.TimeCardDetailModel;
import com.draralia.teacher.module.attendance.locationattendance.adapter.LeaveApproveAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.Dialog.CustomDialog;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class TimeCardDetailActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_refuse_reason)
    TextView tvRefuseReason;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_reject_reason)
    TextView tv_reject_reason;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_file_type)
    TextView tvFileType;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_get_time_detail)
    TextView tvGetTimeDetail;
    @BindView(R.id.tv_seal_kind)
    TextView tvSealKind;
    @BindView(R.id.tv_use_way)
    TextView tvUseWay;
    @BindView(R.id.tv_reason_detail)
    TextView tvReasonDetail;
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.title_record_detail)
    TitleBar titleRecordDetail;
    @BindView(R.id.rl_2)
    RelativeLayout rl_2;
    @BindView(R.id.ll_layout)
    RelativeLayout llLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rv_approve)
    RecyclerView rv_approve;
    @BindView(R.id.ll_reason_reject)
    LinearLayout ll_reason_reject;
    @BindView(R.id.rv_aprrove)
    RecyclerView rvAprrove;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.ll_get_time)
    LinearLayout llGetTime;
    @BindView(R.id.ll_use_way)
    LinearLayout llUseWay;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    /**
     * Set from the "application_id" extra in initViews. Bundle.getInt gives 0 when the key is
     * absent.
     */
    private int applicationId;
    private LeaveApproveAdapter approveAdapter;
    /**
     * Backing list for approveAdapter. It is cleared and refilled in place by loadApproveFlow.
     */
    private ArrayList<LeaveApproveModel.NodeListBean> approveItems = new ArrayList<>();
    /**
     * Stays null until a detail response parses. initView and the cancel action both check for
     * that.
     */
    private TimeCardDetailModel.DataBean detailData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_card_detail;
    }

    /**
     * Draws the loaded application onto the screen. Without data it only shows an error toast and
     * leaves the layout untouched.
     */
    private void initView() {
        if (detailData == null) {
            showToastText("错误");
            return;
        }
        // An empty or null avatar URL uses the bundled icon instead of loading an image.
        if (TextUtils.isEmpty(detailData.getAvatar())) {
            imgAvatar.setImageResource(R.drawable.icon_avatar);
        } else {
            ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, detailData.getAvatar(), imgAvatar, R.drawable.ic_application_parent, R.drawable.ic_application_parent);
        }
        tvName.setText(String.format(getResources().getString(R.string.time_card_title_format), detailData.getName()));
        switch (detailData.getStatus()) {
            case 0:  //0——待审批 1——已办结 2——已拒绝 3——已撤销
                tvStatus.setText(R.string.history_status_wait);
                // The cancel link is made visible only for status 0, so only pending applications
                // offer a cancel.
                tvAgree.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(hostActivity.getResources().getColor(R.color.color_FD7751));
                break;
            case 1:
                tvStatus.setText(R.string.string_seal_approve);
                tvStatus.setTextColor(hostActivity.getResources().getColor(R.color.color_73D13D));
                break;
            case 2:
                tvStatus.setText(R.string.history_status_refuse);
                // The deny reason row is shown only for refused applications, with status 2.
                tvRefuseReason.setVisibility(View.VISIBLE);
                tvRefuseReason.setText(detailData.getDeny_reason());
                tvStatus.setTextColor(hostActivity.getResources().getColor(R.color.color_refuse));
                break;
            case 3:
                tvStatus.setText(R.string.leave_cancel_new);
                tvStatus.setTextColor(hostActivity.getResources().getColor(R.color.color_262626));
                break;
        }
        tvTime.setText(detailData.getCreated_time());
        tvDepartment.setText(detailData.getDepartment());
        // The corrected time is shown as the error date and the supplement time joined by a space.
        tvSealKind.setText(detailData.getError_date() + " " + detailData.getSupplement_time());
        tvUseWay.setText(detailData.getReason());
        // Only error states 0, 1 and 2 have labels. Any other value leaves tvFileType as the
        // layout set it.
        switch (detailData.getError_state()) {
            case 0:
                tvFileType.setText(getResources().getString(R.string.attendance_no_work));
                break;
            case 1:
                tvFileType.setText(getResources().getString(R.string.attendance_later));
                break;
            case 2:
                tvFileType.setText(getResources().getString(R.string.attendance_pre_back));
                break;
        }
    }

    /**
     * Loads the application detail by id. It runs after initApproveList, because its success path
     * ends up in loadApproveFlow, which uses approveAdapter.
     */
    private void loadDetail() {
        // Guards only an explicit -1 id. A missing extra arrives here as 0 and is still requested.
        if(applicationId == -1){
            showToastText("错误");
            return;
        }
        String url = AppPaths.baseUrl + "/api/app/teacher_attendance/supply_attendance_detail/";

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", String.valueOf(applicationId));

        HttpClient.get(url, params, hostActivity, new HttpClient.ResponseCallback<TimeCardDetailModel.DataBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errorType, String errorDescription, String appendingInfo) {
                super.onError(errorType, errorDescription, appendingInfo);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public TimeCardDetailModel.DataBean parseResponse(String json) {
                // Returns only the "data" object of the reply. A reply without "data" gives null,
                // which onSuccess treats as no detail.
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("data")) {
                    JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                    return JsonUtils.fromJsonElement(dataObject, TimeCardDetailModel.DataBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(TimeCardDetailModel.DataBean model) {
                hideLoading();
                // detailData must be set before loadApproveFlow, because that request reads its
                // id. A null model keeps any earlier data.
                if (model != null) {
                    detailData = model;
                    loadApproveFlow();
                }
                // Runs even for a null model, so a first failed parse shows the error toast.
                initView();
            }
        });
    }

    /**
     * Loads the workflow approval steps for this form, kind "8", in the app's language. The
     * adapter receives both the item list and the whole response, which may be null.
     */
    private void loadApproveFlow() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("form_id", String.valueOf(detailData.getId()));
        params.put("kind", "8");
        if (NetworkUtils.getLanguage().equals("en")) {
            params.put("language", "en-us");
        } else {
            params.put("language", "zh_CN");
        }

        HttpClient.get("/api/workflow/form_approve/form_approve_detail/", params, hostActivity,
                new HttpClient.ResponseCallback<LeaveApproveModel>() {

                    @Override
                    public void onError(int errorType, String errorDescription, String appendingInfo) {
                        super.onError(errorType, errorDescription, appendingInfo);
                    }

                    @Override
                    public LeaveApproveModel parseResponse(String json) {
                        if (JsonUtils.isValidJson(json)) {
                            return JsonUtils.fromJsonString(json, LeaveApproveModel.class);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(LeaveApproveModel response) {
                        approveItems.clear();
                        // The approval section is shown only when items arrive. A null response
                        // leaves an empty list and the section as it was.
                        if (response != null && response.getItems() != null) {
                            approveItems.addAll(response.getItems());
                            rl_2.setVisibility(View.VISIBLE);
                        }
                        approveAdapter.setNodes(approveItems);
                        approveAdapter.setApproveModel(response);
                        approveAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Creates approveAdapter around the shared approveItems list. The list is not scrolled by
     * itself, so it scrolls with the page.
     */
    private void initApproveList() {
        approveAdapter = new LeaveApproveAdapter(R.layout.item_approve_person_detail, approveItems, hostActivity);
        rv_approve.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_approve.setNestedScrollingEnabled(false);
        rv_approve.setAdapter(approveAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleRecordDetail.setTitle(R.string.time_card_detail);
        // Only "application_id" is kept. Without extras, applicationId stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            applicationId = extras.getInt("application_id");
            extras.getInt("apply_id");
        }
        initApproveList();
        loadDetail();
    }

    @OnClick({R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                showCancelDialog();
                break;
        }
    }

    /**
     * Asks for confirmation before cancelling the application.
     */
    private void showCancelDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.txt_reimbursement);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cancel request is sent only if the detail loaded, because it needs the
                // application id. The dialog closes either way.
                if (detailData != null) {
                    cancelApplication();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 撤销申请
     */
    private void cancelApplication() {
        // Posts a cancel action for this application's id.
        String url = AppPaths.baseUrl + "/api/app/teacher_attendance/review_application/";

        JsonObject params = new JsonObject();
        params.addProperty("id", detailData.getId());
        params.addProperty("action_type", "cancel");
        params.addProperty("cancel_reason", "");

        // If reading the cookie throws, the request is still sent without a Cookie header.
        ArrayMap<String, String> header = new ArrayMap<>();
        try {
            header.put("Cookie", HttpClient.getCookie(hostActivity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.postJson(url, header, params, hostActivity, new HttpClient.ResponseCallback<TimeCardBackModel>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errorType, String errorDescription, String appendingInfo) {
                super.onError(errorType, errorDescription, appendingInfo);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public TimeCardBackModel parseResponse(String json) {
                return JsonUtils.fromJsonString(json, TimeCardBackModel.class);
            }

            @Override
            public void onSuccess(TimeCardBackModel response) {
                hideLoading();
                // Only status 1 closes the screen. Other statuses leave it open without a message.
                if (response.getStatus() == 1) {
                    finish();
                }
            }
        });
    }
}
