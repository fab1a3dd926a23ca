/*
 * Shows a teacher's leave records for one class and one month in a paged, pull-to-refresh list,
 * and opens a record's detail screen when it is tapped. initViews runs initView first, which sets
 * the month filter from today, builds the class and student choice lists from the current user's
 * classes, and wires the list and refresh callbacks; it then loads the first page. Each picker and
 * each refresh gesture changes the shared fields classId, studentId, year, month and page, then
 * calls loadLeaveRecords. That method sends those fields as query parameters and writes the reply
 * into the records list the adapter displays. A FlagEvent with its flag set starts a refresh.
 */
package com.draralia.teacher.module.leave;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.draralia.teacher.event.FlagEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.TeacherLeaveApply;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.leave.adapter.LeaveApplyAdapter2;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老师请假记录页面
 */
public class NewTeacherLeaveActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_select_date)
    CustomerTextView tv_select_date;
    @BindView(R.id.tv_class_name)
    CustomerTextView tv_class_name;
    @BindView(R.id.tv_child_name)
    CustomerTextView tv_child_name;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recycler_apply)
    RecyclerView recycler_apply;
    @BindView(R.id.linear_select_month)
    LinearLayout linear_select_month;
    @BindView(R.id.linear_select_child)
    LinearLayout linear_select_child;
    @BindView(R.id.tv_select_month)
    CustomerTextView tv_select_month;

    /**
     * Holds the same list object as records, so loadLeaveRecords changes records in place and then
     * calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private LeaveApplyAdapter2 adapter;
    /**
     * Copied from the current user in initView; index i here lines up with index i in classNames,
     * and showClassPicker depends on that to map a picked row to a class id.
     */
    private List<ClassBean> classes = new ArrayList<>();
    private List<String> classNames = new ArrayList<>();
    /**
     * Parallel to students: index 0 is the "all" entry with id 0, followed by the selected class's
     * students in the same order in both lists, so a picked index reads its id from students.
     */
    private List<String> studentNames = new ArrayList<>();
    private List<TeacherLeaveApply.DataBean> records = new ArrayList<>();
    private List<Student> students = new ArrayList<>();

    /**
     * Stays 0 when the user has no classes or the first class has an empty name, because initView
     * then picks no class.
     */
    private int classId;
    /**
     * 0 means all students, matching the id of the "all" entry at the head of students.
     */
    private long studentId;
    /**
     * Zero-based page index. Load more raises it before the request, and a failed load more lowers
     * it again.
     */
    private int page;
    /**
     * Four-digit year text taken from a yyyy-MM string; month holds 1 to 12.
     */
    private String year;
    private int month;
    /**
     * Holds the most recently built options picker. The custom Yes and cancel buttons of both
     * option pickers reach their picker through this field, so it is assigned by build before the
     * picker is shown.
     */
    private OptionsPickerView pickerView;

    private void initView() {
        titleBar.setTitle(R.string.leave_history);
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        String time = simpleDateFormat.format(date);
        tv_select_month.setText(time);
        // Date.getMonth counts from 0, so March gives 2 and is stored here as 3, the value sent as
        // the month parameter.
        month = date.getMonth() + 1;
        year = time.substring(0, 4);

        // Copies the classes only when the list exists and is non-empty, so classes is never null
        // afterwards.
        if (GlobalData.currentUser.getClasses() != null && GlobalData.currentUser.getClasses().size() > 0) {
            classes.addAll(GlobalData.currentUser.getClasses());
        }

        // Load more moves to the next page and appends its rows; refresh goes back to page 0 and
        // replaces the list.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page = page + 1;
                loadLeaveRecords(true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 0;
                loadLeaveRecords(false);
            }
        });

        // Preselects the first class only when its name is non-empty. The student choices then
        // begin with an "all" entry with id 0, followed by each student of that class; otherwise
        // both student lists stay empty.
        if (classes != null && classes.size() > 0 && !TextUtils.isEmpty(classes.get(0).getName())) {
            tv_class_name.setText(classes.get(0).getName());
            classId = classes.get(0).getClassId();
            Student student = new Student();
            student.setStudentId(0);
            student.setStudentName(getResources().getString(R.string.txt_infant_food_choice_all));
            students.add(student);
            studentNames.add(student.getStudentName());
            studentId = 0;
            for (StudentBean studentBean : classes.get(0).getStudents()) {
                Student student1 = new Student();
                student1.setStudentId(studentBean.getStudentId());
                student1.setStudentName(studentBean.getFullName());
                studentNames.add(studentBean.getFullName());
                students.add(student1);
            }
        }
        // Set to the "all" label even when no class was preselected.
        tv_child_name.setText(getResources().getString(R.string.txt_infant_food_choice_all));

        // Built from every class, including ones with empty names, so that picker row indexes
        // match the classes list.
        for (ClassBean item : classes) {
            classNames.add(item.getName());
        }

        adapter = new LeaveApplyAdapter2(R.layout.item_leave_record_new, records, hostActivity);
        recycler_apply.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        recycler_apply.setAdapter(adapter);
        recycler_apply.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 20, R.color.color_F8F8F8));

        // position indexes records directly because the adapter shows that same list; the record
        // id goes to the detail screen as "leave_id".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(hostActivity, NewLeaveContent2Activity.class);
                intent.putExtra("leave_id", records.get(position).getId());
                startActivity(intent);
            }
        });

        //注释下面两行代码就可以显示请假记录中的【学生】筛选（显示班级，不显示学生）。
        linear_select_child.setVisibility(View.GONE);
        linear_select_month.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates a new view with no parent on each call; it is used only when a fresh load comes
     * back empty.
     */
    private View createEmptyView() {
        return LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_application_leave, null);
    }

    /**
     * Sends year, month, class_id, page and student (0 for all) as GET parameters. isLoadmore
     * chooses between appending and replacing the rows, and whether a failure rolls page back.
     */
    private void loadLeaveRecords(boolean isLoadmore) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("year", year);
        params.put("month", String.valueOf(month));
        params.put("class_id", String.valueOf(classId));
        params.put("page", String.valueOf(page));
        params.put("student", String.valueOf(studentId));
        HttpClient.get("/api/teacher_leave/leave_records/", params, this, new HttpClient.ResponseCallback<List<TeacherLeaveApply.DataBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends both the load-more and refresh animations whichever one started, so neither
                // spinner is left running.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onError(int code, String error, String debug) {
                super.onError(code, error, debug);
                // Undoes the increment made in onLoadMore, so the next load more asks for the same
                // page again.
                if (isLoadmore) {
                    page--;
                }
            }

            @Override
            public List<TeacherLeaveApply.DataBean> parseResponse(String content) {
                // Only a reply whose status is 1 produces a list, built from the data array. A
                // missing or different status gives null, and onSuccess handles null like an empty
                // page.
                JsonObject resp = new JsonParser().parse(content).getAsJsonObject();
                if (resp.has("status") && resp.get("status").getAsInt() == 1) {
                    TeacherLeaveApply.DataBean[] result = JsonUtils.fromJsonElement(resp.get("data").getAsJsonArray(), TeacherLeaveApply.DataBean[].class);
                    return Arrays.asList(result);
                }
                return null;
            }

            @Override
            public void onSuccess(List<TeacherLeaveApply.DataBean> result) {
                // A refresh clears the old rows first. For example, a refresh returning 0 rows
                // leaves the list empty and sets the empty view, while a load more returning 0
                // rows keeps what is shown.
                if (!isLoadmore) {
                    records.clear();
                }
                if (result != null && result.size() > 0) {
                    records.addAll(result);
                }
                if (!isLoadmore && records.size() <= 0) {
                    adapter.setEmptyView(createEmptyView());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a new options picker over classNames on each call. Choosing row options1 sets classId
     * from the same row of classes and rebuilds the student lists with "all" at the head. It also
     * resets studentId and page and reloads the first page.
     */
    private void showClassPicker() {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(hostActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Returns without changes when there are no classes to pick from.
                if (classNames.isEmpty()) {
                    return;
                }
                tv_class_name.setText(classNames.get(options1));
                classId = classes.get(options1).getClassId();

                // Both lists are cleared and refilled together so their indexes stay paired for
                // showStudentPicker.
                students.clear();
                studentNames.clear();
                Student student = new Student();
                student.setStudentId(0);
                student.setStudentName(getResources().getString(R.string.txt_infant_food_choice_all));
                students.add(student);
                studentId = 0;
                studentNames.add(student.getStudentName());
                tv_child_name.setText(student.getStudentName());

                for (StudentBean studentBean : classes.get(options1).getStudents()) {
                    Student student1 = new Student();
                    student1.setStudentId(studentBean.getStudentId());
                    student1.setStudentName(studentBean.getFullName());
                    studentNames.add(studentBean.getFullName());
                    students.add(student1);
                }

                page = 0;
                loadLeaveRecords(false);
            }
        });
        // Replaces the built-in buttons. Yes calls returnData, which delivers the current row to
        // onOptionsSelect, and then closes the picker; cancel only closes it.
        builder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.yes));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(getResources().getColor(R.color.gray));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.dismiss();
                    }
                });
            }
        });

        builder.isDialog(false);
        // Stored before show so the button handlers above act on this picker and not on an older
        // one.
        pickerView = builder.build();
        pickerView.setPicker(classNames);
        pickerView.show();
    }

    /**
     * Picks from studentNames; the chosen index reads the id from students at the same position,
     * and the list is then reloaded and replaced.
     */
    private void showStudentPicker() {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(hostActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_child_name.setText(studentNames.get(options1));
                studentId = students.get(options1).getStudentId();
                loadLeaveRecords(false);
            }
        });
        builder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.yes));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(getResources().getColor(R.color.gray));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.dismiss();
                    }
                });
            }
        });

        builder.isDialog(false);
        pickerView = builder.build();
        pickerView.setPicker(studentNames);
        pickerView.show();
    }

    /**
     * Opens a year-and-month picker limited to the start and end of DateUtils2.getDateRange, with
     * the current time preselected. A choice updates the label, month and year the same way
     * initView does, resets page, and reloads.
     */
    private void showDatePicker() {
        TimePickerBuilder builder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
                String time = sf.format(date);
                tv_select_month.setText(time);
                month = date.getMonth() + 1;
                year = time.substring(0, 4);
                page = 0;
                loadLeaveRecords(false);
            }
        });
        // Only the first two columns, year and month, are shown; day and time columns are hidden.
        builder.setType(new boolean[]{true, true, false, false, false, false});
        builder.setCancelColor(getResources().getColor(R.color.gray));
        builder.setSubmitColor(getResources().getColor(R.color.theme_color));
        builder.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
        TimePickerView timePicker = builder.build();
        Calendar calendar = Calendar.getInstance();
        timePicker.setDate(calendar);
        timePicker.show();
    }

    /**
     * initView has to run before the first load so that year, month and classId hold their
     * starting values.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initView();
        loadLeaveRecords(false);
    }

    @OnClick({R.id.tv_select_date, R.id.tv_select_month, R.id.tv_class_name, R.id.tv_child_name})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_date:
            // Both date text views open the same month picker.
            case R.id.tv_select_month:
                showDatePicker();
                break;
            case R.id.tv_class_name:
                showClassPicker();
                break;
            case R.id.tv_child_name:
                showStudentPicker();
                break;
        }
    }

    /**
     * Runs on the main thread. A set flag calls startRefresh, which reaches onRefresh and reloads
     * page 0; a cleared flag does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitle(FlagEvent flagEvent) {
        if (flagEvent.isFlag()) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_record_new;
    }
}
