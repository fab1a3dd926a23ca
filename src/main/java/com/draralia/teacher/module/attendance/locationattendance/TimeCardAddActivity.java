/*
 * Screen for asking that an irregular clock-in record be corrected, with the record described by
 * the intent extras "time", "status", "timeCard" and "attendanceType". Setup binds views, builds
 * the approval-node list and fetches the approval chain. Each resume reloads today's correction
 * count, which enables or greys out the commit button. Tapping the end time opens an
 * hour-and-minute picker whose choice is joined to the date part of "time". Commit requires a
 * typed reason, then posts a JSON body and opens the history list on success.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.LeaveApproveModel;
import com.draralia.teacher.model.atten.CardCountModel;
import com.draralia.teacher.model.atten.ConsumableCommitModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.leave.adapter.ApproveNodeAdapter;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.EditTextWithScrollView;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeCardAddActivity extends BaseActivity {
    @BindView(R.id.btn_commit)
    CustomerButton btnCommit;
    @BindView(R.id.rv_approve)
    RecyclerView rvApprove;
    @BindView(R.id.approve_rl)
    RelativeLayout approveRl;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Formats only the hour and minute the picker returns. It is joined to a date prefix
     * elsewhere, so the end-time text keeps the "yyyy-MM-dd HH:mm" shape.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private ApproveNodeAdapter approveAdapter;
    /**
     * Backing list shared with approveAdapter. It is cleared and refilled in place on each load,
     * so the adapter keeps the same list.
     */
    private ArrayList<LeaveApproveModel.NodeListBean> approveNodes = new ArrayList<>();
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.et_input_reason)
    EditTextWithScrollView etInputReason;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_card;
    }

    /**
     * Fetches the approval chain for kind "8" in the app's current language. It needs
     * approveAdapter, so initViews creates the adapter before calling this.
     */
    private void loadApproveNodes() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("kind", "8");
        // Only "en" maps to "en-us". Any other language, including an unknown one, asks for
        // "zh_CN".
        if (NetworkUtils.getLanguage().equals("en")) {
            params.put("language", "en-us");
        } else {
            params.put("language", "zh_CN");
        }
        HttpClient.get("/api/vehiclevenue/seal_application/nodes_detail/", params, hostActivity,
                new HttpClient.ResponseCallback<LeaveApproveModel>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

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
                        // The list is cleared before checking the response, so a null response or
                        // null node list leaves an empty list.
                        approveNodes.clear();
                        if (response != null && response.getNode_list() != null) {
                            approveNodes.addAll(response.getNode_list());
                            // The approval section is shown only when nodes arrive. Nothing here
                            // hides it again.
                            approveRl.setVisibility(View.VISIBLE);
                        }
                        approveAdapter.setNodes(approveNodes);
                        approveAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Asks how many corrections exist for today and how many remain. The result drives the hint
     * text and the commit button.
     */
    private void loadCardCount() {
        showLoading();
        // Keeps the first 10 characters of a "yyyy-MM-dd HH:mm:ss" string, which is just the
        // "yyyy-MM-dd" date.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())).substring(0, 10);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("date", time);
        HttpClient.get("/api/attendance/staff/reattendance/count/", params, hostActivity, new HttpClient.ResponseCallback<CardCountModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public CardCountModel parseResponse(String json) {
                return JsonUtils.fromJsonString(json, CardCountModel.class);
            }

            @Override
            public void onSuccess(CardCountModel o) {
                showCardCount(o);
            }
        });
    }

    /**
     * Fills the hint with the existing and remaining counts. The commit button is enabled only
     * while remaining times is above zero.
     */
    private void showCardCount(CardCountModel o) {
        if (o != null) {
            tv_hint.setText(String.format(getResources().getString(R.string.string_card_add_hint), o.getExisted_count(), o.getRemaining_times()));
            // A remaining count of 0 or a negative value both disable the button and grey it out.
            if (o.getRemaining_times() <= 0) {
                btnCommit.setEnabled(false);
                btnCommit.setBackgroundColor(getResources().getColor(R.color.gray));
            } else {
                btnCommit.setEnabled(true);
                btnCommit.setBackgroundColor(getResources().getColor(R.color.theme_color));
            }
        } else {
            // With no parsed response the hint shows 0 and 0 and the button stays disabled, so
            // nothing can be submitted without a count.
            tv_hint.setText(String.format(getResources().getString(R.string.string_card_add_hint), 0, 0));
            btnCommit.setEnabled(false);
            btnCommit.setBackgroundColor(getResources().getColor(R.color.gray));
        }

    }

    /**
     * Opens the end-time picker. The result is written back into tvEndTime, which submitSupplement
     * later reads.
     */
    private void showTimePicker() {
        TimePickerBuilder builder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String timeStr = timeFormat.format(date);
                // Takes the first 10 characters of the "time" extra as the date. For example, a
                // picked 09:30 gives "yyyy-MM-dd 09:30".
                tvEndTime.setText(getIntent().getStringExtra("time").substring(0, 10) + " " + timeStr);
            }
        });
        // Flags run year, month, day, hour, minute, second, so only hour and minute wheels are
        // shown.
        builder.setType(new boolean[]{false, false, false, true, true, false});
        builder.setCancelColor(getResources().getColor(R.color.theme_color));
        builder.setSubmitColor(getResources().getColor(R.color.theme_color));
        builder.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
        TimePickerView timePickerView = builder.build();
        // Opens at the current time, inside the range from DateUtils2.getDateRange.
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setRightText(R.string.string_seal_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(TimeCardListActivity.class);
            }
        });

        approveAdapter = new ApproveNodeAdapter(R.layout.item_approve_person_new, approveNodes, hostActivity);
        rvApprove.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvApprove.setNestedScrollingEnabled(false);
        rvApprove.setAdapter(approveAdapter);

        // The "status" text is shown as given. submitSupplement later takes its last seven
        // characters as the error time.
        tvStartTime.setText(getIntent().getStringExtra("status"));
        tvEndTime.setText(getIntent().getStringExtra("time"));

        // Hides the commit button while the soft keyboard is up and shows it again after the
        // keyboard closes.
        KeyboardHeightProvider.attach(hostActivity, new KeyboardHeightProvider.KeyboardHeightListener() {

            @Override
            public void onKeyboardHidden(int height) {
                // Waits about 50 ms on a worker thread, then shows the button on the UI thread, so
                // the main thread is never put to sleep.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                btnCommit.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onKeyboardShown(int height) {
                btnCommit.setVisibility(View.GONE);
            }
        });
        loadApproveNodes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so the remaining count is fresh after
        // coming back from the history list.
        loadCardCount();
    }

    @OnClick({R.id.btn_commit, R.id.tv_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Whitespace-only input counts as empty. The toast is shown and no request is
                // sent.
                if (TextUtils.isEmpty(etInputReason.getText().toString().trim())) {
                    showToast(R.string.family_task_full);
                    return;
                }
                submitSupplement();
                break;
            case R.id.tv_end_time:
                showTimePicker();
                break;
        }
    }

    /**
     * 提交申请
     */
    private void submitSupplement() {
        // Builds the JSON body mostly from intent extras. Only supplement_time and reason come
        // from the screen.
        String url = AppPaths.baseUrl + "/api/app/teacher_attendance/supply_attendance/";

        JsonObject params = new JsonObject();
        // If "timeCard" or "attendanceType" is missing, -1 is sent.
        params.addProperty("error_state", getIntent().getIntExtra("timeCard", -1));
        params.addProperty("error_date", getIntent().getStringExtra("time").substring(0, 10));
        // The error time is the last seven characters of the "status" extra, so that extra must be
        // at least seven characters long.
        params.addProperty("error_time", getIntent().getStringExtra("status").substring(getIntent().getStringExtra("status").length() - 7, getIntent().getStringExtra("status").length()));
        // Cuts from index 11 up to the length of the "time" extra. For a 16-character "yyyy-MM-dd
        // HH:mm" value this keeps "HH:mm" from the end-time text.
        params.addProperty("supplement_time", tvEndTime.getText().toString().trim().substring(11, getIntent().getStringExtra("time").length()));
        params.addProperty("reason", etInputReason.getText().toString().trim());
        params.addProperty("attendance_type", getIntent().getIntExtra("attendanceType", -1));

        ArrayMap<String, String> header = new ArrayMap<>();
        // If reading the cookie throws, the request still goes out, just without a Cookie header.
        try {
            header.put("Cookie", HttpClient.getCookie(hostActivity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.postJson(url, header, params, hostActivity, new HttpClient.ResponseCallback<ConsumableCommitModel>() {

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
            public ConsumableCommitModel parseResponse(String json) {
                return JsonUtils.fromJsonString(json, ConsumableCommitModel.class);
            }

            @Override
            public void onSuccess(ConsumableCommitModel response) {
                hideLoading();
                // Status 1 is treated as accepted and opens the history list. Any other status
                // shows an error toast and keeps the form.
                if (response.getStatus() == 1) {

                    launchActivity(TimeCardListActivity.class);
                } else {
                    showToastText(getResources().getString(R.string.time_card_error));
                }
            }
        });
    }

}
