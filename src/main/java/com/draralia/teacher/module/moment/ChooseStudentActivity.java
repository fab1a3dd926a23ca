/*
 * Lets a teacher pick whole classes or single students from an expandable list, then either
 * returns the picks to the caller or forwards them to CommBookMassMessageActivity. initViews runs
 * readIntentExtras first. It builds classChoices from GlobalData.currentUser's classes: a plain
 * list, a list preselected from a passed selection, or a list cut down to one class. It may also
 * start an async schedule request that appends more classes later. setupViews then binds the
 * adapter to that same list. Each ClassChoose and its StudentChoose items register as observers of
 * each other. On output, a checked class becomes one entry of type 2 and stands for all its
 * students; otherwise each checked student becomes its own entry of type 1.
 */
package com.draralia.teacher.module.moment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.InterestingClass;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.message.CommBookMassMessageActivity;
import com.draralia.teacher.module.moment.adapter.MyExpandableListCheckedAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;

import java.util.ArrayList;
import java.util.List;

public class ChooseStudentActivity extends BaseActivity {

    @BindView(R.id.lv_student) ExpandableListView exLvClassChildren;
    @BindView(R.id.t_service) TextView mServiceTitle;
    @BindView(R.id.ib_right_func) ImageButton ibRightFun;

    private String title;
    /**
     * Read from the "chooseToContinue" extra. Only the value 1 makes the send button forward to
     * the message screen, but any non-zero value makes the back button finish without returning a
     * selection.
     */
    private int chooseToContinue = 0; // 0 代表功能正常， 1 代表选择完还需要跳转到留言

    /**
     * The single list shared by the adapter, the child-click listener, both selection builders and
     * the async schedule callback. readIntentExtras may replace it, so the adapter must be built
     * after readIntentExtras, as initViews does.
     */
    private List<ClassChoose> classChoices = new ArrayList<>();
    /**
     * -1 means no class filter. Otherwise it holds the "student_class" extra, which triggers
     * buildFilteredClassChoices and is passed on unchanged as "student_class" to the message
     * screen.
     */
    private int studentClassId = -1;
    private MyExpandableListCheckedAdapter adapter;

    // 加载可用的班级、学生信息
    private void loadClassSchedule() {
        // Asks the server for the teacher's class schedule; the is_app=1 parameter goes with every
        // call.
        String url = AppPaths.baseUrl + "/api/accounts/teacher/klass_schedule/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", String.valueOf(1));
        ArrayMap<String, String> headers = new ArrayMap<>();
        // If reading the cookie throws, the trace is printed and the request still goes out
        // without a Cookie header.
        try {
            headers.put("Cookie", HttpClient.getCookie(hostActivity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, headers, params, this,
                new HttpClient.ResponseCallback<InterestingClass>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public InterestingClass parseResponse(String jsonStr) {
                        return JsonUtils.fromJsonString(jsonStr, InterestingClass.class);
                    }

                    @Override
                    public void onSuccess(InterestingClass res) {
                        // A null response or null data leaves classChoices and the adapter
                        // untouched.
                        if (res != null && res.getData() != null) {
                            List<ClassChoose> classStus = new ArrayList<>();
                            for (InterestingClass.DataBean bean : res.getData()) {
                                ClassChoose classChoose = new ClassChoose();
                                classChoose.setChecked(false);
                                classChoose.setClassId(bean.getClass_id());
                                classChoose.setName(bean.getClass_name());
                                if (bean.getStudents() != null) {
                                    List<StudentChoose> stus = new ArrayList<>();
                                    for (InterestingClass.DataBean.StudentsBean stu : bean.getStudents()) {
                                        StudentChoose student = new StudentChoose();
                                        student.setChecked(false);
                                        student.setFullName(stu.getFullname());
                                        student.setStudentId(stu.getId());
                                        student.setThumb(stu.getThumb());
                                        // Students from this source are flagged as interest
                                        // entries and carry their group's class id, which the
                                        // user-class builders do not set.
                                        student.setInterest(true);
                                        student.setClassId(bean.getClass_id());
                                        stus.add(student);

                                        // Links in both directions, as the other builders do, so a
                                        // change on either side can reach the other.
                                        student.addObserver(classChoose);
                                        classChoose.addObserver(student);

                                        classChoose.setStudents(stus);

                                    }
                                }
                                classStus.add(classChoose);
                            }
                            // Appended after the classes built by readIntentExtras. A class
                            // already in the list is not merged, so it can appear twice.
                            classChoices.addAll(classStus);
                            // Normally the request finishes after setupViews, so the adapter
                            // exists. The null check covers a response that arrives before the
                            // adapter does; the data is still kept in classChoices for setupViews.
                            if (adapter != null) {
                                adapter.setClasses(classChoices);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onError(int code, String error, String json) {
                        super.onError(code, error, json);
                    }

                });
    }

    /**
     * Collects the selection and closes with RESULT_OK. For example, class A checked with 30
     * students plus class B unchecked with 2 checked students gives 3 entries: A (type 2) and the
     * 2 students (type 1). The id of each chosen object is overwritten with its class id or
     * student id, so the caller can match entries by getId and getType.
     */
    private void returnSelectedStudents() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<BaseChooseClassOrStudent> baseChooseStudentBeen = new ArrayList<>();
        for (ClassChoose classChoose : classChoices) {
            if (classChoose.isChecked()) {
                classChoose.setId(classChoose.getClassId());
                classChoose.setType(2);
                baseChooseStudentBeen.add(classChoose);
            } else {
                for (StudentChoose student : classChoose.getStudents()) {
                    if (student.isChecked()) {
                        student.setId(student.getStudentId());
                        student.setType(1);
                        baseChooseStudentBeen.add(student);
                    }
                }
            }
        }

        // With nothing selected the result is still RESULT_OK, but the intent carries no
        // "BaseChooseStudentBean" extra.
        if (baseChooseStudentBeen.size() != 0) {
            bundle.putSerializable("BaseChooseStudentBean", baseChooseStudentBeen);
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_student;
    }

    /**
     * @param mCurrentUser 开放的未选中所有
     */
    private List<ClassChoose> buildClassChoices(UserBean mCurrentUser) {
        // Builds one unchecked ClassChoose per class of the user. id holds the class bean's id and
        // classId holds the class id; the two are kept apart until a selection is returned, which
        // copies classId into id.
        List<ClassChoose> classChoices = new ArrayList<>();
        for (ClassBean classBean : mCurrentUser.getClasses()) {
            ClassChoose classChoose = new ClassChoose();
            classChoose.setChecked(false);
            classChoose.setClassId(classBean.getClassId());
            classChoose.setId(classBean.getId());
            classChoose.setName(classBean.getName());

            List<StudentChoose> students = new ArrayList<>();
            for (StudentBean stu : classBean.getStudents()) {
                StudentChoose student = new StudentChoose();
                student.setChecked(false);
                student.setFullName(stu.getFullName());
                student.setId(stu.getId());
                student.setStudentId(stu.getStudentId());
                student.setThumb(stu.getThumb());
                students.add(student);

                student.addObserver(classChoose);
                classChoose.addObserver(student);
            }

            classChoose.setStudents(students);
            classChoices.add(classChoose);
        }
        return classChoices;

    }

    /**
     * @param baseChooseStudentBeens 要先操作选中
     */
    private List<ClassChoose> buildPreselectedClassChoices(UserBean mCurrentUser, List<BaseChooseClassOrStudent> baseChooseStudentBeens) {
        List<ClassChoose> classChoices = new ArrayList<>();
        for (ClassBean classBean : mCurrentUser.getClasses()) {
            ClassChoose classChoose = new ClassChoose();
            classChoose.setClassId(classBean.getClassId());
            classChoose.setId(classBean.getId());
            classChoose.setName(classBean.getName());

            List<StudentChoose> students = new ArrayList<>();

            for (StudentBean stu : classBean.getStudents()) {
                StudentChoose student = new StudentChoose();
                // Scans the incoming selection for a type-1 entry whose id equals this student's
                // studentId. Each non-matching entry before it sets the student unchecked, and a
                // match sets it checked and stops the scan. For example, with [(type 2, id 5),
                // (type 1, id 42)] and student 42, the first entry clears the flag and the second
                // sets it.
                for (BaseChooseClassOrStudent baseChoose : baseChooseStudentBeens) {
                    // 学生
                    if (baseChoose.getType() == 1 && baseChoose.getId() == stu.getStudentId()) {
                        student.setChecked(true);
                        break;
                    }
                    student.setChecked(false);
                }

                student.setFullName(stu.getFullName());
                student.setId(stu.getId());
                student.setStudentId(stu.getStudentId());
                student.setThumb(stu.getThumb());
                students.add(student);

                student.addObserver(classChoose);
                classChoose.addObserver(student);
            }

            classChoose.setStudents(students);

            // 班级
            for (BaseChooseClassOrStudent baseChoose : baseChooseStudentBeens) {

                if (baseChoose.getType() == 2) {
                    if (baseChoose.getId() == classBean.getClassId()) {
                        classChoose.changeChecked();
                        break;
                    }
                }
            }

            classChoices.add(classChoose);

            // Called directly with null arguments, only after the class flag and every student
            // flag are set, so the class reacts to the final preselected state.
            classChoose.update(null, null);
        }
        return classChoices;

    }

    /**
     * commbook_type 为 1 且 center_type 为 2 时只保留 studentClassId 对应的班级
     */
    private List<ClassChoose> buildFilteredClassChoices(UserBean mCurrentUser) {
        List<ClassChoose> classChoices = new ArrayList<>();
        for (ClassBean classBean : mCurrentUser.getClasses()) {
            // The two preferences are read again for every class. When commbook_type is 1 and
            // center_type is 2, only the class whose classId equals studentClassId is kept: with
            // classes 3 and 7 and studentClassId 7 there is one group, and with no match there are
            // none. In every other case all classes are built unchecked, as in buildClassChoices.
            if (PreferenceFacade.getInt("commbook_type") == 1 && PreferenceFacade.getInt("center_type") == 2) {
                if (studentClassId == classBean.getClassId()) {
                    ClassChoose classChoose = new ClassChoose();
                    classChoose.setChecked(false);
                    classChoose.setClassId(classBean.getClassId());
                    classChoose.setId(classBean.getId());
                    classChoose.setName(classBean.getName());

                    List<StudentChoose> students = new ArrayList<>();
                    for (StudentBean stu : classBean.getStudents()) {
                        StudentChoose student = new StudentChoose();
                        student.setChecked(false);
                        student.setFullName(stu.getFullName());
                        student.setId(stu.getId());
                        student.setStudentId(stu.getStudentId());
                        student.setThumb(stu.getThumb());
                        students.add(student);

                        student.addObserver(classChoose);
                        classChoose.addObserver(student);
                    }

                    classChoose.setStudents(students);
                    classChoices.add(classChoose);
                }
            } else {
                ClassChoose classChoose = new ClassChoose();
                classChoose.setChecked(false);
                classChoose.setClassId(classBean.getClassId());
                classChoose.setId(classBean.getId());
                classChoose.setName(classBean.getName());

                List<StudentChoose> students = new ArrayList<>();
                for (StudentBean stu : classBean.getStudents()) {
                    StudentChoose student = new StudentChoose();
                    student.setChecked(false);
                    student.setFullName(stu.getFullName());
                    student.setId(stu.getId());
                    student.setStudentId(stu.getStudentId());
                    student.setThumb(stu.getThumb());
                    students.add(student);

                    student.addObserver(classChoose);
                    classChoose.addObserver(student);
                }

                classChoose.setStudents(students);
                classChoices.add(classChoose);
            }


        }
        return classChoices;

    }

    @Override
    protected void initViews() {
        readIntentExtras();
        setupViews();
        // groupPosition and childPosition index classChoices directly, which works because the
        // adapter was given this same list.
        exLvClassChildren.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 切换所点学生的选中状态
                ClassChoose classChoose = classChoices.get(groupPosition);
                StudentChoose student = classChoose.getStudents().get(childPosition);
                student.changeChecked();
                adapter.notifyDataSetChanged();
                // Returning false reports the click as not handled, so the list's default
                // child-click handling still runs.
                return false;
            }
        });
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // 根据班级班级信息进行初始化
        if (extras != null) {
            // Falls back to -1, meaning no filter, when the extra is missing.
            studentClassId = extras.getInt("student_class", -1);

            // 有已选项时预先勾选
            if (extras.getSerializable("BaseChooseStudentBean") != null) {
                classChoices = buildPreselectedClassChoices(GlobalData.currentUser, (List<BaseChooseClassOrStudent>) extras.getSerializable("BaseChooseStudentBean"));
            } else {
                classChoices = buildClassChoices(GlobalData.currentUser);
            }
            // 传入班级时按班级筛选
            if (studentClassId != -1) {
                // This runs after the preselected or plain build and replaces it, so with a
                // student_class extra every entry starts unchecked and any passed selection is
                // dropped.
                classChoices = buildFilteredClassChoices(GlobalData.currentUser);
            }

            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("chooseToContinue")) {
                chooseToContinue = extras.getInt("chooseToContinue");
            }

        } else {
            classChoices = buildClassChoices(GlobalData.currentUser);
        }
        if (extras != null) {
            // The schedule is only requested when "isChoiceIntere" is true. Its classes arrive
            // asynchronously and are appended to whatever list was built above.
            if (extras.getBoolean("isChoiceIntere")) {
                loadClassSchedule();
            }
        }

    }

    protected void setupViews() {
        ibRightFun.setImageResource(R.drawable.nav_send);
        ibRightFun.setVisibility(View.VISIBLE);
        // An empty or missing title extra falls back to the default choose-students string.
        mServiceTitle.setText(TextUtils.isEmpty(title)?getString(R.string.choose_students):title);
        adapter = new MyExpandableListCheckedAdapter(this, classChoices);
        exLvClassChildren.setAdapter(adapter);
        // Only the first group is expanded, and only when one exists; an empty list is left as is.
        if (classChoices != null && classChoices.size() > 0) {
            exLvClassChildren.expandGroup(0);
        }
    }

    @OnClick({R.id.b_back, R.id.ib_right_func})
    void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ib_right_func:
                // Builds the selection with the same rules as returnSelectedStudents. An empty
                // selection only shows a toast and keeps the screen open. Otherwise it forwards
                // the selection, the photo permission flag and studentClassId to the message
                // screen.
                if (chooseToContinue == 1) {
                    ArrayList<BaseChooseClassOrStudent> sendStudents = new ArrayList<>();
                    for (ClassChoose classChoose : classChoices) {
                        if (classChoose.isChecked()) {
                            classChoose.setId(classChoose.getClassId());
                            classChoose.setType(2);
                            sendStudents.add(classChoose);
                        } else {
                            for (StudentChoose student : classChoose.getStudents()) {
                                if (student.isChecked()) {
                                    student.setId(student.getStudentId());
                                    student.setType(1);
                                    sendStudents.add(student);
                                }
                            }
                        }
                    }
                    if (sendStudents.size() == 0) {
                        showToast(R.string.toast_select_student);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BaseChooseStudentBean", sendStudents);
                        bundle.putBoolean("extraHasPermissionSendPhoto", HomeActivity.sendPhotoPermission);
                        bundle.putInt("student_class", studentClassId);
                        startActivityWithOptions(CommBookMassMessageActivity.class, bundle,true);
                    }
                } else {
                    returnSelectedStudents();
                }
                break;
            case R.id.b_back:
                // chooseToContinue 不为 0 时不将数据返回到上层页面
                if (chooseToContinue != 0) {
                    setResult(RESULT_OK);
                    finish();
                    break;
                } else {
                    returnSelectedStudents();
                }
                break;
        }
    }
}
