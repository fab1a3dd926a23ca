/*
 * Shows the current user's classes as expandable groups with their students as children, lets the
 * teacher tick single students or whole classes, and passes the chosen students on. initViews
 * reads the intent extras, builds the adapter, fills classList from GlobalData, attaches the
 * adapter and its click handling, applies any selection passed in, and then expands every group.
 * The selection lives in the select flags of the Class and Student objects in classList, which the
 * click listener changes and the confirm button reads. On confirm, the selected students either
 * open the screen chosen by optionId or go back as the activity result when no option name was
 * passed.
 */
package com.draralia.teacher.module.infant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.dailyReport.activity.DailyReportActivity;
import com.draralia.teacher.module.infant.adapter.ChildSelectExpandableAdapter;
import com.draralia.teacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 幼儿操作选择班级和学生
 */

public class ChildSelectActivity extends BaseActivity {

    @BindView(R.id.ex_lv_child)
    ExpandableListView exLvChild;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private ChildSelectExpandableAdapter adapter;
    /**
     * Display name from the "option_shelect" extra; only its null-ness is used, to choose between
     * starting another screen and returning a result.
     */
    private String optionName;
    /**
     * String resource id from "option_shelect_id" that picks the next screen on confirm; the
     * default 0 matches no case, so confirm then only finishes.
     */
    private int optionId;
    /**
     * When true, confirm goes ahead even with no student ticked.
     */
    private boolean selectChildFun = false;

    /**
     * Shared by the adapter, the click listener, restoreSelection and the confirm button;
     * loadClasses fills it once, and nothing removes entries.
     */
    private List<Class> classList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_select;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        optionName = intent.getStringExtra("option_shelect");
        optionId = intent.getIntExtra("option_shelect_id", 0);
        selectChildFun = intent.getBooleanExtra("select_child_fun", false);
        // The adapter is built while classList is still empty; loadClasses fills that same list
        // object afterwards.
        adapter = new ChildSelectExpandableAdapter(classList);
        setTitleBar();
        // loadClasses has to run before restoreSelection, which matches against the loaded
        // students, and bindListeners has to set the adapter before expandAllGroups counts the
        // list rows.
        loadClasses();
        bindListeners();
        restoreSelection();
        expandAllGroups();
    }

    private void setTitleBar() {
        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightIcon(R.drawable.ic_child_select_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects ticked students across all classes in classList order, so a result
                // lists them grouped by class.
                ArrayList<Student> selectedStudents = new ArrayList<>();
                for (Class extClass : classList) {
                    for (Student student : extClass.getStudentList()) {
                        if (student.isSelect()) {
                            selectedStudents.add(student);
                        }
                    }
                }
                // With select_child_fun false, an empty selection makes confirm do nothing and the
                // screen stays open; with it true, an empty list is passed on.
                if (!selectChildFun && selectedStudents.size() <= 0) {
                    return;
                }
                if (optionName != null) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("extraSelectChildList", selectedStudents);
                    // The cases compare against string resource ids, so the caller must pass the
                    // same R.string id it shows; any other id starts nothing, but the screen still
                    // finishes below.
                    switch (optionId) {
                        case R.string.string_daily_report://写日报
                            intent.setClass(hostActivity, DailyReportActivity.class);
                            startActivity(intent);
                            break;
                        case R.string.txt_infant_menu_toilet://记录如厕
                            intent.setClass(hostActivity, ToiletActivity.class);
                            startActivity(intent);
                            break;
                        case R.string.txt_infant_menu_medicine://记录吃药
                            intent.setClass(hostActivity, MedicineActivity.class);
                            startActivity(intent);
                            break;
                        case R.string.txt_infant_menu_food://记录饮食
                            intent.setClass(hostActivity, FoodActivity.class);
                            startActivity(intent);
                            break;
                        case R.string.txt_infant_menu_sleep://记录睡眠
                            intent.setClass(hostActivity, SleepActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no option name the screen was opened for a result, so the selection
                    // goes back to the caller under the same extra key.
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("extraSelectChildList", selectedStudents);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    private void bindListeners() {
        exLvChild.setAdapter(adapter);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicked views carry a type tag (0 for a class row, 1 for a student row) plus
                // their positions; views without the type tag, or without a valid group position,
                // are ignored.
                Object tagTypeObj = v.getTag(R.id.tag_tag_type);
                if (tagTypeObj == null) {
                    return;
                }
                int tagType = (int) tagTypeObj;
                Object groupPositionObj = v.getTag(R.id.tag_group_position);
                int groupPosition = groupPositionObj != null ? (int) groupPositionObj : -1;
                if (groupPosition < 0) {
                    return;
                }
                Class clazz = classList.get(groupPosition);
                List<Student> studentList = clazz.getStudentList();
                // A class click flips the class flag and copies the new value to every student.
                // Example: a class of 3 with 1 ticked has its flag false, so one click ticks all 3
                // and a second click clears all 3.
                if (tagType == 0) {//点击班级
                    boolean allSelected = !clazz.isSelect();
                    clazz.setSelect(allSelected);
                    for (Student student : studentList) {
                        student.setSelect(allSelected);
                    }
                    // The group is expanded so the changed student rows are visible.
                    exLvChild.expandGroup(groupPosition);
                }
                if (tagType == 1) {//点击学生
                    Object childPosObj = v.getTag(R.id.tag_child_position);
                    int childPosition = childPosObj != null ? (int) childPosObj : -1;
                    if (childPosition < 0) {
                        return;
                    }
                    Student student = studentList.get(childPosition);
                    student.setSelect(!student.isSelect());

                    // The class flag is recomputed after each student toggle and is true only when
                    // every student in that class is ticked; unticking one student therefore also
                    // unticks the class.
                    boolean allSelected = true;
                    for (Student tStudy : studentList) {
                        if (!tStudy.isSelect()) {
                            allSelected = false;
                            break;
                        }
                    }
                    clazz.setSelect(allSelected);
                }
                // Redraws rows for either click type, since a class click changes several student
                // rows.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadClasses() {
        // Relies on GlobalData.currentUser and its class and student lists being non-null; each
        // bean is copied into a new Class or Student whose select flag starts unset.
        List<ClassBean> classes = GlobalData.currentUser.getClasses();
        for (ClassBean classBean : classes) {
            Class extClass = new Class();
            extClass.setId(classBean.getClassId());
            extClass.setName(classBean.getName());
            List<Student> studentList = new ArrayList<>();
            List<StudentBean> students = classBean.getStudents();
            for (StudentBean studentBean : students) {
                Student student = new Student();
                student.setStudentId(studentBean.getStudentId());
                // Each student is given its class's name, so a passed-on student still shows which
                // class it came from.
                student.setClassName(extClass.getName());
                student.setAvatar(studentBean.getAvatar());
                student.setStudentName(studentBean.getFullName());
                studentList.add(student);
            }
            extClass.setStudentList(studentList);
            classList.add(extClass);
        }
    }

    private void restoreSelection() {
        Intent intent = getIntent();
        // A previous selection passed under the same key as the result is applied again, so
        // reopening the screen shows the earlier ticks.
        if (intent != null && intent.hasExtra("extraSelectChildList")) {
            ArrayList<Student> selectList = intent.getParcelableArrayListExtra("extraSelectChildList");
            for (int i = 0; i < classList.size(); i++) {
                Class extClass = classList.get(i);
                boolean select = true;
                for (Student student : extClass.getStudentList()) {
                    // Matching uses List.contains, so it depends on how Student defines equality.
                    // Students not in the list keep their cleared flag.
                    if (selectList.contains(student)) {
                        student.setSelect(true);
                    } else {
                        select = false;
                    }
                }
                // The class flag is true only when every student was found; a class with no
                // students keeps select true because the loop never clears it.
                extClass.setSelect(select);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void expandAllGroups() {
        if (adapter == null) {
            return;
        }
        // Every group is still collapsed here, so the row count equals the number of classes; it
        // is read once before expanding, which adds child rows.
        int num = exLvChild.getCount();
        if (num == 0) {
            return;
        }
        for (int i = 0; i < num; i++) {
            exLvChild.expandGroup(i);
        }
    }
}
