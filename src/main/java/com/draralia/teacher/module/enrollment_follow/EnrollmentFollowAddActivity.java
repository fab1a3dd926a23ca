/*
 * Lets a user create a follow-up record for an enrollment enquiry, or edit one, and sends it to
 * the server. initViews defaults the follow-up date to today and reads the edit flag. In edit mode
 * it also reads the parcelled follow-up and enrollment, then builds the focus-tag grid, prefills
 * the form and fetches the status options. Taps open date pickers or option pickers that write
 * into startDate, nextFollowDate, selectedStatus and selectedIntention, while tapping a focus tag
 * toggles it in preferenceTypes. Commit checks the dates, builds one JSON body from these fields
 * and the two text boxes, and POSTs or PUTs it; on success it posts a PopupStub event and closes.
 * Two text watchers cap each text box at a weighted length of 500 and keep its counter label
 * current.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.enrollment.EnrollmentModel;
import com.draralia.teacher.model.enrollment.IntentionModel;
import com.draralia.teacher.model.enrollment.PreferenceType;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.enrollment_follow.adapter.PreferenceTypeAdapter;
import com.draralia.teacher.module.enrollment_follow.event.PopupStub;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.EditTextWithScrollView;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EnrollmentFollowAddActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_follow_time)
    LinearLayout llFollowTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_follow_person)
    LinearLayout llFollowPerson;
    @BindView(R.id.tv_follow_person)
    TextView tvFollowPerson;
    @BindView(R.id.ll_follow_wait)
    LinearLayout llFollowWait;
    @BindView(R.id.ll_follow_wait1)
    LinearLayout llFollowWait1;
    @BindView(R.id.ll_follow_hint)
    LinearLayout llFollowHint;
    @BindView(R.id.ll_follow_hint1)
    LinearLayout llFollowHint1;
    @BindView(R.id.ll_follow_focus)
    LinearLayout llFollowFocus;
    @BindView(R.id.rv_focus)
    RecyclerView rvFocus;
    @BindView(R.id.ll_follow_time_second)
    LinearLayout llFollowTimeSecond;
    @BindView(R.id.tv_start_time_second)
    TextView tvStartTimeSecond;
    @BindView(R.id.ll_follow_status)
    LinearLayout llFollowStatus;
    @BindView(R.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R.id.ll_follow_arrow)
    LinearLayout llFollowArrow;
    @BindView(R.id.tv_follow_arrow)
    TextView tvFollowArrow;
    @BindView(R.id.et_wait_input)
    EditTextWithScrollView etWaitInput;
    @BindView(R.id.et_wait_hint)
    EditTextWithScrollView etWaitHint;
    @BindView(R.id.sv_data)
    ScrollView svData;
    @BindView(R.id.rl_follow_commit)
    RelativeLayout rlFollowCommit;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.id_editor_detail_font_count1)
    TextView idEditorDetailFontCount1;

    /**
     * Backs picker type 1: the row chosen in arrowNames is read from this list at the same index,
     * so the two lists must stay parallel.
     */
    private ArrayList<IntentionModel> intentionList = new ArrayList<>();
    private ArrayList<String> arrowNames = new ArrayList<>();
    /**
     * Filled only by loadStatusOptions, together with statusNames at matching indices, which
     * picker type 2 relies on when it maps a chosen row back to a model.
     */
    private ArrayList<IntentionModel> statusList = new ArrayList<>();
    private ArrayList<String> statusNames = new ArrayList<>();
    private OptionsPickerView optionsPicker;
    private TimePickerView timePicker;
    private ArrayList<String> focusNames = new ArrayList<>();
    /**
     * One entry per string in R.array.string_enrollment_focus; each entry's id equals its list
     * position, and the adapter is handed this same list, so it is refilled in place and never
     * replaced.
     */
    private ArrayList<PreferenceType> preferenceTypes = new ArrayList<>();
    private PreferenceTypeAdapter focusAdapter;
    //状态
    private IntentionModel selectedStatus;
    //意向
    private IntentionModel selectedIntention;
    /**
     * Read once from the "edit" extra; it picks PUT over POST on commit and is the only case in
     * which followup and enrollment are read.
     */
    private boolean editMode = false;

    /**
     * Both dates are held as "yyyy-MM-dd" strings. An empty nextFollowDate means no next date was
     * chosen, but it is still sent as the empty string.
     */
    private String startDate = "";
    private String nextFollowDate = "";
    /**
     * Set only in edit mode; submitEditFollowup builds its URL from followup's id.
     */
    private EnrollmentModel.FollowupsBean followup;
    private EnrollmentModel enrollment;

    /**
     * Order matters: the focus adapter must exist before initView, because initView fills the list
     * and calls notifyDataSetChanged on that adapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The full timestamp pattern is cut to its first ten characters, which leaves just the
        // "yyyy-MM-dd" date part.
        startDate = sdf.format(currentDate).substring(0, 10);
        tvStartTime.setText(startDate);

        editMode = getIntent().getExtras().getBoolean("edit", false);
        if (editMode) {
            followup = getIntent().getExtras().getParcelable("enrollmentFollow");
            enrollment = getIntent().getExtras().getParcelable("enrollment");
        }

        // The status request starts after the form is prefilled and completes later; until it
        // returns, the status picker has no rows to show.
        initFocusList();
        initView();

        loadStatusOptions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enrollment_follow_add;
    }

    /**
     * Lays the focus tags out four per row. Tapping a tag flips its selected flag, and the submit
     * methods later read that flag to build preference_type.
     */
    private void initFocusList() {
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 4);
        rvFocus.setLayoutManager(gridlayoutManager);
        focusAdapter = new PreferenceTypeAdapter(R.layout.item_type_enrollment, preferenceTypes, hostActivity);
        rvFocus.setAdapter(focusAdapter);

        focusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (preferenceTypes.get(position).isSelect()) {
                    preferenceTypes.get(position).setSelect(false);
                } else {
                    preferenceTypes.get(position).setSelect(true);
                }
                // The whole grid is redrawn because the flag lives on the shared model rather than
                // in the row view.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Wires the character-limit watchers, shows the current user as the follower and rebuilds the
     * focus tags from resources. In edit mode it then overwrites the defaults with the saved
     * follow-up and enrollment.
     */
    private void initView() {
        etWaitInput.addTextChangedListener(todoWatcher);
        etWaitHint.addTextChangedListener(remarksWatcher);

        tvFollowPerson.setText(GlobalData.currentUser.getFullName());

        String[] intentions = getResources().getStringArray(R.array.string_enrollment_focus);
        Collections.addAll(focusNames, intentions);
        preferenceTypes.clear();
        for (int i = 0; i < focusNames.size(); i++) {
            String intention = focusNames.get(i);
            PreferenceType preferenceType = new PreferenceType();
            preferenceType.setId(i);
            preferenceType.setName(intention);
            preferenceType.setSelect(false);
            preferenceTypes.add(preferenceType);
        }

        // Both parcels must be present; otherwise the form keeps today's date and empty selections
        // even in edit mode.
        if (followup != null && enrollment != null) {
            tvStartTime.setText(followup.getDate());
            // 填入时间
            startDate = followup.getDate();
            // 填入状态
            if (null != followup.getStatus_choice()) {
                // A fresh model is copied from the saved choice, so the submit methods send its id
                // exactly as they would for one picked from the status list.
                selectedStatus = new IntentionModel();
                selectedStatus.setId(followup.getStatus_choice().getId());
                selectedStatus.setDesc(followup.getStatus_choice().getDesc());
                selectedStatus.setCenter(followup.getStatus_choice().getCenter());
                tvFollowStatus.setText(selectedStatus.getDesc());
            }
            // 填入意向
            if (null != enrollment.getIntention()) {
                selectedIntention = new IntentionModel();
                selectedIntention.setId(enrollment.getIntention().getId());
                selectedIntention.setName(enrollment.getIntention().getName());
                selectedIntention.setCenter(enrollment.getIntention().getCenter());
                selectedIntention.setLevel(enrollment.getIntention().getLevel());
                tvFollowArrow.setText(selectedIntention.getName());
            }
            // 填入重点关注
            if (null != enrollment.getPreference_type() && enrollment.getPreference_type().size() > 0) {
                ArrayList<Integer> preferenceTypesFromPlace = new ArrayList<>();
                preferenceTypesFromPlace.addAll(enrollment.getPreference_type());
                for (Integer integer : preferenceTypesFromPlace) {
                    preferenceTypes.get(integer).setSelect(true);
                }
            }
            //填入下次待办时间
            tvStartTimeSecond.setText(followup.getNext_followup_date());
            nextFollowDate = followup.getNext_followup_date();
            //填入待办事项
            etWaitInput.setText(followup.getTodo());
            //填入备注
            etWaitHint.setText(followup.getRemarks());
        }
        // The grid is redrawn once here, covering both the rebuilt tags and any selections
        // restored in edit mode.
        focusAdapter.notifyDataSetChanged();
    }

    /**
     * pickerType 1 chooses an intention from arrowNames and pickerType 2 chooses a status from
     * statusNames. A new picker is built on every call and stored in optionsPicker.
     */
    private void showOptionsPicker(final int pickerType) {
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The index is checked against the model list so that a row with no matching model
                // is ignored instead of being looked up.
                if (pickerType == 1 && options1 < intentionList.size()) {
                    selectedIntention = intentionList.get(options1);
                    tvFollowArrow.setText(selectedIntention.getName());
                } else if (pickerType == 2 && options1 < statusList.size()) {
                    selectedStatus = statusList.get(options1);
                    tvFollowStatus.setText(selectedStatus.getDesc());
                }
            }
        });
        optionsPickerBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {

            @Override
            public void customLayout(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(EnrollmentFollowAddActivity.this.getResources().getString(R.string.txt_alert_sure));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(EnrollmentFollowAddActivity.this.getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(EnrollmentFollowAddActivity.this.getResources().getColor(R.color.theme_color));

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handlers read the optionsPicker field when clicked, after
                        // build() has assigned it below. returnData delivers the current row to
                        // onOptionsSelect, and only then is the picker dismissed.
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                    }
                });
            }
        });
        optionsPickerBuilder.isDialog(false);

        optionsPicker = optionsPickerBuilder.build();
        // Any other pickerType leaves the picker with no rows.
        if (pickerType == 1) {
            optionsPicker.setPicker(arrowNames);
        } else if (pickerType == 2) {
            optionsPicker.setPicker(statusNames);
        }

        optionsPicker.show();
    }

    /**
     * type 1 sets the follow-up date and any other value sets the next follow-up date. Only year,
     * month and day are picked, and the result is stored as "yyyy-MM-dd".
     */
    private void showTimePicker(final int type) {
        //时间选择器
        TimePickerBuilder pvTime = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String result = sdf.format(date);
                if (type == 1) {
                    // The ten-character cut drops the time part, so both dates compare as whole
                    // days in the submit methods.
                    startDate = result.substring(0, 10);
                    tvStartTime.setText(startDate);
                } else {
                    nextFollowDate = result.substring(0, 10);
                    tvStartTimeSecond.setText(nextFollowDate);
                }
            }
        });
        pvTime.setLayoutRes(R.layout.pickerview_time_new, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(EnrollmentFollowAddActivity.this.getResources().getString(R.string.txt_alert_sure));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                TextView btnClear = (TextView) v.findViewById(R.id.btnClear);
                btnSubmit.setTextColor(EnrollmentFollowAddActivity.this.getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(EnrollmentFollowAddActivity.this.getResources().getColor(R.color.theme_color));
                //返回点击事件
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the options picker, this button reads the timePicker field at click
                        // time; returnData fires onTimeSelect with the wheel's date.
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });

                //取消点击事件
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                    }
                });
                btnClear.setVisibility(View.GONE);
            }
        });
        // The six flags follow the library's year, month, day, hour, minute, second order, so only
        // the date wheels are shown.
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        pvTime.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));

        timePicker = pvTime.build();
        // The wheels always open on the present moment, not on the date already chosen.
        timePicker.setDate(Calendar.getInstance());
        timePicker.show();
    }

    /**
     * The four rows open their pickers. Commit sends an update when editMode is set and creates a
     * new record otherwise.
     */
    @OnClick({R.id.ll_follow_time, R.id.ll_follow_time_second, R.id.ll_follow_status, R.id.ll_follow_arrow, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //开始时间
            case R.id.ll_follow_time:
                showTimePicker(1);
                break;
            //下次待办
            case R.id.ll_follow_time_second:
                showTimePicker(2);
                break;
            //状态
            case R.id.ll_follow_status:
                showOptionsPicker(2);
                break;
            //意向
            case R.id.ll_follow_arrow:
                showOptionsPicker(1);
                break;
            case R.id.tv_commit:
                if (editMode) {
                    submitEditFollowup();
                } else {
                    submitNewFollowup();
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty startDate stops the submit without any message. A next date is optional, but when
     * present DateUtils2.getDateDiff must return more than zero, or the hint toast is shown and
     * nothing is sent.
     */
    private void submitNewFollowup() {
        if (StringUtils2.isEmpty(startDate)) {
            return;
        } else if (!StringUtils2.isEmpty(nextFollowDate)) {
            long days = DateUtils2.getDateDiff(startDate, nextFollowDate);
            if (days <= 0) {
                showToast(R.string.text_follow_time_hint);
                return;
            }
        }

        // The loading indicator shown here is hidden in onFinish.
        showLoading();
        final JsonObject data = new JsonObject();
        data.addProperty("date", startDate);
        data.addProperty("user", GlobalData.currentUser.getUserId());
        // Status and intention are left out of the body when nothing was picked or prefilled,
        // instead of being sent as null.
        if (selectedStatus != null) {
            data.addProperty("status_choice", selectedStatus.getId());
        }
        if (selectedIntention != null) {
            data.addProperty("intention", selectedIntention.getId());
        }
        // Collects the ids of the selected tags; with none selected an empty array is still sent.
        JsonArray jsonArray = new JsonArray();
        for (PreferenceType type : preferenceTypes) {
            if (type.isSelect()) {
                jsonArray.add(type.getId());
            }
        }
        data.add("preference_type", jsonArray);
        data.addProperty("todo", etWaitInput.getText().toString().trim());
        data.addProperty("remarks", etWaitHint.getText().toString().trim());
        data.addProperty("next_followup_date", nextFollowDate);
        // Bundle.getInt returns 0 when the extra is missing.
        data.addProperty("enrollment_form_id", getIntent().getExtras().getInt("enrollment_form_id"));

        // On success a PopupStub event is posted and the screen closes.
        HttpClient.postJson("/api/enquiry/followup/", data, hostActivity, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Object data) {
                postEvent(new PopupStub());
                finish();
            }

            // The response body is not parsed, so onSuccess always receives null and ignores it.
            @Override
            public Object parseResponse(String data) {
                return null;
            }
        });
    }

    /**
     * Builds the same body with the same checks as submitNewFollowup, but sends it with PUT to the
     * saved record's own path.
     */
    private void submitEditFollowup() {
        // The path is built before validation; with an id of 12 it becomes
        // "/api/enquiry/followup/12/".
        String requestPath = String.format("/api/enquiry/followup/%1$d/", followup.getId());

        if (StringUtils2.isEmpty(startDate)) {
            return;
        } else if (!StringUtils2.isEmpty(nextFollowDate)) {
            long days = DateUtils2.getDateDiff(startDate, nextFollowDate);
            if (days <= 0) {
                showToast(R.string.text_follow_time_hint);
                return;
            }
        }

        showLoading();
        final JsonObject data = new JsonObject();
        data.addProperty("date", startDate);
        data.addProperty("user", GlobalData.currentUser.getUserId());
        if (selectedStatus != null) {
            data.addProperty("status_choice", selectedStatus.getId());
        }
        if (selectedIntention != null) {
            data.addProperty("intention", selectedIntention.getId());
        }
        JsonArray jsonArray = new JsonArray();
        for (PreferenceType type : preferenceTypes) {
            if (type.isSelect()) {
                jsonArray.add(type.getId());
            }
        }
        data.add("preference_type", jsonArray);
        data.addProperty("todo", etWaitInput.getText().toString().trim());
        data.addProperty("remarks", etWaitHint.getText().toString().trim());
        data.addProperty("next_followup_date", nextFollowDate);
        data.addProperty("enrollment_form_id", getIntent().getExtras().getInt("enrollment_form_id"));

        HttpClient.putJson(requestPath, data, hostActivity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Object data) {
                postEvent(new PopupStub());
                finish();
            }

            @Override
            public Object parseResponse(String data) {
                return null;
            }
        });
    }

    /**
     * Loads the status options asynchronously. Only a response whose top-level "status" is 1
     * yields models from its "data" array; any other response gives null.
     */
    private void loadStatusOptions() {
        HttpClient.get("/api/enquiry/followup-status/", hostActivity, new HttpClient.ResponseCallback<List<IntentionModel>>() {

            @Override
            public List<IntentionModel> parseResponse(String data) {
                JsonObject object = new JsonParser().parse(data).getAsJsonObject();
                if (object.has("status") && object.get("status").getAsInt() == 1) {
                    return Arrays.asList(JsonUtils.fromJsonElement(object.get("data").getAsJsonArray(), IntentionModel[].class));
                }
                return null;
            }

            @Override
            public void onSuccess(List<IntentionModel> data) {
                // Both lists are cleared before refilling so that they stay index-aligned. A null
                // result leaves them empty, and the status picker then shows no rows.
                statusList.clear();
                statusNames.clear();
                if (data != null) {
                    statusList.addAll(data);
                }
                if (statusList.size() > 0) {
                    for (IntentionModel type : statusList) {
                        statusNames.add(type.getDesc());
                    }
                }
            }
        });
    }

//  设置文本变化全局变量
    private TextWatcher todoWatcher = new TextWatcher() {
        // Holds the trimmed text captured in onTextChanged, which afterTextChanged then checks
        // against the limit.
        private String text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text goes through limitTodoInput, which also updates the counter. Empty or
            // whitespace-only text just resets the counter to 0/500.
            if (!TextUtils.isEmpty(text)) {
                String newText = limitTodoInput(text);
                // The field is replaced only when the limit cut something. The replacement text,
                // the trimmed and shortened string, re-enters this watcher, finds itself within
                // the limit and stops there.
                if (!TextUtils.isEmpty(newText) && !newText.equals(text)) { // 数据过大需要显示
                    etWaitInput.setText(newText);
                    etWaitInput.setSelection(newText.length());
                }
            } else {
                idEditorDetailFontCount.setText("0/500");
            }
        }
    };

    private TextWatcher remarksWatcher = new TextWatcher() {
        private String text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(text)) {
                String newText = limitRemarksInput(text);
                if (!TextUtils.isEmpty(newText) && !newText.equals(text)) { // 数据过大需要显示
                    etWaitHint.setText(newText);
                    etWaitHint.setSelection(newText.length());
                }
            } else {
                idEditorDetailFontCount1.setText("0/500");
            }
        }
    };

    /**
     * Counts a weight per character: 2 for a character that takes three bytes in UTF-8 and 1 for
     * any other. It returns the prefix that keeps the weight at 500 or below. For example, 250
     * three-byte characters weigh exactly 500 and are kept, while a 251st brings the weight to
     * 502, so the first 250 are returned.
     */
    private String limitTodoInput(String contents) {
        String len = contents;
        int byteCount = 0;
        for (int i = 0; i < len.length(); i++) {
            String value = len.substring(i, i + 1);
            try {
                if (value.getBytes("utf-8").length == 3) {
                    //英文为1个字节，中文3个字节
                    byteCount = byteCount + 2;
                } else {
                    byteCount = byteCount + 1;
                }
                // The counter shows the running weight after each character, so once the loop ends
                // it holds the text's total weight.
                idEditorDetailFontCount.setText(byteCount+"/500");
             } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The check follows the count of character i, so substring(0, i) drops exactly the
            // character that crossed 500. With 499 single-byte characters followed by one
            // three-byte character, the weight reaches 501 and the first 499 are kept.
            if (byteCount > 500) {
                idEditorDetailFontCount.setText("500/500");
                return contents.substring(0, i);
             }
        }
        return contents;
    }

    /**
     * Same weighting and cut-off as limitTodoInput, but it updates the remarks counter.
     */
    private String limitRemarksInput(String contents) {
        String len = contents;
        int byteCount = 0;
        for (int i = 0; i < len.length(); i++) {
            String value = len.substring(i, i + 1);
            try {
                if (value.getBytes("utf-8").length == 3) {
                    //英文为1个字节，中文3个字节
                    byteCount = byteCount + 2;
                } else {
                    byteCount = byteCount + 1;
                }
                idEditorDetailFontCount1.setText(byteCount+"/500");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // For example, 501 single-byte characters reach a weight of 501 here, and the first
            // 500 are returned while the counter shows 500/500.
            if (byteCount >500) {
                idEditorDetailFontCount1.setText("500/500");
                return contents.substring(0, i);
            }
        }
        return contents;
    }
}
