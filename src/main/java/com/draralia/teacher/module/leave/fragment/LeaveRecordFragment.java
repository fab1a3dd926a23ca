/*
 * Shows a teacher's list of student leave records, filtered by month, class and student, with
 * pull-to-refresh and paged load-more. initView seeds the filter state (year, month, classId,
 * studentId) from the current date and the first class of the logged-in user, then initViews fires
 * the first request. The three pickers change that shared filter state, reset page to 0 and
 * reload. loadRecords sends the current filters and page and either replaces or appends to
 * leaveApplies, which the adapter displays directly. classNames and studentNames are the picker
 * rows and are kept index-aligned with classes and students.
 */
package com.draralia.teacher.module.leave.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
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
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.LeaveApply;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.leave.StudentLeaveContentActivity;
import com.draralia.teacher.module.leave.adapter.LeaveHistoryAdapter;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.recyclerview.LoadMoreFooterView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeaveRecordFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {


    @BindView(R.id.tv_select_date)
    CustomerTextView tv_select_date;
    @BindView(R.id.tv_class_name)
    CustomerTextView tv_class_name;
    @BindView(R.id.tv_child_name)
    CustomerTextView tv_child_name;
    @BindView(R.id.recycler_apply)
    IRecyclerView recycler_apply;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    /**
     * Classes of the current user, in the same order as classNames, so a picker row index selects
     * the class at that index.
     */
    private List<ClassBean> classes = new ArrayList<>();

    private List<String> classNames = new ArrayList<>();
    /**
     * Picker labels for the student filter; index i always matches students.get(i), and index 0 is
     * the synthetic "all" entry with id 0.
     */
    private List<String> studentNames = new ArrayList<>();
    private List<LeaveApply.DataBean> leaveApplies = new ArrayList<>();
    /**
     * The adapter wraps this exact list instance, so loadRecords mutates leaveApplies in place and
     * then notifies the adapter rather than swapping lists.
     */
    private LeaveHistoryAdapter adapter = new LeaveHistoryAdapter(leaveApplies);
    private OptionsPickerView pickerView;
    private List<Student> students = new ArrayList<>();
    private int classId;
    /**
     * Page number sent to the server; 0 for a fresh load, incremented by onLoadMore and rolled
     * back by onError when a load-more fails.
     */
    private int page;
    private String year;
    /**
     * Calendar month 1 to 12, sent alongside the four-character year string.
     */
    private int month;
    private LoadMoreFooterView footer;
    /**
     * 0 means the "all students" entry; any other value is a real student id from the selected
     * class.
     */
    private long studentId;
    private boolean loading;

    /**
     * Must run after view binding, since it reads the bound views and the footer that the recycler
     * view supplies.
     */
    private void initView() {
        //设置加载更多Footer
        footer = (LoadMoreFooterView) recycler_apply.getLoadMoreFooterView();
        recycler_apply.setOnLoadMoreListener(this);
        recycler_apply.setOnRefreshListener(this);
        Date date = new Date();
        String format = new SimpleDateFormat("yyyy-MM").format(date);
        tv_select_date.setText(format);

        // Date.getMonth is zero-based, so January gives 0 and month becomes 1; year is taken as
        // the first four characters of the "yyyy-MM" text already shown.
        month = date.getMonth() + 1;
        year = format.substring(0, 4);

        // With no classes, only a message dialog is shown: classes stays empty, classId stays 0,
        // and the recycler view gets no layout manager or adapter.
        if (GlobalData.currentUser.getClasses() != null && GlobalData.currentUser.getClasses().size() > 0)
        {
            classes.addAll(GlobalData.currentUser.getClasses());

        }else {
            new AlertDialog.Builder(activity).setMessage(getResources().getString(R.string.no_clasee)).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        if (classes.size() > 0)
        {
            // The student list is filled only when the first class has a non-empty name; otherwise
            // classId stays 0 and students stays empty.
            if (!TextUtils.isEmpty(classes.get(0).getName()))
            {
                tv_class_name.setText(classes.get(0).getName());
                classId = classes.get(0).getClassId();

                // Entry 0 of the student filter stands for all students and sends student id 0 to
                // the server.
                Student student = new Student();
                student.setStudentId(0);
                student.setStudentName(getResources().getString(R.string.txt_infant_food_choice_all_history));
                students.add(student);
                studentNames.add(student.getStudentName());
                studentId = 0;
                 for (StudentBean s_bean : classes.get(0).getStudents())
                 {
                     Student bean = new Student();
                     bean.setStudentId(s_bean.getStudentId());
                     bean.setStudentName(s_bean.getFullName());
                     studentNames.add(s_bean.getFullName());
                     students.add(bean);
                 }

            }
            tv_child_name.setText(getResources().getString(R.string.txt_infant_food_choice_all_history));

            for (ClassBean bean : classes)
            {
                classNames.add(bean.getName());
            }

            recycler_apply.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recycler_apply.setIAdapter(adapter);
            recycler_apply.addItemDecoration(new DividerItemDecoration(activity, 1));
            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Adapter positions here are offset by two from leaveApplies indices, so
                    // position 2 opens the first record.
                    if (position < 0)return;
                    Intent intent = new Intent(activity,StudentLeaveContentActivity.class);
                    intent.putExtra("leave_id",leaveApplies.get(position - 2).getId());
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * 请求假单列表
     */
    private void loadRecords(final boolean isLoadMore) {
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("year",year);
        params.put("month",String.valueOf(month));
        params.put("class_id",String.valueOf(classId));

        params.put("page",String.valueOf(page));
        params.put("student",String.valueOf(studentId));

        HttpClient.get("/api/student_leave/leave_records/", params, this, new HttpClient.ResponseCallback<List<LeaveApply.DataBean>>() {
            @Override
            public void onFinish() {
                // Always clears the refresh spinner and hides the footer once the request ends.
                super.onFinish();
                recycler_apply.setRefreshing(false);
                loading = false;
                footer.setStatus(LoadMoreFooterView.Status.GONE);
            }

            @Override
            public void onError(int errorCode, String errorMsg, String exceptionMsg) {
                super.onError(errorCode, errorMsg, exceptionMsg);
                recycler_apply.setRefreshing(false);
                loading = false;
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again.
                if (isLoadMore) {
                    page--;
                }
                footer.setStatus(LoadMoreFooterView.Status.ERROR);
            }

            @Override
            public List<LeaveApply.DataBean> parseResponse(String data) {
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                // Returns the data array only when status is 1; any other status, or a missing
                // status, yields null, which onSuccess handles like an empty page.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {

                    return Arrays.asList(JsonUtils.fromJsonElement(jsonObject.get("data").getAsJsonArray(), LeaveApply.DataBean[].class));

                }
                return null;
            }

            @Override
            public void onSuccess(List<LeaveApply.DataBean> leaveApplyList) {

                // A page with fewer than 10 items marks the end of the list, for example 7 items
                // sets THE_END while 10 items leaves more pages possible.
                if (leaveApplyList != null && leaveApplyList.size() < 10) {
                    footer.setStatus(LoadMoreFooterView.Status.THE_END);
                }
                if (leaveApplyList != null && leaveApplyList.size() > 0) {
                    if (!isLoadMore) {
                        leaveApplies.clear();
                    }
                    iv_no_data.setVisibility(View.GONE);
                    recycler_apply.setVisibility(View.VISIBLE);
                    leaveApplies.addAll(leaveApplyList);
                    adapter.notifyDataSetChanged();

                } else {
                    // An empty or null result on a fresh load switches to the no-data image; on a
                    // load-more it leaves the existing records in place.
                    if (!isLoadMore) {
                        iv_no_data.setVisibility(View.VISIBLE);
                        recycler_apply.setVisibility(View.GONE);
                        // Uses the English no-data image when the language is "en"; otherwise the
                        // image view keeps its default background.
                        if (NetworkUtils.getLanguage().equals("en")) {
                            iv_no_data.setBackgroundResource(R.drawable.ic_no_data_en);
                        }

                    }
                }
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Pages only when the footer allows it and something is already listed, so an empty list
        // never triggers page 1.
        if (footer.canLoadMore() && adapter.getItemCount() > 0) {
            footer.setStatus(LoadMoreFooterView.Status.LOADING);
             page++;
             loadRecords(true);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        footer.setStatus(LoadMoreFooterView.Status.GONE);
        // Restarts paging from page 0 so the result replaces leaveApplies.
        page = 0;
        loadRecords(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leave_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
        // Fires the first request with the filters initView just set.
        loadRecords(false);
    }

    @OnClick({R.id.tv_select_date, R.id.tv_class_name, R.id.tv_child_name})
     void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_select_date:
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

    private void showClassPicker()
    {
        pickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards against an empty class list, where options1 would not index anything.
                if (classNames.isEmpty()) {
                    return;
                }
                tv_class_name.setText(classNames.get(options1));
                classId = classes.get(options1).getClassId();
                // Changing class rebuilds the student filter from that class's students and resets
                // it to the "all" entry with id 0.
                students.clear();
                studentNames.clear();

                Student student = new Student();
                student.setStudentId(0);
                student.setStudentName(getResources().getString(R.string.txt_infant_food_choice_all));
                students.add(student);
                studentId = 0;
                studentNames.add(student.getStudentName());
                tv_child_name.setText(student.getStudentName());
                for (StudentBean s_bean : classes.get(options1).getStudents())
                {
                    Student bean = new Student();
                    bean.setStudentId(s_bean.getStudentId());
                    bean.setStudentName(s_bean.getFullName());
                    studentNames.add(s_bean.getFullName());
                    students.add(bean);
                }
                loading= true;
                // A new class starts a fresh first page, replacing the current records.
                page = 0;
                loadRecords(false);

            }
        }).setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {

                Button tvSomit = (Button) v.findViewById(R.id.btnSubmit);
                tvSomit.setText(getResources().getString(R.string.yes));
                Button documentCancelButton = (Button) v.findViewById(R.id.btnCancel);
                tvSomit.setTextColor(getResources().getColor(R.color.theme_color));
                documentCancelButton.setTextColor(getResources().getColor(R.color.gray));
                tvSomit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reports the current wheel selection to the
                        // OnOptionsSelectListener above, which applies the filter before the
                        // picker closes.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                documentCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
            }
        }).isDialog(false).build();

        // The options rows are the class names, so options1 is an index into classNames and
        // classes.
        pickerView.setPicker(classNames);

        pickerView.show();
    }

    private void showStudentPicker()
    {
        pickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards against an empty student list, where options1 would not index anything.
                if (studentNames.isEmpty()) {
                    return;
                }
                tv_child_name.setText(studentNames.get(options1));
                // students and studentNames are index-aligned, so the chosen row gives the id; row
                // 0 gives 0 for all students.
                studentId = students.get(options1).getStudentId();
                loading = true;
                page = 0;
                loadRecords(false);
            }
        }).setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {

                Button tvSomit = (Button) v.findViewById(R.id.btnSubmit);
                tvSomit.setText(getResources().getString(R.string.yes));
                Button documentCancelButton = (Button) v.findViewById(R.id.btnCancel);
                tvSomit.setTextColor(getResources().getColor(R.color.theme_color));
                documentCancelButton.setTextColor(getResources().getColor(R.color.gray));
                tvSomit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delivers the wheel selection to the listener above before closing, like
                        // the class picker.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                documentCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
            }
        }).isDialog(false).build();
        pickerView.setPicker(studentNames);

        pickerView.show();
    }

    private void showDatePicker()
    {
        // Only year and month columns are shown. The chosen date is split into year and month the
        // same way as in initView.
        TimePickerView timePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                String yearmonth = new SimpleDateFormat("yyyy-MM").format(date);
                tv_select_date.setText(yearmonth);

                // Same conversion as initView: zero-based getMonth plus one, and the year from the
                // formatted text.
                month = date.getMonth() + 1;
                year = yearmonth.substring(0, 4);
                loading = true;
                page = 0;
                loadRecords(false);

            }
        }).setType(new boolean[]{true, true, false, false, false, false}).setCancelColor(getResources().getColor(R.color.gray)).setSubmitColor(getResources().getColor(R.color.theme_color)).setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end")).build();
        timePickerView.setDate(Calendar.getInstance());

        timePickerView.show();

    }
}
