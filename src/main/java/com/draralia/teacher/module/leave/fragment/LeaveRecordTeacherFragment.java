/*
 * Shows a teacher's leave records as a paged, pull-to-refresh list filtered by month, class and
 * student. setupViews seeds the filters from the current month and the first class of
 * GlobalData.currentUser, and initViews then fetches page 0. Each picker writes its choice into
 * the shared fields classId, studentId, year and month, resets page to 0 and calls loadRecords
 * again. loadRecords sends those fields as query parameters and either replaces or extends
 * leaveApplies, which the adapter renders. Tapping a row opens LeaveContentActivity with that
 * record's id.
 */
package com.draralia.teacher.module.leave.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.R;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.TeacherLeaveApply;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.leave.LeaveContentActivity;
import com.draralia.teacher.module.leave.adapter.LeaveHistoryTeacherAdapter;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.recyclerview.LoadMoreFooterView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements both list listeners so that IRecyclerView calls onLoadMore when scrolled to the end
 * and onRefresh on a pull-down.
 */
public class LeaveRecordTeacherFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.tv_select_date)
    CustomerTextView tv_select_date;
    @BindView(R.id.tv_class_name)
    CustomerTextView tv_class_name;
    @BindView(R.id.tv_child_name)
    CustomerTextView tv_child_name;
    @BindView(R.id.recycler_apply)
    IRecyclerView recycler_apply;
    @BindView(R.id.linear_select_child)
    LinearLayout linear_select_child;
    @BindView(R.id.linear_select_month)
    LinearLayout linear_select_month;
    @BindView(R.id.tv_select_month)
    CustomerTextView tv_select_month;
    /**
     * Zero-based page index sent as "page". It is reset to 0 for every new query, incremented by
     * onLoadMore and rolled back when a load-more request fails.
     */
    private int page;
    private boolean loading;
    /**
     * Taken from recycler_apply in setupViews; its status decides whether onLoadMore may fetch
     * another page.
     */
    private LoadMoreFooterView footerView;

    private List<ClassBean> classes = new ArrayList<>();
    /**
     * Built in the same order as classes, so one picker index selects both the label and the
     * ClassBean.
     */
    private List<String> classNames = new ArrayList<>();
    /**
     * Kept parallel to students, with the id-0 placeholder at index 0, so a student picker index
     * maps straight to an id.
     */
    private List<String> studentNames = new ArrayList<>();
    private List<TeacherLeaveApply.DataBean> leaveApplies = new ArrayList<>();
    /**
     * The adapter wraps leaveApplies itself, so changes to that list appear once
     * notifyDataSetChanged is called.
     */
    private LeaveHistoryTeacherAdapter adapter = new LeaveHistoryTeacherAdapter(leaveApplies);

    /**
     * Query filter state: written by setupViews and the pickers, and read by loadRecords on every
     * request.
     */
    private int classId;
    private long studentId;
    private String year;
    private int month;

    /**
     * Holds the picker built most recently; the custom buttons of both option pickers reach it
     * through this field at click time.
     */
    private OptionsPickerView picker;

    private List<Student> students = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leave_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupViews();
        // Runs after setupViews so the first request already carries the seeded year, month and
        // class.
        loadRecords(false);
    }

    private void setupViews() {
        footerView = (LoadMoreFooterView) recycler_apply.getLoadMoreFooterView();
        recycler_apply.setOnLoadMoreListener(this);
        recycler_apply.setOnRefreshListener(this);

        Date date = new Date();
        // The "yyyy-MM" text supplies year as its first four characters, while month comes from
        // getMonth, which is zero-based, plus one: index 2 becomes 3.
        String fomart = new SimpleDateFormat("yyyy-MM").format(date);
        tv_select_month.setText(fomart);
        month = date.getMonth() + 1;
        year = fomart.substring(0, 4);

        // Copies the user's classes only when the list is present and non-empty, so classes itself
        // is never null.
        if (GlobalData.currentUser.getClasses() != null && GlobalData.currentUser.getClasses().size() > 0) {
            classes.addAll(GlobalData.currentUser.getClasses());
        }

        // Only the first class seeds the filter, and only when its name is non-empty. Otherwise
        // classId stays 0 and students and studentNames stay empty.
        if (classes != null && classes.size() > 0 && !TextUtils.isEmpty(classes.get(0).getName())) {
            tv_class_name.setText(classes.get(0).getName());
            classId = classes.get(0).getClassId();
            // A placeholder with id 0 sits at index 0 of students, so studentId 0 is what gets
            // sent while this entry is selected.
            Student student1 = new Student();
            student1.setStudentId(0);
            student1.setStudentName(getResources().getString(R.string.txt_infant_food_choice_all));
            students.add(student1);
            studentNames.add(student1.getStudentName());
            studentId = 0;
            for (StudentBean studentBean : classes.get(0).getStudents()) {
                Student student = new Student();
                student.setStudentId(studentBean.getStudentId());
                student.setStudentName(studentBean.getFullName());
                studentNames.add(studentBean.getFullName());
                students.add(student);
            }
        }
        // Set whether or not a class was found, so the label matches studentId 0.
        tv_child_name.setText(getResources().getString(R.string.txt_infant_food_choice_all));

        for (ClassBean classBean : classes) {
            classNames.add(classBean.getName());
        }

        recycler_apply.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recycler_apply.setIAdapter(adapter);
        recycler_apply.addItemDecoration(new DividerItemDecoration(activity, 1));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores negative positions. The offset below assumes the two header rows come
                // before every data row.
                if (position < 0) {
                    return;
                }
                Intent intent = new Intent(activity, LeaveContentActivity.class);
                // the list positions include two header rows
                intent.putExtra("leave_id", leaveApplies.get(position - 2).getId());
                startActivity(intent);
            }
        });

        linear_select_child.setVisibility(View.GONE);
        linear_select_month.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Loads more only when the footer allows it and the adapter shows at least one item, so an
        // empty list never asks for page 1.
        if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            // page moves forward before the request; onError moves it back if the request fails.
            page++;
            loadRecords(true);
        }
    }

    @Override
    public void onRefresh() {
        // isLoadMore is false here, so a successful response replaces the list instead of
        // extending it.
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        page = 0;
        loadRecords(false);
    }

    private void loadRecords(final boolean isLoadMore) {
        // Every value goes out as a string, including classId 0 when no class was seeded and
        // studentId 0 for the placeholder.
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
                // Stops the pull-to-refresh spinner and hides the footer once the request
                // completes.
                recycler_apply.setRefreshing(false);
                loading = false;
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }

            @Override
            public void onError(int statusCode, String rawResult, String errMsg) {
                super.onError(statusCode, rawResult, errMsg);
                // Undoes the increment from onLoadMore, so the next load-more retries the same
                // page.
                if (isLoadMore) {
                    page--;
                }
                recycler_apply.setRefreshing(false);
                loading = false;
                footerView.setStatus(LoadMoreFooterView.Status.ERROR);
            }

            @Override
            public List<TeacherLeaveApply.DataBean> parseResponse(String rawResult) {
                JsonElement jsonElement = new JsonParser().parse(rawResult);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // A list comes back only when "status" is 1. Any other status, or no status key,
                // yields null, which onSuccess treats as no data.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return Arrays.asList(JsonUtils.fromJsonElement(jsonObject.get("data").getAsJsonArray(), TeacherLeaveApply.DataBean[].class));
                }
                return null;
            }

            @Override
            public void onSuccess(List<TeacherLeaveApply.DataBean> response) {
                // a page of fewer than 10 records is the last one
                if (response != null && response.size() < 10) {
                    footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
                // A non-empty page replaces the list on a first load and is appended on a
                // load-more. An empty or null first page hides the recycler but leaves the earlier
                // contents of leaveApplies in place. An empty load-more changes nothing.
                if (response != null && response.size() > 0) {
                    if (!isLoadMore) {
                        leaveApplies.clear();
                    }
                    recycler_apply.setVisibility(View.VISIBLE);
                    leaveApplies.addAll(response);
                    adapter.notifyDataSetChanged();
                } else if (!isLoadMore) {
                    recycler_apply.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.tv_select_date, R.id.tv_class_name, R.id.tv_child_name, R.id.tv_select_month})
    void onClick(View view) {
        // The date and month views both open the same year-month picker.
        switch (view.getId()) {
            case R.id.tv_select_date:
                showDatePicker();
                break;
            case R.id.tv_class_name:
                showClassPicker();
                break;
            case R.id.tv_child_name:
                showStudentPicker();
                break;
            case R.id.tv_select_month:
                showDatePicker();
                break;
        }
    }

    private void showClassPicker() {
        OptionsPickerBuilder optionsBuilder = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards against an empty class list, where there is no ClassBean for options1 to
                // index.
                if (classNames.isEmpty()) {
                    return;
                }
                tv_class_name.setText(classNames.get(options1));
                classId = classes.get(options1).getClassId();
                // Rebuilds the student lists for the chosen class and resets studentId and its
                // label to the placeholder, so a student id from the previous class is never sent
                // with the new classId.
                students.clear();
                studentNames.clear();
                Student student1 = new Student();
                student1.setStudentId(0);
                student1.setStudentName(getResources().getString(R.string.txt_infant_food_choice_all));
                students.add(student1);
                studentId = 0;
                studentNames.add(student1.getStudentName());
                tv_child_name.setText(student1.getStudentName());
                for (StudentBean studentBean : classes.get(options1).getStudents()) {
                    Student student = new Student();
                    student.setStudentId(studentBean.getStudentId());
                    student.setStudentName(studentBean.getFullName());
                    studentNames.add(studentBean.getFullName());
                    students.add(student);
                }
                // Resets to page 0 so the new filter starts from the first page and replaces the
                // list on success.
                loading = true;
                page = 0;
                loadRecords(false);
            }
        });
        optionsBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout's submit button calls returnData, which reports the current
                // selection to onOptionsSelect. The picker field it uses is assigned by build
                // below, before any click can happen.
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.yes));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(getResources().getColor(R.color.gray));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.returnData();
                        picker.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                    }
                });
            }
        });
        // Shows the picker in the fragment's window rather than as a dialog.
        optionsBuilder.isDialog(false);
        picker = optionsBuilder.build();
        // The options are classNames, so options1 indexes classes as well.
        picker.setPicker(classNames);
        picker.show();
    }

    private void showStudentPicker() {
        OptionsPickerBuilder optionsBuilder = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes studentNames and students together, because both were filled in
                // the same order with the placeholder first.
                tv_child_name.setText(studentNames.get(options1));
                studentId = students.get(options1).getStudentId();
                loading = true;
                page = 0;
                // Like a class change, a student change restarts at page 0 and replaces the list.
                loadRecords(false);
            }
        });
        optionsBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.yes));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(getResources().getColor(R.color.gray));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.returnData();
                        picker.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                    }
                });
            }
        });
        optionsBuilder.isDialog(false);
        picker = optionsBuilder.build();
        picker.setPicker(studentNames);
        picker.show();
    }

    private void showDatePicker() {
        TimePickerBuilder timeBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Derives year and month the same way as setupViews, then reloads from page 0.
                String fomart = new SimpleDateFormat("yyyy-MM").format(date);
                tv_select_month.setText(fomart);
                month = date.getMonth() + 1;
                year = fomart.substring(0, 4);
                loading = true;
                page = 0;
                loadRecords(false);
            }
        });
        // year and month only
        timeBuilder.setType(new boolean[]{true, true, false, false, false, false});
        timeBuilder.setCancelColor(getResources().getColor(R.color.gray));
        timeBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
        // The selectable range comes from the "start" and "end" entries of DateUtils2's map.
        timeBuilder.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
        TimePickerView pvTime = timeBuilder.build();
        // The picker opens on the current date; its range comes from DateUtils2.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
}
