/*
 * Runs an admission enquiry form: the user types the child's and guardian's details, picks dates,
 * gender, channel and source from pickers, ticks focus points in a grid, and submits everything as
 * one JSON POST. initViews builds the focus-grid adapter before filling its list from a string
 * array, then fires two GET requests whose callbacks fill the channel and source lists and
 * preselect their first entries. Picker choices and loaded defaults are held in the id, gender and
 * date fields, which submitEnquiry reads together with the current text of the inputs. Submitting
 * first checks five required inputs; on success the screen posts a PopupStub event and closes.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.enrollment.IntentionModel;
import com.draralia.teacher.model.enrollment.PreferenceType;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.enrollment_follow.adapter.PreferenceTypeAdapter;
import com.draralia.teacher.module.enrollment_follow.event.PopupStub;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.EditTextWithScrollView;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 招生登记
 */
public class EnquiryAddActivity extends BaseActivity {

    @BindView(R.id.tv_title_back)
    TitleBar titleBar;
    @BindView(R.id.rv_focus)
    RecyclerView rvFocus;
    @BindView(R.id.sv_data)
    ScrollView svData;
    @BindView(R.id.ll_follow_person)
    LinearLayout llFollowPerson;
    @BindView(R.id.tv_follow_person)
    EditText tvFollowPerson;
    @BindView(R.id.ll_follow_arrow)
    LinearLayout llFollowArrow;
    @BindView(R.id.tv_follow_arrow)
    TextView tvFollowArrow;
    @BindView(R.id.ll_follow_contact)
    LinearLayout llFollowContact;
    @BindView(R.id.et_follow_contact)
    EditText etFollowContact;
    @BindView(R.id.ll_follow_relation)
    LinearLayout llFollowRelation;
    @BindView(R.id.tv_follow_relation)
    EditText tvFollowRelation;
    @BindView(R.id.ll_follow_channel)
    LinearLayout llFollowChannel;
    @BindView(R.id.tv_follow_channel)
    TextView tvFollowChannel;
    @BindView(R.id.ll_follow_time)
    LinearLayout llFollowTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_follow_status)
    LinearLayout llFollowStatus;
    @BindView(R.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R.id.ll_follow_school_date)
    LinearLayout llFollowSchoolDate;
    @BindView(R.id.tv_follow_school_date)
    TextView tvFollowSchoolDate;
    @BindView(R.id.et_other_remarks)
    EditTextWithScrollView etOtherRemarks;
    @BindView(R.id.id_editor_remark_count)
    TextView idEditorRemarkCount;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    @BindView(R.id.tv_follow_form)
    TextView tv_intent_arrow;

    @BindView(R.id.rl_follow_commit)
    RelativeLayout rlFollowCommit;

    @BindView(R.id.rl_other_remarks)
    RelativeLayout rlOtherRemarks;

    @BindView(R.id.tv_parent_name)
    EditText tv_parent_name;

    /**
     * Created in setupFocusGrid over the preferences list itself, so changes to that list appear
     * only after a notify call on this adapter.
     */
    private PreferenceTypeAdapter preferenceAdapter;

    /**
     * Replaced by a new instance on every picker open; the OK and Cancel buttons read this field
     * when clicked, so they always act on the most recently built picker.
     */
    private OptionsPickerView optionsPicker;
    private TimePickerView timePicker;

    /**
     * Read only by the type-4 options picker and by submitEnquiry's intention id; nothing here
     * adds entries, so both stay empty unless filled elsewhere.
     */
    private ArrayList<IntentionModel> intentionList = new ArrayList<>();
    private ArrayList<String> intentionNames = new ArrayList<>();

    //展示用
    private ArrayList<String> focusNames = new ArrayList<>();
    //关注点列表（含勾选状态）
    private ArrayList<PreferenceType> preferences = new ArrayList<>();

    //渠道list
    private ArrayList<IntentionModel> channels = new ArrayList<>();
    //展示用
    private ArrayList<String> channelNames = new ArrayList<>();

    //来源list
    private ArrayList<IntentionModel> sources = new ArrayList<>();
    //展示用
    private ArrayList<String> sourceNames = new ArrayList<>();

    //性别list
    private ArrayList<String> genders = new ArrayList<>();
    /**
     * Sent as "0" for the first gender option and "1" for any other, matching the index chosen in
     * the type-3 picker.
     */
    private String gender = "0";

    /**
     * Each stays 0 until its load succeeds or the user picks an entry; intentionId 0 means the
     * "intention" key is left out of the request.
     */
    private int channelId = 0;
    private int sourceId = 0;
    private int intentionId = 0;
    /**
     * Both hold "yyyy-MM-dd" strings cut from the time picker's output, and stay empty until a
     * date is picked.
     */
    private String dateOfBirth = "";
    private String commencementDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enquiry_add;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before initView, because initView calls
        // preferenceAdapter.notifyDataSetChanged() and the adapter is only created here.
        setupFocusGrid();
        initView();
        loadChannels();
        loadSources();
        // Order matters: index 0 is male and index 1 female, which is how the gender picker maps
        // its choice to "0" or "1".
        genders.add(getResources().getString(R.string.male));
        genders.add(getResources().getString(R.string.female));
    }

    private void initView() {
        etOtherRemarks.addTextChangedListener(remarkWatcher);

        // Each focus point's id is its index in this string array, so the ids sent in
        // preference_type depend on the array's order.
        String[] focus = getResources().getStringArray(R.array.string_enrollment_focus);
        Collections.addAll(focusNames, focus);

        // Cleared first so the list holds exactly one unselected entry per array item.
        preferences.clear();
        for (int i = 0; i < focusNames.size(); i++) {
            String name = focusNames.get(i);
            PreferenceType typeItem = new PreferenceType();
            typeItem.setId(i);
            typeItem.setName(name);
            typeItem.setSelect(false);
            preferences.add(typeItem);
        }
        preferenceAdapter.notifyDataSetChanged();
    }

    /**
     * 提交
     */
    private void submitEnquiry() {
        // The loading indicator is hidden in onFinish rather than onSuccess, so it goes away
        // whatever the outcome of the request.
        showLoading();
        JsonObject mJson = new JsonObject();
        mJson.addProperty("source_id", sourceId);
        mJson.addProperty("first_name", tvFollowPerson.getText().toString().trim());
        mJson.addProperty("gender", gender);
        mJson.addProperty("date_of_birth", dateOfBirth);
        mJson.addProperty("telephone", etFollowContact.getText().toString().trim());
        mJson.addProperty("channel_id", channelId);
        mJson.addProperty("relationship", tvFollowRelation.getText().toString().trim());
        mJson.addProperty("preferred_commencement_date", commencementDate);

        // An unset intention is omitted from the body instead of being sent as 0.
        if (intentionId != 0) {
            mJson.addProperty("intention", intentionId);
        }

        // Collects the ids of ticked focus points, in grid order; with nothing ticked an empty
        // array is sent.
        JsonArray typeList = new JsonArray();
        for (PreferenceType item : preferences) {
            if (item.isSelect()) {
                typeList.add(item.getId());
            }
        }
        mJson.add("preference_type", typeList);
        mJson.addProperty("remarks", etOtherRemarks.getText().toString().trim());
        mJson.addProperty("guardian_name", tv_parent_name.getText().toString().trim());

        HttpClient.postJson("/api/admission/app_enquiry/",
                mJson, hostActivity, new HttpClient.ResponseCallback<Object>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Object mData) {
                        // The event is posted before finish() so other screens can react to the
                        // new enquiry while this one closes.
                        postEvent(new PopupStub());
                        finish();
                    }

                    @Override
                    public Object parseResponse(String str) {
                        // The response body is ignored; only the callback firing matters here.
                        return null;
                    }
                });
    }

    /**
     * 获取来源接口数据
     */
    private void loadSources() {
        HttpClient.get("/api/admission/app_enquiry/get_source/", hostActivity, new HttpClient.ResponseCallback<List<IntentionModel>>() {

            @Override
            public List<IntentionModel> parseResponse(String mData) {
                // Parses the body as a JSON array of IntentionModel objects and wraps it in a
                // fixed-size list.
                return Arrays.asList(JsonUtils.fromJsonString(mData, IntentionModel[].class));
            }

            @Override
            public void onSuccess(List<IntentionModel> mData) {
                sources.clear();
                sourceNames.clear();
                // A null result leaves both lists empty, so the source picker would show nothing
                // and sourceId stays as it was.
                if (mData != null) {
                    sources.addAll(mData);
                }
                if (sources.size() > 0) {
                    for (IntentionModel item : sources) {
                        sourceNames.add(item.getName());
                    }
                    // The first source is preselected by default and shown in tvFollowChannel, the
                    // view the source picker also writes to.
                    sourceId = sources.get(0).getId();
                    tvFollowChannel.setText(sources.get(0).getName());
                }
            }
        });
    }

    /**
     * 获取渠道接口数据
     */
    private void loadChannels() {
        HttpClient.get("/api/admission/app_enquiry/get_channel/", hostActivity, new HttpClient.ResponseCallback<List<IntentionModel>>() {

            @Override
            public List<IntentionModel> parseResponse(String mData) {
                return Arrays.asList(JsonUtils.fromJsonString(mData, IntentionModel[].class));
            }

            @Override
            public void onSuccess(List<IntentionModel> mData) {
                channels.clear();
                channelNames.clear();
                if (mData != null) {
                    channels.addAll(mData);
                }
                if (channels.size() > 0) {
                    for (IntentionModel item : channels) {
                        channelNames.add(item.getName());
                    }
                    // The first channel is preselected and shown in tvStartTime, the view the
                    // channel picker also writes to.
                    channelId = channels.get(0).getId();
                    tvStartTime.setText(channels.get(0).getName());
                }
            }
        });
    }

    /**
     * Shared between onTextChanged and afterTextChanged: the first stores the trimmed text, the
     * second reads it to decide on the counter and truncation.
     */
    private String lastText; //用于保存上一次EditText中的值

    /**
     * 输入框监听
     */
    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s.toString().trim();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or whitespace-only input resets the counter without calling limitRemarkLength.
            if (TextUtils.isEmpty(lastText)) {
                idEditorRemarkCount.setText("0/100");
            } else {
                // Returns the trimmed text unchanged when its weight is at most 100, so setText
                // runs only when truncation happened; the setText fires this watcher again, but
                // the shortened text then passes unchanged, which ends the loop.
                String afterStr = limitRemarkLength(lastText);
                if (!TextUtils.isEmpty(afterStr) && !afterStr.equals(lastText)) {
                    etOtherRemarks.setText(afterStr);
                    // Moves the cursor to the end, since setText would otherwise leave it at the
                    // start.
                    etOtherRemarks.setSelection(afterStr.length());
                }
            }
        }
    };

    /**
     * Walks the text one char at a time, counting chars that encode to 3 UTF-8 bytes (such as most
     * CJK characters) as 2 units and all others as 1, and cuts the text before the char that takes
     * the total over 100. Example: 50 CJK chars weigh 100; the 51st makes 102, so the result is
     * substring(0, 50). For 101 ASCII chars, the 101st gives 101 and the result is the first 100.
     */
    private String limitRemarkLength(String detailedInformation) {
        int i; //用于记录截取到第几个字符
        int charLen = 0; //用于记录当前有多少个字节
        int strLen = detailedInformation.length(); // 记录字符串长度

        for (i = 0; i < strLen; ) {
            String str = detailedInformation.substring(i, i + 1);
            // str为截出来的单个字符，一个汉字按utf-8算3个字节

            try {
                //判断str的字节数，如果为3，那么就+=2，否则+=1
                if (str.getBytes("utf-8").length == 3) {
                    // UTF-8 is a charset every Java platform must support, so the catch below does
                    // not run in practice.
                    charLen += 2;
                } else {
                    charLen += 1;
                }
                // Updated on each step, so when the loop ends without cutting, the counter shows
                // the full weight of the text.
                idEditorRemarkCount.setText(charLen + "/100");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (charLen > 100) {//如果超过100，那么将超过部分截去
                idEditorRemarkCount.setText(100 + "/100");

                // i is the index of the char that crossed the limit, so it is dropped along with
                // everything after it.
                detailedInformation = detailedInformation.substring(0, i);
                break;//退出循环
            }

            i += 1;
        }
        return detailedInformation;
    }

    /**
     * 关注点网格
     */
    private void setupFocusGrid() {
        // Four focus points per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvFocus.setLayoutManager(gridLayoutManager);

        preferenceAdapter = new PreferenceTypeAdapter(R.layout.item_type_enrollment, preferences, hostActivity);
        rvFocus.setAdapter(preferenceAdapter);
        preferenceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped item's selection; the whole list is then redrawn.
                if (preferences.get(position).isSelect()) {
                    preferences.get(position).setSelect(false);
                } else {
                    preferences.get(position).setSelect(true);
                }
                adapter.notifyDataSetChanged();

                // Id 7 is the focus point that reveals the free-text remarks box; unticking it
                // hides the box and empties it, which also resets the counter through the watcher.
                if (preferences.get(position).getId() == 7) {        //其他备注
                    if (preferences.get(position).isSelect()) {
                        rlOtherRemarks.setVisibility(View.VISIBLE);
                    } else {
                        rlOtherRemarks.setVisibility(View.GONE);
                        etOtherRemarks.setText("");
                    }
                }
            }
        });
    }

    @OnClick({R.id.ll_follow_arrow, R.id.ll_follow_time, R.id.ll_intent_arrow,
            R.id.ll_follow_channel, R.id.ll_follow_status, R.id.ll_follow_school_date,
            R.id.tv_commit})
    public void onViewClicked(View view) {
        // The picker type codes are 1 for channel, 2 for source, 3 for gender and 4 for intention
        // in showOptionsPicker, and 1 for birth date and 2 for start date in showTimePicker.
        switch (view.getId()) {
            case R.id.ll_follow_arrow:                   //出生日期
                showTimePicker(1);
                break;
            case R.id.ll_follow_time:                   //渠道
                showOptionsPicker(1);
                break;
            // Opens the intention picker, which lists intentionNames.
            case R.id.ll_intent_arrow:
                showOptionsPicker(4);
                break;
            case R.id.ll_follow_status:
                showOptionsPicker(3);
                break;
            case R.id.ll_follow_school_date:
                showTimePicker(2);
                break;
            // Despite the view id, this row opens the source picker, and the channel row above is
            // ll_follow_time.
            case R.id.ll_follow_channel:               //来源
                showOptionsPicker(2);
                break;
            case R.id.tv_commit:
                // Each required input is checked in turn and the first empty one stops the submit
                // with the same toast; the birth-date check uses the text the date picker writes
                // into tvFollowArrow.
                if (StringUtils2.isEmpty(tvFollowPerson.getText().toString().trim())) {
                    showToast(R.string.family_task_full);
                    return;
                }
                if (StringUtils2.isEmpty(tvFollowArrow.getText().toString().trim())) {
                    showToast(R.string.family_task_full);
                    return;
                }
                if (StringUtils2.isEmpty(tv_parent_name.getText().toString().trim())) {
                    showToast(R.string.family_task_full);
                    return;
                }
                if (StringUtils2.isEmpty(etFollowContact.getText().toString().trim())) {
                    showToast(R.string.family_task_full);
                    return;
                }
                if (StringUtils2.isEmpty(tvFollowRelation.getText().toString().trim())) {
                    showToast(R.string.family_task_full);
                    return;
                }
                submitEnquiry();

                break;
        }
    }

    /**
     * 日期
     *
     * @param type 类型
     */
    private void showTimePicker(final int type) {
        TimePickerBuilder builder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the first 10 chars of this pattern, "yyyy-MM-dd", are kept below, dropping
                // the time part.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = formatter.format(date);
                // Type 1 fills the birth date; any other type fills the preferred start date.
                if (type == 1) {
                    dateOfBirth = dateString.substring(0, 10);
                    tvFollowArrow.setText(dateOfBirth);
                } else {
                    commencementDate = dateString.substring(0, 10);
                    tvFollowSchoolDate.setText(commencementDate);
                }

            }
        });

        builder.setLayoutRes(R.layout.pickerview_time_new, new CustomListener() {
            @Override
            public void customLayout(View v) {

                // Inflated from a custom layout, so the confirm, cancel and clear controls are
                // wired up by hand.
                Button ibtn_ok = v.findViewById(R.id.btnSubmit);
                ibtn_ok.setText(getResources().getString(R.string.txt_alert_sure));
                Button ibtn_cancel = v.findViewById(R.id.btnCancel);
                TextView bt_reset = v.findViewById(R.id.btnClear);
                ibtn_ok.setTextColor(getResources().getColor(R.color.theme_color));
                ibtn_cancel.setTextColor(getResources().getColor(R.color.theme_color));

                ibtn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData() hands the current wheel values to the OnTimeSelectListener
                        // above; Cancel skips it, so dismissing there keeps the previous value.
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });
                ibtn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                    }
                });
                // The clear control in this layout is hidden.
                bt_reset.setVisibility(View.GONE);

            }
        });
        // The flags select year, month and day wheels and hide hour, minute and second.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        // The selectable range comes from the "start" and "end" entries of
        // DateUtils2.getDateRange().
        builder.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
        timePicker = builder.build();
        // Opens on today's date rather than on the value chosen before.
        timePicker.setDate(Calendar.getInstance());
        timePicker.show();
    }

    private void showOptionsPicker(int type) {
        // options1 indexes the list handed to setPicker below; the names lists are built in the
        // same order as channels and sources, so the same index picks the matching id.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (type == 1) {
                    channelId = channels.get(options1).getId();
                    tvStartTime.setText(channels.get(options1).getName());
                } else if (type == 2) {
                    sourceId = sources.get(options1).getId();
                    tvFollowChannel.setText(sources.get(options1).getName());
                } else if (type == 3) {
                    // Index 0 (male) becomes "0", anything else "1".
                    if (options1 == 0) {
                        gender = "0";
                    } else {
                        gender = "1";
                    }
                    tvFollowStatus.setText(genders.get(options1));
                } else if (type == 4 && options1 < intentionList.size()) {
                    intentionId = intentionList.get(options1).getId();
                    tv_intent_arrow.setText(intentionList.get(options1).getName());
                }

            }
        });

        builder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {

            @Override
            public void customLayout(View v) {
                Button ibtn_ok = v.findViewById(R.id.btnSubmit);
                ibtn_ok.setText(getResources().getString(R.string.txt_alert_sure));
                Button ibtn_cancel = v.findViewById(R.id.btnCancel);

                ibtn_ok.setTextColor(getResources().getColor(R.color.theme_color));
                ibtn_cancel.setTextColor(getResources().getColor(R.color.theme_color));
                ibtn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm delivers the selected index to onOptionsSelect before closing;
                        // Cancel closes without changing any field.
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });
                ibtn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                    }
                });

            }
        });
        // Shown inside the activity's layout rather than as a dialog.
        builder.isDialog(false);
        optionsPicker = builder.build();
        // Choose the list by type; any other type leaves the picker with no data.
        if (type == 1) {
            optionsPicker.setPicker(channelNames);
        } else if (type == 2) {
            optionsPicker.setPicker(sourceNames);
        } else if (type == 3) {
            optionsPicker.setPicker(genders);
        } else if (type == 4) {
            optionsPicker.setPicker(intentionNames);
        }
        optionsPicker.show();
    }
}
