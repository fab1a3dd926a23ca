/*
 * Lets a teacher fill in and submit a daily health report for themself and for family members,
 * shown as two lists. initViews builds the temperature choices, wires adapters to teacherList and
 * familyList, then fetches the current report; loadDailyInfo refills both lists in place. Row taps
 * and text edits write straight into the beans of those lists, and the temperature picker sets a
 * reading and marks fever at 37.3 or more. submitDailyInfo checks every row before posting both
 * lists as JSON, and a success dialog closes the screen on confirm.
 */
package com.draralia.teacher.module.epidemic_clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.epidemic.DailyInfoModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.epidemic_clock.adapter.EpidemicRefreshAdapter;
import com.draralia.teacher.module.epidemic_clock.event.CardSuccessDialog;
import com.draralia.teacher.module.epidemic_clock.event.EpidemicEventHolder;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommitDailyInfoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.rv_home_list)
    RecyclerView rvHomeList;
    @BindView(R.id.rv_home_list_group)
    RecyclerView rv_home_list_group;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.rl_3)
    RelativeLayout rl3;
    @BindView(R.id.scroll_all)
    ScrollView scrollAll;

    /**
     * Whole-degree column of the picker, filled by initTemperatureData with 35 through 41.
     */
    private List<Integer> integerTemperatures = new ArrayList<>();
    /**
     * Decimal column, ".0" through ".9"; each entry is joined as text to an integer entry to form
     * the temperature string.
     */
    private List<String> decimalStrings = new ArrayList<>();
    /**
     * Last confirmed positions in the two picker columns; shared by both lists, so the next
     * picker, for any row, opens at the last choice made anywhere.
     */
    private int pickerIndex1;
    private int pickerIndex2;
    /**
     * Rebuilt on every showTemperaturePicker call; the custom buttons read this field, so they act
     * on the picker built most recently.
     */
    private OptionsPickerView pickerView;
    /**
     * The adapters hold the same list instances as teacherList and familyList, so those lists are
     * cleared and refilled in place, never replaced.
     */
    private EpidemicRefreshAdapter teacherAdapter;
    private EpidemicRefreshAdapter familyAdapter;
    private ArrayList<DailyInfoModel.GuardiansBean> teacherList = new ArrayList<>();
    private ArrayList<DailyInfoModel.GuardiansBean> familyList = new ArrayList<>();

    /**
     * Validates each row of both lists and, only if every row passes, posts them under "teacher"
     * and "teacher_family"; an empty list passes and is sent as an empty array.
     */
    private void submitDailyInfo() {
        JsonObject postData = new JsonObject();
        JsonArray family = new JsonArray();
        JsonArray teacher = new JsonArray();
        boolean boo1 = true;
        boolean boo2 = true;
        for (DailyInfoModel.GuardiansBean guardiansBean : familyList) {
            // A row fails when temperature, location or has_symptom is missing, or when
            // has_symptom is true and either no symptom flag is true or the other flag is true
            // with an empty description. Since && binds tighter than ||, a row with has_symptom,
            // cough and other all true but no description fails on that second branch.
            if (guardiansBean.getTemperature() == null ||
                    StringUtils2.isEmpty(String.valueOf(guardiansBean.getTemperature())) ||
                    StringUtils2.isEmpty(guardiansBean.getLocation()) ||
                    guardiansBean.getHas_symptom() == null ||
                    guardiansBean.getHas_symptom() &&
                            ((guardiansBean.getHas_dyspnea() == null || !guardiansBean.getHas_dyspnea())
                                    && (guardiansBean.getHas_cough() == null || !guardiansBean.getHas_cough())
                                    && (guardiansBean.getIs_fever() == null || !guardiansBean.getIs_fever())
                                    && (guardiansBean.getHas_other_symptom() == null || !guardiansBean.getHas_other_symptom())
                                    || guardiansBean.getHas_other_symptom() != null && guardiansBean.getHas_other_symptom()
                                    && StringUtils2.isEmpty(guardiansBean.getOther_symptom_desc()))) {
                // The first bad row stops the loop; rows already added stay in the array, but
                // nothing is posted.
                boo2 = false;
                break;
            } else {
                // Each valid bean becomes a JSON object through Gson's field mapping, so the
                // posted keys follow the bean's fields.
                family.add((JsonObject) new Gson().toJsonTree(guardiansBean));
            }
        }
        // Teacher rows go through the same rules as family rows.
        for (DailyInfoModel.GuardiansBean guardiansBean : teacherList) {
            if (guardiansBean.getTemperature() == null ||
                    StringUtils2.isEmpty(String.valueOf(guardiansBean.getTemperature())) ||
                    StringUtils2.isEmpty(guardiansBean.getLocation()) ||
                    guardiansBean.getHas_symptom() == null ||
                    guardiansBean.getHas_symptom() &&
                            ((guardiansBean.getHas_dyspnea() == null || !guardiansBean.getHas_dyspnea())
                                    && (guardiansBean.getHas_cough() == null || !guardiansBean.getHas_cough())
                                    && (guardiansBean.getIs_fever() == null || !guardiansBean.getIs_fever())
                                    && (guardiansBean.getHas_other_symptom() == null || !guardiansBean.getHas_other_symptom())
                                    || guardiansBean.getHas_other_symptom() != null && guardiansBean.getHas_other_symptom()
                                    && StringUtils2.isEmpty(guardiansBean.getOther_symptom_desc()))) {
                boo1 = false;
                break;
            } else {
                teacher.add((JsonObject) new Gson().toJsonTree(guardiansBean));
            }
        }

        // The teacher error is reported before the family one even though family rows are checked
        // first, so if both lists have a bad row only the teacher hint shows.
        if (!boo1) {
            showToast(R.string.string_student_info_hint);
            return;
        }
        if (!boo2) {
            showToast(R.string.string_group_info_hint);
            return;
        }
        postData.add("teacher", teacher);
        postData.add("teacher_family", family);
        // The loading indicator shown here is hidden in onFinish.
        showLoading();
        HttpClient.postJson("/api/healthupdate/app/submit_temperature/", postData, hostActivity,
                new HttpClient.ResponseCallback<Object>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        showSuccessDialog();
                    }

                    @Override
                    public Object parseResponse(String response) {
                        return null;
                    }
                });
    }

    /**
     * Fetches the current report and replaces the contents of both lists; called from initViews
     * and on each EpidemicEventHolder event.
     */
    private void loadDailyInfo() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayMap<String, String> headParams = new ArrayMap<>();
        try {

            // The stored cookie for the full endpoint URL is sent as a header; if reading it
            // throws, the request still goes out without that header.
            String cookie = HttpClient.getCookie(hostActivity, AppPaths.baseUrl + "/api/healthupdate/app/temperature_info/");

            headParams.put("Cookie", cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get("/api/healthupdate/app/temperature_info/", headParams, params, hostActivity,
                new HttpClient.ResponseCallback<DailyInfoModel>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(DailyInfoModel data) {
                        // Both lists are cleared before the null check, so a null body leaves them
                        // empty, and the lists show them empty.
                        teacherList.clear();
                        familyList.clear();
                        if (data != null) {
                            // Either side may be absent from the body; its list then stays empty.
                            if (data.getTeacher() != null) {
                                teacherList.addAll(data.getTeacher());
                            }
                            if (data.getTeacher_family() != null) {
                                familyList.addAll(data.getTeacher_family());
                            }
                            teacherAdapter.notifyDataSetChanged();
                            familyAdapter.notifyDataSetChanged();

                            // An empty update_time hides the hint and gives the button the
                            // first-submit text; otherwise the hint shows the last update time and
                            // the button uses string_epidemic_daily_commit2.
                            if (StringUtils2.isEmpty(data.getUpdate_time())) {
                                tv_1.setVisibility(View.GONE);
                                tvCommit.setText(R.string.string_epidemic_daily_commit);
                            } else {
                                tv_1.setVisibility(View.VISIBLE);
                                tv_1.setText(String.format(getResources().getString(R.string.string_re_commit), data.getUpdate_time()));
                                tvCommit.setText(R.string.string_epidemic_daily_commit2);
                            }
                        } else {
                            // With a null body the hint and button texts keep whatever they showed
                            // before.
                            teacherAdapter.notifyDataSetChanged();
                            familyAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public DailyInfoModel parseResponse(String response) {
                        // Parses the JSON body into DailyInfoModel.
                        return JsonUtils.fromJsonString(response, DailyInfoModel.class);
                    }
                });
    }

    /**
     * Sets up both lists with the same row layout and handlers that differ only in which list they
     * write to and the picker type they pass, 1 for teacher rows and 2 for family rows.
     */
    private void initRecyclerViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setStackFromEnd(true);
        rvHomeList.setLayoutManager(manager);
        // With nested scrolling off, the list does not scroll on its own inside the enclosing
        // scroll view.
        rvHomeList.setNestedScrollingEnabled(false);
        this.teacherAdapter = new EpidemicRefreshAdapter(R.layout.item_epidemic_refresh, teacherList, hostActivity);
        rvHomeList.setAdapter(teacherAdapter);
        // 设置事件
        teacherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap changes the bean at position and then redraws the whole list.
                switch (view.getId()) {
                    // The no and yes choices set has_symptom; choosing no leaves earlier symptom
                    // flags as they were, but validation ignores them while has_symptom is false.
                    case R.id.ll_pass_no:
                        teacherList.get(position).setHas_symptom(false);
                        teacherAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_pass_yes:
                        teacherList.get(position).setHas_symptom(true);
                        teacherAdapter.notifyDataSetChanged();
                        break;
                    // Symptom toggles treat null like false: null or false becomes true, true
                    // becomes false.
                    case R.id.rl_breath:
                        if (teacherList.get(position).getHas_dyspnea() == null) {
                            teacherList.get(position).setHas_dyspnea(true);
                        } else if (!teacherList.get(position).getHas_dyspnea()) {
                            teacherList.get(position).setHas_dyspnea(true);
                        } else {
                            teacherList.get(position).setHas_dyspnea(false);
                        }
                        teacherAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_cough:
                        if (teacherList.get(position).getHas_cough() == null) {
                            teacherList.get(position).setHas_cough(true);
                        } else if (!teacherList.get(position).getHas_cough()) {
                            teacherList.get(position).setHas_cough(true);
                        } else {
                            teacherList.get(position).setHas_cough(false);
                        }
                        teacherAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_fire:
                        if (teacherList.get(position).getIs_fever() == null) {
                            teacherList.get(position).setIs_fever(true);
                        } else if (!teacherList.get(position).getIs_fever()) {
                            teacherList.get(position).setIs_fever(true);
                        } else {
                            teacherList.get(position).setIs_fever(false);
                        }
                        teacherAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_other:
                        if (teacherList.get(position).getHas_other_symptom() == null) {
                            teacherList.get(position).setHas_other_symptom(true);
                        } else if (!teacherList.get(position).getHas_other_symptom()) {
                            teacherList.get(position).setHas_other_symptom(true);
                        } else {
                            teacherList.get(position).setHas_other_symptom(false);
                        }
                        teacherAdapter.notifyDataSetChanged();
                        break;
                    // Opens the picker for this row; type 1 makes the picker write into
                    // teacherList.
                    case R.id.tv_temperature:
                        showTemperaturePicker(position, 1);
                        break;
                }
            }
        });
        // 设置输入框监听事件
        teacherAdapter.setEpidemicTextListener(new EpidemicRefreshAdapter.EpidemicTextListener() {
            @Override
            public void onTextChanged(View view, int position, String str, boolean isFocused) {
                // Typed text is stored in the bean without redrawing the list; it is read again
                // only on submit.
                switch (view.getId()) {
                    case R.id.et_other_info:
                        teacherList.get(position).setOther_symptom_desc(str);
                        break;
                    case R.id.tv_daily_address:
                        teacherList.get(position).setLocation(str);
                        break;
                }
            }
        });

        // The family list mirrors the teacher setup above, writing into familyList and passing
        // picker type 2.
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager.setStackFromEnd(true);
        rv_home_list_group.setLayoutManager(manager1);
        rv_home_list_group.setNestedScrollingEnabled(false);
        this.familyAdapter = new EpidemicRefreshAdapter(R.layout.item_epidemic_refresh, familyList, hostActivity);
        rv_home_list_group.setAdapter(familyAdapter);
        // 设置事件
        familyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_pass_no:
                        familyList.get(position).setHas_symptom(false);
                        familyAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_pass_yes:
                        familyList.get(position).setHas_symptom(true);
                        familyAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_breath:
                        if (familyList.get(position).getHas_dyspnea() == null) {
                            familyList.get(position).setHas_dyspnea(true);
                        } else if (!familyList.get(position).getHas_dyspnea()) {
                            familyList.get(position).setHas_dyspnea(true);
                        } else {
                            familyList.get(position).setHas_dyspnea(false);
                        }
                        familyAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_cough:
                        if (familyList.get(position).getHas_cough() == null) {
                            familyList.get(position).setHas_cough(true);
                        } else if (!familyList.get(position).getHas_cough()) {
                            familyList.get(position).setHas_cough(true);
                        } else {
                            familyList.get(position).setHas_cough(false);
                        }
                        familyAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_fire:
                        if (familyList.get(position).getIs_fever() == null) {
                            familyList.get(position).setIs_fever(true);
                        } else if (!familyList.get(position).getIs_fever()) {
                            familyList.get(position).setIs_fever(true);
                        } else {
                            familyList.get(position).setIs_fever(false);
                        }
                        familyAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_other:
                        if (familyList.get(position).getHas_other_symptom() == null) {
                            familyList.get(position).setHas_other_symptom(true);
                        } else if (!familyList.get(position).getHas_other_symptom()) {
                            familyList.get(position).setHas_other_symptom(true);
                        } else {
                            familyList.get(position).setHas_other_symptom(false);
                        }
                        familyAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_temperature:
                        showTemperaturePicker(position, 2);
                        break;
                }
            }
        });
        // 设置输入框监听事件
        familyAdapter.setEpidemicTextListener(new EpidemicRefreshAdapter.EpidemicTextListener() {
            @Override
            public void onTextChanged(View view, int position, String str, boolean isFocused) {
                switch (view.getId()) {
                    case R.id.et_other_info:
                        familyList.get(position).setOther_symptom_desc(str);
                        break;
                    case R.id.tv_daily_address:
                        familyList.get(position).setLocation(str);
                        break;
                }
            }
        });
    }

    /**
     * Fills 7 whole degrees, 35 through 41, and 10 decimals, ".0" through ".9"; the i < 7 guard
     * stops the integers while the decimals run on to 9. A second call would append duplicates, so
     * it runs once from initViews.
     */
    private void initTemperatureData() {
        int temperature = 35;
        for (int i = 0; i < 10; i++) {
            decimalStrings.add("." + i);
            if (i < 7) {
                integerTemperatures.add(temperature);
                temperature++;
            }
        }
    }

    /**
     * Confirming dismisses the dialog and closes this screen.
     */
    private void showSuccessDialog() {
        CardSuccessDialog.Builder builder = new CardSuccessDialog.Builder(hostActivity);
        builder.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Hides the soft keyboard, then builds a two-column picker whose confirmed choice is written
     * into the row at position of the list chosen by pickerType.
     */
    private void showTemperaturePicker(final int position, final int pickerType) {
        hideKeyboard();
        // 条件选择器
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(hostActivity, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // 返回的分别是三个级别的选中位置
                pickerIndex1 = option1;
                pickerIndex2 = option2;
                // The value is the integer and decimal entries joined as text: option1 2 and
                // option2 3 give "37" + ".3", parsed as 37.3, which meets the limit and sets
                // has_symptom and is_fever true. Lower readings set only the temperature and leave
                // those flags as they were.
                switch (pickerType) {
                    case 1:
                        teacherList.get(position).setTemperature(Double.parseDouble(String.valueOf(integerTemperatures.get(option1)) + decimalStrings.get(option2)));
                        if (Double.parseDouble(String.valueOf(integerTemperatures.get(option1)) + decimalStrings.get(option2)) >= 37.3) {
                            teacherList.get(position).setHas_symptom(true);
                            teacherList.get(position).setIs_fever(true);
                        }
                        teacherAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        familyList.get(position).setTemperature(Double.parseDouble(String.valueOf(integerTemperatures.get(option1)) + decimalStrings.get(option2)));
                        if (Double.parseDouble(String.valueOf(integerTemperatures.get(option1)) + decimalStrings.get(option2)) >= 37.3) {
                            familyList.get(position).setHas_symptom(true);
                            familyList.get(position).setIs_fever(true);
                        }
                        familyAdapter.notifyDataSetChanged();
                        break;
                }

            }
        });
        // A custom layout replaces the default buttons; their text, colours and click handlers are
        // set here.
        pickerBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.yes));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.color_4bc57c));
                btnCancel.setTextColor(getResources().getColor(R.color.gray));
                // 点击后回调
                btnSubmit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current column positions to onOptionsSelect
                        // before the picker closes; cancel closes without delivering anything.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                // 点击取消消失
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
            }
        });
        pickerBuilder.isDialog(false);
        pickerView = pickerBuilder.build();

        // 选项2
        List list = new ArrayList();
        for (int i = 0; i < integerTemperatures.size(); i++) {
            list.add(decimalStrings);
        }
        pickerView.setPicker(integerTemperatures, list);
        // Opens on the last confirmed positions, which start at 0 and 0, that is 35.0.
        pickerView.setSelectOptions(pickerIndex1, pickerIndex2);
        pickerView.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_daily_info;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setTitle(R.string.string_yiqing_title_daily);
        initTemperatureData();
        initRecyclerViews();
        loadDailyInfo();
    }

    /**
     * peekDecorView returns null if the window has no decor view yet, and then nothing is hidden.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Delivered on the main thread; any EpidemicEventHolder event triggers a full reload, which
     * discards unsent edits in both lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildChangedEvent(EpidemicEventHolder event) {
        loadDailyInfo();
    }

    /**
     * The refresh link opens DailyEpidemicActivity with isAdd set to false; the commit button runs
     * validation and submission.
     */
    @OnClick({R.id.tv_refresh, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh:
                Intent intent = new Intent(hostActivity, DailyEpidemicActivity.class);
                intent.putExtra("isAdd", false);
                hostActivity.startActivity(intent);
                break;
            case R.id.tv_commit:
                submitDailyInfo();
                break;
        }
    }
}
