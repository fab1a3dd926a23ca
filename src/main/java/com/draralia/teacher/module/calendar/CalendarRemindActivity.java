/*
 * Lets the user pick which classes' parents and which teachers get a calendar reminder, and how
 * many days and which hour beforehand, then hands those choices back to the calling screen.
 * Earlier choices arrive as intent extras and are used to pre-check rows. Class rows are built
 * from the current user's classes, and teacher rows from a cached or freshly requested teacher
 * list. Row taps, the "all" icons and the pickers all update shared fields. The Done button reads
 * those fields, puts them into the result intent and finishes.
 */
package com.draralia.teacher.module.calendar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.CalendarRemind;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.calendar.adapter.RemindParentAdapter;
import com.draralia.teacher.module.calendar.adapter.RemindTeacherAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that edits reminder recipients and lead time, returning them with RESULT_OK to whoever
 * started it for a result.
 */
public class CalendarRemindActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.relative_change_day)
    LinearLayout relative_change_day;
    @BindView(R.id.relative_change_hour)
    LinearLayout relative_change_hour;
    @BindView(R.id.change_change_hour)
    CustomerTextView tv_change_change_our;
    @BindView(R.id.change_change_day)
    CustomerTextView tv_change_change_day;
    @BindView(R.id.relative_teacher)
    RelativeLayout relative_teacher;
    @BindView(R.id.linear_total_parent)
    LinearLayout linear_total_parent;
    @BindView(R.id.linear_total_teacher)
    LinearLayout linear_total_teacher;
    @BindView(R.id.rv_remind_parent)
    RecyclerView rv_remind_parent;
    @BindView(R.id.rv_remind_teacher)
    RecyclerView rv_remind_teacher;
    @BindView(R.id.iv_total_parent)
    ImageView iv_total_parent;
    @BindView(R.id.iv_total_teacher)
    ImageView iv_total_teacher;

    private RecyclerView.LayoutManager parentLayoutManager;
    private RecyclerView.LayoutManager teacherLayoutManager;

    /**
     * The adapter wraps this same list object, so changing items here and calling
     * notifyDataSetChanged is enough to redraw the class grid.
     */
    private List<CalendarRemind.RemindClass> remindClasses = new ArrayList<>();
    private RemindParentAdapter parentAdapter = new RemindParentAdapter(this, remindClasses);

    /**
     * Shared with teacherAdapter in the same way as remindClasses is shared with parentAdapter.
     */
    private List<CalendarRemind.RemindTeacher> remindTeachers = new ArrayList<>();
    private RemindTeacherAdapter teacherAdapter = new RemindTeacherAdapter(this, remindTeachers);

    /**
     * These start as the ids passed in the intent and are rebuilt from the checked rows when Done
     * is pressed.
     */
    private ArrayList<Integer> selectedClassIds = new ArrayList<>();
    private ArrayList<Integer> selectedTeacherIds = new ArrayList<>();
    /**
     * Held in the "HH:00" form that showPicker builds, for example "07:00".
     */
    private String remindBeforeHour;
    private int remindBeforeDay;

    /**
     * Kept in step with the rows' checked flags so a single tap can tell when every row is checked
     * without rescanning the list.
     */
    private int checkedClassCount = 0;
    private int checkedTeacherCount = 0;

    /**
     * Each one mirrors the image shown in its "all" icon and decides whether tapping that icon
     * checks or clears every row.
     */
    private boolean allParentChecked;
    private boolean allTeacherChecked;

    /**
     * readIntentExtras must run before initView, because initView shows the incoming day and hour
     * values; loadRemindData runs last because it matches rows against the incoming id lists.
     */
    @Override
    protected void initViews() {
        super.initViews();

        readIntentExtras();
        initView();

        // initHourOptions and initDayOptions run inside loadRemindData. An exception there is only
        // printed, and it can leave both picker option lists empty.
        try {
            loadRemindData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calenda_remind;
    }

    private void initView() {
        // Removes both full-width and ASCII colons from the shared string resource so the title
        // has no trailing colon.
        titleBar.setTitle(getResources().getString(R.string.calendar_remind).replace("：", "").replace(":", ""));
        titleBar.setRightText(R.string.done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are collected again from the rows on every press, so the result always
                // reflects the final checked state rather than the incoming lists.
                selectedClassIds.clear();
                for (CalendarRemind.RemindClass remindClass : remindClasses) {
                    if (remindClass.isChecked()) {
                        selectedClassIds.add(remindClass.getClassId());
                    }
                }
                selectedTeacherIds.clear();
                for (CalendarRemind.RemindTeacher remindTeacher : remindTeachers) {
                    if (remindTeacher.isChecked()) {
                        // Teacher ids are cast to int because the result extra is an Integer list.
                        selectedTeacherIds.add((int) remindTeacher.getTeacherId());
                    }
                }

                // The intent is only a carrier for the result extras; setResult returns it to the
                // caller and finish closes this screen.
                Intent intent = new Intent(hostActivity, CalendarAddActivity.class);
                intent.putIntegerArrayListExtra("edit_class_list", selectedClassIds);
                intent.putIntegerArrayListExtra("edit_teacher_list", selectedTeacherIds);
                intent.putExtra("edit_remind_before_day", remindBeforeDay);
                intent.putExtra("edit_remind_before_hour", remindBeforeHour);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        parentLayoutManager = new GridLayoutManager(hostActivity, 2);
        rv_remind_parent.setLayoutManager(parentLayoutManager);
        rv_remind_parent.setAdapter(parentAdapter);
        parentAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unchecking any row means not all rows are checked, so the "all" icon and flag
                // are cleared straight away; checking a row only sets them when the count reaches
                // the list size.
                if (remindClasses.get(position).isChecked()) {
                    remindClasses.get(position).setChecked(false);
                    iv_total_parent.setImageResource(R.drawable.ic_calendar_unselect);
                    allParentChecked = false;
                    checkedClassCount--;
                } else {
                    remindClasses.get(position).setChecked(true);
                    checkedClassCount++;
                    // Example: with 3 classes and 2 already checked, checking the third brings the
                    // count to 3 and turns the icon on.
                    if (checkedClassCount == remindClasses.size()) {
                        iv_total_parent.setImageResource(R.drawable.ic_calendar_select);
                        allParentChecked = true;
                    }
                }
                parentAdapter.notifyDataSetChanged();
            }
        });

        teacherLayoutManager = new GridLayoutManager(hostActivity, 2);
        rv_remind_teacher.setLayoutManager(teacherLayoutManager);
        rv_remind_teacher.setAdapter(teacherAdapter);
        teacherAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (remindTeachers.get(position).isChecked()) {
                    remindTeachers.get(position).setChecked(false);
                    iv_total_teacher.setImageResource(R.drawable.ic_calendar_unselect);
                    allTeacherChecked = false;
                    checkedTeacherCount--;
                } else {
                    remindTeachers.get(position).setChecked(true);
                    checkedTeacherCount++;
                    if (checkedTeacherCount == remindTeachers.size()) {
                        iv_total_teacher.setImageResource(R.drawable.ic_calendar_select);
                        allTeacherChecked = true;
                    }
                }
                teacherAdapter.notifyDataSetChanged();
            }
        });

        // The hour text view shows only the first two characters of the stored "HH:00" value, for
        // example "08" from "08:00".
        if (!TextUtils.isEmpty(remindBeforeHour)) {
            String str = remindBeforeHour.substring(0, 2);
            if (str.length() < 2 && str.contains("0")){
                str = str.replace("0","");
            }
            tv_change_change_day.setText(str);
        }
        // Zero is the intent default, so in that case the day text stays as the layout sets it.
        if (remindBeforeDay > 0) {
            tv_change_change_our.setText(String.valueOf(remindBeforeDay));
        }
    }

    /**
     * Offers 0 to 364, so a picker index is the same as the number of days.
     */
    private void initDayOptions() {
        for (int i = 0; i < 365; i++) {
            dayOptions.add(i);
        }
    }

    /**
     * Offers 1 to 24, so picker index i stands for hour i + 1.
     */
    private void initHourOptions() {
        for (int i = 1; i < 25; i++) {
            hourOptions.add(i);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;

        // The extras replace the empty lists made at field initialisation.
        selectedClassIds = intent.getIntegerArrayListExtra("edit_class_list");
        selectedTeacherIds = intent.getIntegerArrayListExtra("edit_teacher_list");
        remindBeforeHour = intent.getStringExtra("edit_remind_before_hour");
        remindBeforeDay = intent.getIntExtra("edit_remind_before_day", 0);
    }


    /**
     * Stores the response in GlobalData.teacherListRsp and then shows the teacher rows.
     */
    private void requestTeacherList() {
        // Without a network only a toast is shown, and the teacher grid stays empty.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        showLoading();
        // The user id of the current user is put into the URL path through the %1$d placeholder.
        HttpClient.get(String.format(AppPaths.baseUrl + "/api/gallery/album/%1$d/share_staff_list/", GlobalData.currentUser.getUserId()), this,
                new HttpClient.ResponseCallback<NetworkBean.GetTeacherListRsp>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.GetTeacherListRsp parseResponse(String body) {
                        return JsonUtils.fromJsonString(body, NetworkBean.GetTeacherListRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetTeacherListRsp response) {
                        // The response is cached globally, so the next time this screen opens,
                        // loadRemindData skips the request and builds the rows straight away.
                        GlobalData.teacherListRsp = response;
                        showRemindTeachers();
                    }
                });
    }

    /**
     * A new picker is built on each open; the option lists are filled only once, in
     * loadRemindData.
     */
    private OptionsPickerView pickerView;
    private ArrayList<Integer> hourOptions = new ArrayList<>();
    private ArrayList<Integer> dayOptions = new ArrayList<>();

    /**
     * Builds a picker over the day options when type is 0, and over the hour options for any other
     * type; the caller must call show afterwards.
     */
    private void showPicker(int type) {

        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index of the selected item in the list passed to setPicker, so
                // it indexes the same list here.
                if (type == 0) {
                    String day = String.valueOf(dayOptions.get(options1));
                    tv_change_change_our.setText(day);
                    remindBeforeDay = dayOptions.get(options1);
                } else {
                    String h = String.valueOf(hourOptions.get(options1));

                    tv_change_change_day.setText(h);
                    // Store the chosen hour as "HH:00"
                    StringBuffer buffer = new StringBuffer();
                    // Example: a choice of 7 is stored as "07:00" and 12 as "12:00", while the
                    // text view shows only "7" or "12".
                    if (h.length() < 2) {
                        buffer.append("0");
                        buffer.append(h);
                        buffer.append(":00");
                    } else {
                        buffer.append(h);
                        buffer.append(":00");
                    }
                    remindBeforeHour = buffer.toString();
                }
            }
        });

        builder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button tvSubmit = v.findViewById(R.id.btnSubmit);
                tvSubmit.setText(getResources().getString(R.string.txt_alert_sure));
                Button btnCancel = v.findViewById(R.id.btnCancel);
                tvSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(getResources().getColor(R.color.theme_color));
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData triggers onOptionsSelect with the currently selected index;
                        // Cancel only dismisses, so the stored values stay unchanged.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
            }
        });
        builder.isDialog(false);

        // The picker must exist before setPicker loads the option list for the chosen type.
        pickerView = builder.build();

        if (type == 0) {
            pickerView.setPicker(dayOptions);
        } else {
            pickerView.setPicker(hourOptions);
        }
    }

    /**
     * Builds the class rows, sets the parent "all" state, fills both picker option lists, and then
     * shows the teacher rows from the cache or after a request.
     */
    private void loadRemindData() {

        List<ClassBean> classBeanList = GlobalData.currentUser.getClasses();
        for (ClassBean classBean : classBeanList) {
            CalendarRemind.RemindClass remindClass = new CalendarRemind.RemindClass();
            remindClass.setClassId(classBean.getClassId());
            // Each id in the incoming list that matches this class checks the row and adds one to
            // the checked count.
            for (int id : selectedClassIds) {
                if (id == remindClass.getClassId()) {
                    remindClass.setChecked(true);
                    checkedClassCount++;
                }
            }
            remindClass.setClassName(classBean.getName());
            remindClasses.add(remindClass);
        }

        parentAdapter.notifyDataSetChanged();

        // The icon starts as "all checked" and is switched off if any row is unchecked; with no
        // classes at all it stays checked.
        iv_total_parent.setImageResource(R.drawable.ic_calendar_select);
        allParentChecked = true;
        for (CalendarRemind.RemindClass remindClass : remindClasses) {
            if (!remindClass.isChecked()) {
                iv_total_parent.setImageResource(R.drawable.ic_calendar_unselect);
                allParentChecked = false;
            }
        }

        initHourOptions();
        initDayOptions();

        // Fetch the teacher list when it has not been cached yet; its response shows the rows
        if (GlobalData.teacherListRsp == null) {
            requestTeacherList();
        } else {
            showRemindTeachers();
        }
    }

    /**
     * Builds teacher rows from the cached response and sets the teacher "all" state the same way
     * loadRemindData does for classes.
     */
    private void showRemindTeachers() {
        for (NetworkBean.SharedTeacher sharedTeacher : GlobalData.teacherListRsp.teachers) {
            CalendarRemind.RemindTeacher remindTeacher = new CalendarRemind.RemindTeacher();
            remindTeacher.setTeacherId(sharedTeacher.id);
            for (int id : selectedTeacherIds) {
                if (id == remindTeacher.getTeacherId()) {
                    remindTeacher.setChecked(true);
                    checkedTeacherCount++;
                }
            }
            remindTeacher.setTeacherName(sharedTeacher.name);
            remindTeachers.add(remindTeacher);
        }

        teacherAdapter.notifyDataSetChanged();

        iv_total_teacher.setImageResource(R.drawable.ic_calendar_select);
        allTeacherChecked = true;
        for (CalendarRemind.RemindTeacher remindTeacher : remindTeachers) {
            if (!remindTeacher.isChecked()) {
                iv_total_teacher.setImageResource(R.drawable.ic_calendar_unselect);
                allTeacherChecked = false;
            }
        }
    }

    /**
     * Handles all bound clicks: the "all" icons toggle every row of their grid, the day and hour
     * rows open pickers, and the class and teacher headers show or hide their sections.
     */
    @OnClick({R.id.relative_change_day, R.id.relative_change_hour, R.id.relative_class, R.id.relative_teacher, R.id.iv_total_parent, R.id.iv_total_teacher})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_total_parent:
                // Based on the current flag, this either clears every row and sets the count to 0,
                // or checks every row and sets the count to the list size, keeping the count in
                // step with the rows.
                if (allParentChecked) {
                    for (CalendarRemind.RemindClass remindClass : remindClasses) {
                        remindClass.setChecked(false);
                    }
                    allParentChecked = false;
                    iv_total_parent.setImageResource(R.drawable.ic_calendar_unselect);
                    checkedClassCount = 0;
                } else {
                    for (CalendarRemind.RemindClass remindClass : remindClasses) {
                        remindClass.setChecked(true);
                    }
                    allParentChecked = true;
                    iv_total_parent.setImageResource(R.drawable.ic_calendar_select);
                    checkedClassCount = remindClasses.size();
                }
                parentAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_total_teacher:
                if (allTeacherChecked) {
                    for (CalendarRemind.RemindTeacher remindTeacher : remindTeachers) {
                        remindTeacher.setChecked(false);
                    }
                    allTeacherChecked = false;
                    iv_total_teacher.setImageResource(R.drawable.ic_calendar_unselect);
                    checkedTeacherCount = 0;
                } else {
                    for (CalendarRemind.RemindTeacher remindTeacher : remindTeachers) {
                        remindTeacher.setChecked(true);
                    }
                    allTeacherChecked = true;
                    iv_total_teacher.setImageResource(R.drawable.ic_calendar_select);
                    checkedTeacherCount = remindTeachers.size();
                }
                teacherAdapter.notifyDataSetChanged();
                break;
            case R.id.relative_change_day:
                // showPicker only builds the picker, so show is called here to display it.
                showPicker(0);
                pickerView.show();
                break;
            case R.id.relative_change_hour:
                showPicker(1);
                pickerView.show();
                break;
            case R.id.relative_class:
                // Only GONE and VISIBLE are toggled; any other visibility leaves the section
                // unchanged.
                if (linear_total_parent.getVisibility() == View.GONE) {
                    linear_total_parent.setVisibility(View.VISIBLE);
                    rv_remind_parent.setVisibility(View.VISIBLE);
                } else if (linear_total_parent.getVisibility() == View.VISIBLE) {
                    linear_total_parent.setVisibility(View.GONE);
                    rv_remind_parent.setVisibility(View.GONE);
                }
                break;
            case R.id.relative_teacher:
                if (linear_total_teacher.getVisibility() == View.GONE) {
                    linear_total_teacher.setVisibility(View.VISIBLE);
                    rv_remind_teacher.setVisibility(View.VISIBLE);
                } else if (linear_total_teacher.getVisibility() == View.VISIBLE) {
                    linear_total_teacher.setVisibility(View.GONE);
                    rv_remind_teacher.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
