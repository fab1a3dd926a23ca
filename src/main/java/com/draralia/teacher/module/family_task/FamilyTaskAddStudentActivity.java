/*
 * Shows the students of one class, passed in as classBean, with a select-all checkbox, and returns
 * the ticked students under studentList. loadData ticks the students whose ids appear in the
 * incoming studentList, fills the adapter and sets the checkbox to match. After that, onItemCheck
 * and applyCheckAll keep the checkbox and the per-student flags in step. The confirm icon sends
 * the result back on the launching intent.
 */
package com.draralia.teacher.module.family_task;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.adapter.FamilyTaskAddStudentAdapter;
import com.draralia.teacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class FamilyTaskAddStudentActivity extends BaseActivity implements FamilyTaskAddStudentAdapter.OnItemCheckListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.check_all)
    CheckBox checkAll;
    @BindView(R.id.rc_student)
    RecyclerView rcStudent;
    private ArrayList<Student> classStudents = new ArrayList<>();
    private ArrayList<Student> selectedStudents = new ArrayList<>();
    private com.draralia.teacher.model.Class selectedClass;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_task_add_student;
    }

    private void initView() {
        titleBar.setTitle(R.string.family_task_select_student);
        titleBar.setRightTextColor(getResources().getColor(R.color.color_f5A623));
        titleBar.setRightIcon(R.drawable.ic_child_select_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local list shadows the field and is rebuilt from the adapter's flags on
                // every tap.
                ArrayList<Student> selectedStudents = new ArrayList<>();
                for (Student bean : adapter.getStudents()) {
                    if (bean.isSelect()) {
                        selectedStudents.add(bean);
                    }
                }
                // With nothing ticked, the tap does nothing and the page stays open.
                if (selectedStudents.size() > 0) {
                    // Reuses the launching intent, so its classBean extra is returned together
                    // with the new studentList.
                    Intent data = getIntent();
                    data.putParcelableArrayListExtra("studentList", selectedStudents);
                    hostActivity.setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        // The adapter must exist before loadData, which fills it, and before any check callback
        // reads it.
        adapter = new FamilyTaskAddStudentAdapter(this);
        rcStudent.setLayoutManager(new LinearLayoutManager(this));
        rcStudent.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    @Override
    public void onItemCheck(int position) {
        // All students are checked again after each tick, so unticking one clears select-all and
        // ticking the last one sets it.
        if (isAllSelected()) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.check_all)
    public void onViewClicked() {
        applyCheckAll();
    }

    /**
     * Runs after the checkbox has already toggled itself, so its new state is copied onto every
     * student.
     */
    private void applyCheckAll() {
        List<Student> items = new ArrayList<>();
        for (Student bean : adapter.getStudents()) {
            bean.setSelect(checkAll.isChecked());
            items.add(bean);
        }
        adapter.setStudents(items);
    }


    /**
     * Returns true for an empty list, so a class with no students shows select-all as checked.
     */
    private boolean isAllSelected() {
        for (Student bean : adapter.getStudents()) {
            if (!bean.isSelect()) {
                return false;
            }
        }
        return true;
    }

    private void loadData() {
        selectedClass = getIntent().getParcelableExtra("classBean");
        selectedStudents = getIntent().getParcelableArrayListExtra("studentList");
        // Without classBean, classStudents stays empty and the list shows no students.
        if (selectedClass != null) {
            classStudents = (ArrayList<Student>) selectedClass.getStudentList();
            tvClass.setText(selectedClass.getName());
            // Students are matched by student id, so entries that arrive as different objects
            // still tick the right student.
            if (selectedStudents.size() > 0) {
                for (Student temp : selectedStudents) {
                    for (Student bean : classStudents) {
                        if (temp.getStudentId() == bean.getStudentId()) {
                            bean.setSelect(true);
                        }
                    }
                }

            }
        }

        adapter.addStudents(classStudents);
        if (isAllSelected()) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    private FamilyTaskAddStudentAdapter adapter;

}
